/*
 * A lazily created, process-wide singleton that wraps a SharedPreferencesUtil bound to the
 * "hundsup" file and offers typed get/put pairs. Each accessor forwards to the wrapped object; if
 * it is null, reads return the caller's default (or an empty string) and writes are silently
 * dropped.
 */
package com.android.hundsup.utils;

import com.transsion.core.utils.SharedPreferencesUtil;

public class SP {

    //SP的文件名称多进程时需要注意
    private static final String SP_NAME = "hundsup";
    /**
     * volatile is needed for the double-checked locking in getSP, so no thread can see a partly
     * built instance.
     */
    private static volatile SP mInstance = null;

    private SharedPreferencesUtil sp;

    private SP() {
        sp = SharedPreferencesUtil.getInstance(SP.SP_NAME);
    }

    public static SP getSP() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from both constructing one.
        if (mInstance == null) {
            synchronized (SP.class) {
                if (mInstance == null) {
                    mInstance = new SP();
                }
            }
        }
        return mInstance;
    }


    public String getString(String key) {
        if (sp != null) {
            return sp.getString(key);
        }

        return "";
    }

    public String getString(String key, String def) {
        if (sp != null) {
            return sp.getString(key, def);
        }

        return def;
    }

    public void putString(String key, String value) {
        if (sp != null) {
            sp.putString(key, value);
        }
    }

    public int getInt(String key, int def) {
        if (sp != null) {
            return sp.getInt(key, def);
        }

        return def;
    }

    public void putInt(String key, int value) {
        if (sp != null) {
            sp.putInt(key, value);
        }
    }

    public void putLong(String key, long value) {
        if (sp != null) {
            sp.putLong(key, value);
        }
    }

    public long getLong(String key, long def) {
        if (sp != null) {
            return sp.getLong(key, def);
        }

        return def;
    }

    public boolean getBoolean(String key, boolean def) {
        if (sp != null) {
            return sp.getBoolean(key, def);
        }

        return def;
    }

    public void putBoolean(String key, boolean value) {
        if (sp != null) {
            sp.putBoolean(key, value);
        }
    }
}
