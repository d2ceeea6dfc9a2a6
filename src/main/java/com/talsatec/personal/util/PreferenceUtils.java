/*
 * Thin wrappers over SharedPreferences: each call opens the named preference file in private mode
 * through the application context. Writes go through apply, which updates memory at once and saves
 * to disk in the background. The overloads without a file name all use one default file. Missing
 * keys read back as null for strings, 0 for longs and the caller's default for booleans.
 */
package com.talsatec.personal.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.talsatec.personal.Application;

public class PreferenceUtils {

    public static void putBoolean(String name, final String key, boolean value) {
        SharedPreferences sharedPreferences = Application.instance.getSharedPreferences(name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String name, final String key, boolean defValue) {
        SharedPreferences sharedPreferences = Application.instance.getSharedPreferences(name, Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void putString(String name, final String key, String value) {
        SharedPreferences sharedPreferences = Application.instance.getSharedPreferences(name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(String name, final String key) {
        SharedPreferences sharedPreferences = Application.instance.getSharedPreferences(name, Activity.MODE_PRIVATE);
        // A missing key gives null, so callers must handle that case.
        return sharedPreferences.getString(key, null);
    }

    public static void putLong(String name, final String key, long value) {
        SharedPreferences sharedPreferences = Application.instance.getSharedPreferences(name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String name, final String key) {
        SharedPreferences sharedPreferences = Application.instance.getSharedPreferences(name, Activity.MODE_PRIVATE);
        // A stored 0 and an absent key both return 0 and cannot be told apart here.
        return sharedPreferences.getLong(key, 0);
    }


    /**
     * 默认sharePreference文件名
     */
    private static final String SHAREPREFERENCE = "ppsh";

    public static void putString(String key, String value) {
        putString(SHAREPREFERENCE, key, value);
    }

    public static String getString(String key) {
        return getString(SHAREPREFERENCE, key);
    }

    public static void putLong(String key, long value) {
        putLong(SHAREPREFERENCE, key, value);
    }

    public static long getLong(String key) {
        return getLong(SHAREPREFERENCE, key);
    }
}
