package com.rennenix.rennenix.model;

import java.util.List;

/**
 * One bookable day of the quick reserve screen: date (yyyy-MM-dd) and its slots, each b_time "HH:mm,状态".
 */
public class QuickTimeModel {
    public String date;
    public List<BTimeModel> timelots;

    public List<BTimeModel> getTimelots() {
        return timelots;
    }

    // 清除该天所有时间的选中状态
    public void initStatus() {
        for (BTimeModel model : timelots) {
            model.isselected = false;
        }
    }
}
