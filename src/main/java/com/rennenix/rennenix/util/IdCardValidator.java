package com.rennenix.rennenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks an 18-digit mainland ID number: length, digits, birth date and check digit.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns "" for a valid number, else the error text. A birth date that is not a calendar
     * date throws ParseException.
     */
    public static String validate(String idNumber) throws ParseException {
        if (idNumber == null || idNumber.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String body = idNumber.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return "身份证号码除最后一位外都应为数字";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birthday = format.parse(body.substring(6, 14));
        if (birthday.after(new Date()) || Integer.parseInt(body.substring(6, 10)) < 1900) {
            return "身份证生日无效";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        char expected = CHECK_CODES[sum % 11];
        if (Character.toUpperCase(idNumber.charAt(17)) != expected) {
            return "身份证号码校验位不正确";
        }
        return "";
    }
}
