package com.rennenix.rennenix.util;

import com.rennenix.rennenix.db.DatabaseHelper;

/**
 * Only clears the stored profile through ProfileDbUtil.
 */
public class ViewBinder {
    public static void bindData(DatabaseHelper helper) {
        ProfileDbUtil.clearProfile(helper);
    }
}
