/*
 * Reads and writes int and String values in one private preferences file, through a single shared
 * instance. Each call fetches the file from the application again, and writes use apply(), which
 * updates memory at once and saves to disk in the background.
 */
package com.belsator.modulewelcome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsator.modulewelcome.APIModuleWelcome;

/**
 * The module's values, kept in the app's SharedPreferences. APIModuleWelcome.application must be
 * set before the first use.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "module_welcome";
    private static final SharedPreferencesUtils instance = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return APIModuleWelcome.application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * getInt throws ClassCastException if the key holds a String, so each key must keep one type.
     */
    public int getValue(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void setValue(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
