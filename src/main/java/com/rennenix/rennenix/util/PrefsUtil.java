/*
 * Reads and writes typed values by key in one private SharedPreferences file; every method reaches
 * the file through prefs, and the get, put and save overloads only forward to getString, putString
 * and putInt.
 */
package com.rennenix.rennenix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one SharedPreferences file. put and save are the same write under
 * two names.
 */
public class PrefsUtil {

    /**
     * Changing this name points every method at a new, empty file, so values stored before would
     * no longer be found.
     */
    private static final String PREFS_NAME = "rennenix_prefs";

    /**
     * MODE_PRIVATE keeps the file to this app; the platform caches the instance per name, so
     * looking it up on each call does not reread the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        // The default comes back when the key is missing; a key stored with another type makes the
        // platform throw ClassCastException.
        return prefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void save(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
