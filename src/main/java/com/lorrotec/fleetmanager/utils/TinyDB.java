package com.lorrotec.fleetmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key/value store of the app (profile, feature flags, last location, cached replies) kept in the
 * default SharedPreferences. getString gives "" for a missing key.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // Doubles are kept as their text so no precision is lost.
    public double getDouble(String key, double defaultValue) {
        try {
            return Double.parseDouble(preferences.getString(key, ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putDouble(String key, double value) {
        putString(key, String.valueOf(value));
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
