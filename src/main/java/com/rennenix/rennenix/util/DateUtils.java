/*
 * Turns dates into display strings: "yyyy-MM-dd" strings with a weekday or relative-day label,
 * timestamps in dotted form, and "yyyyMMdd" strings for the coming days. It also builds two-line
 * labels from those compact strings.
 */
package com.rennenix.rennenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("E", Locale.getDefault());
	private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());

	/**
	 * Parses the date, measures how far it lies from today's midnight, and labels it with the
	 * weekday or a relative-day word. Unparsable input returns an empty string.
	 */
	public static CharSequence formatDateWithWeekday(String date) {
		try {
			// Round-tripping through the formatter drops the time of day, so today holds midnight
			// and the differences below are whole-day steps.
			Date today = isoDateFormat.parse(isoDateFormat.format(new Date()));
			long todayTime = today.getTime();

			Date targetDate = isoDateFormat.parse(date);
			long targetTime = targetDate.getTime();
			String weekday = weekdayFormat.format(targetDate);

			// Any date before tomorrow gets the today label, including past dates. A target one
			// day ahead gives a difference of exactly 86,400,000 ms, which is not less than one
			// day, so it gets the tomorrow label.
			if ((targetTime - todayTime) < (1000 * 60 * 60 * 24)) {
				weekday = "今天";
			} else if ((targetTime - todayTime) < (1000 * 60 * 60 * 24 * 2)) {
				weekday = "明天";
			} else if ((targetTime - todayTime) < (1000 * 60 * 60 * 24 * 3)) {
				weekday = "后天";
			}

			return String.format("%s (%s)", date, weekday);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String formatTimestamp(long timestamp) {
		// Uses the default locale and builds a new formatter on each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		return format.format(new Date(timestamp));
	}

	/**
	 * days must be at least 1, since index 0 is always written. Each later entry adds 24 hours to
	 * the current time of day.
	 */
	public static String[] getUpcomingDates(int days) {
		String[] dates = new String[days];
		Calendar calendar = Calendar.getInstance();
		// These set calls write back the values already present, so the time of day is unchanged.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		long timestamp = calendar.getTimeInMillis();
		dates[0] = compactDateFormat.format(timestamp);
		for (int i = 1; i < dates.length; ++i) {
			timestamp += 1000 * 60 * 60 * 24;
			dates[i] = compactDateFormat.format(timestamp);
		}
		return dates;
	}

	/**
	 * Same relative-day rule as formatDateWithWeekday, but for "yyyyMMdd" input such as
	 * getUpcomingDates returns. The label and the weekday go on separate lines.
	 */
	public static CharSequence formatRelativeDateLine(String date) {
		try {
			Date today = compactDateFormat.parse(compactDateFormat.format(new Date()));
			long todayTime = today.getTime();

			Date targetDate = compactDateFormat.parse(date);
			long targetTime = targetDate.getTime();
			String weekday = weekdayFormat.format(targetDate);

			String label = "";
			if ((targetTime - todayTime) < (1000 * 60 * 60 * 24)) {
				label = "今天";
			} else if ((targetTime - todayTime) < (1000 * 60 * 60 * 24 * 2)) {
				label = "明天";
			} else if ((targetTime - todayTime) < (1000 * 60 * 60 * 24 * 3)) {
				label = "后天";
			} else {
				// Dates three or more days ahead show the month and day in place of a relative
				// word.
				label = monthDayFormat.format(targetDate);
			}

			return String.format("%s\n(%s)", label, weekday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}
}
