/*
 * Quick-reserve time list response: rst.data holds one QuickTimeModel per day, and getShowDate
 * turns each day's date into its display label.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.QuickTimeModel;
import com.rennenix.rennenix.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickTimeListResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public List<QuickTimeModel> data;

        // 每天的显示文字，如 "2015-06-02 (明天)"
        public List<String> getShowDate() {
            List<String> dates = new ArrayList<>();
            // Labels follow the order of data, so label i belongs to day i; data must be non-null
            // here.
            for (QuickTimeModel model : data) {
                dates.add(DateUtils.formatDateWithWeekday(model.date).toString());
            }
            return dates;
        }
    }
}
