/*
 * Forwards profile clearing to ProfileDbUtil with the given database helper.
 */
package com.rennenix.rennenix.util;

import com.rennenix.rennenix.db.DatabaseHelper;

public class ProfileCleaner {
    public static void clearProfile(DatabaseHelper helper) {
        ProfileDbUtil.clearProfile(helper);
    }
}
