/*
 * Keeps the logged-in user's profile in an ORMLite table kept to at most one row: replaceProfile
 * empties the table before inserting, while getProfile and updateName act on the first row found.
 * Each public method prints and swallows SQLException, so callers get a default result (false, an
 * empty model, or nothing done) instead of an error.
 */
package com.rennenix.rennenix.util;

import com.j256.ormlite.dao.Dao;
import com.rennenix.rennenix.db.DatabaseHelper;
import com.rennenix.rennenix.model.ProfileModel;

import java.sql.SQLException;
import java.util.List;

/**
 * The logged-in user is the single ProfileModel row; no row means logged out.
 */
public class ProfileDbUtil {

    private static Dao<ProfileModel, Integer> dao(DatabaseHelper helper) {
        return helper.cachedDao(ProfileModel.class);
    }

    private static ProfileModel findProfile(DatabaseHelper helper) throws SQLException {
        // Loads all rows and keeps the first; under the one-row rule there is at most one, and an
        // empty table gives null.
        List<ProfileModel> rows = dao(helper).queryForAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean hasProfile(DatabaseHelper helper) {
        try {
            // A database failure reads the same as no row, so the user counts as logged out.
            return dao(helper).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Never null: without a stored row an empty model (not logged in) is returned.
     */
    public static ProfileModel getProfile(DatabaseHelper helper) {
        try {
            ProfileModel profile = findProfile(helper);
            if (profile != null) {
                return profile;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached both when the table is empty and when the query failed.
        return new ProfileModel();
    }

    /**
     * Drops any stored profile and stores this one as the only row.
     */
    public static void replaceProfile(DatabaseHelper helper, ProfileModel profile) {
        try {
            // Deleting first keeps the table at one row; if create then fails the table stays
            // empty and the user reads as logged out.
            dao(helper).deleteBuilder().delete();
            dao(helper).create(profile);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void updateName(DatabaseHelper helper, String name) {
        try {
            ProfileModel profile = findProfile(helper);
            // With no stored profile the new name is dropped without any error.
            if (profile != null) {
                profile.name = name;
                // ORMLite updates by the row's id, so the loaded row itself is rewritten with the
                // new name.
                dao(helper).update(profile);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearProfile(DatabaseHelper helper) {
        try {
            // A delete builder with no where clause removes every row, which is what logging out
            // means here.
            dao(helper).deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
