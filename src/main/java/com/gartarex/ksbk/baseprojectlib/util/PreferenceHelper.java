/*
 * Wraps one SharedPreferences file for the whole app behind a singleton created on first use. put
 * picks the typed setter from the value's runtime class, and get picks the typed getter from a
 * Class token, so a key must be read with the type it was written with.
 */
package com.gartarex.ksbk.baseprojectlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：整个应用共用一个存储。第一次 getInstance 时记住应用的 Context，之后传入 null 也可使用。
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final SharedPreferences preferences;

    /**
     * Using the application context keeps the singleton from holding on to an activity. The file
     * name and private mode are fixed.
     */
    protected PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context argument.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text and read back with String.class: a
            // Double 1.5 is stored as "1.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // already sees the value.
        editor.apply();
    }

    /** 未保存的键读作该类型的空值：false、0、""。 */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        if (type == Boolean.class) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, false));
        } else if (type == Integer.class) {
            return (T) Integer.valueOf(preferences.getInt(key, 0));
        } else if (type == Long.class) {
            return (T) Long.valueOf(preferences.getLong(key, 0));
        } else if (type == Float.class) {
            return (T) Float.valueOf(preferences.getFloat(key, 0));
        }
        return (T) preferences.getString(key, "");
    }

    public <T> T getValue(String key, Class<T> type) {
        return get(key, type);
    }

    public String getString(String key) {
        return get(key, String.class);
    }

    public boolean getBoolean(String key) {
        return get(key, Boolean.class);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
