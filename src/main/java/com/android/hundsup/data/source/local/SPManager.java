/*
 * Thin static helpers over SharedPreferences. Each call opens the named file in private mode, then
 * either reads one key with a fallback or writes or removes one key through an editor.
 */
package com.android.hundsup.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the SharedPreferences file named by each call.
 */
public class SPManager {

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getIntValue(Context context, String fileName, String key, int defValue) {
        return sp(context, fileName).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String fileName, String key, int value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        sp(context, fileName).edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as 0L.
     */
    public static long getLongValue(Context context, String fileName, String key) {
        return sp(context, fileName).getLong(key, 0L);
    }

    public static void setLongValue(Context context, String fileName, String key, long value) {
        sp(context, fileName).edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public static String getStringValue(Context context, String fileName, String key) {
        return sp(context, fileName).getString(key, "");
    }

    public static void setStringValue(Context context, String fileName, String key, String value) {
        sp(context, fileName).edit().putString(key, value).apply();
    }

    public static void removeValue(Context context, String fileName, String key) {
        sp(context, fileName).edit().remove(key).apply();
    }
}
