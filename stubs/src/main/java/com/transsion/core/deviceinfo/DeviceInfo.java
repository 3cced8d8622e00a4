/* Stand-in for the Transsion core library: an advertising id without Google Play services. */
package com.transsion.core.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

import java.util.UUID;

public class DeviceInfo {

    private static final String SP_NAME = "transsion_device_info";
    private static final String KEY_GAID = "gaid";

    /** Used only while CoreUtil has no context. */
    private static String sMemoryGaid;

    private DeviceInfo() {
    }

    /**
     * A random UUID made on first use and kept in SharedPreferences, so it stays the same for
     * this install.
     */
    public static synchronized String getGAId() {
        Context context = CoreUtil.getContext();
        if (context == null) {
            if (sMemoryGaid == null) {
                sMemoryGaid = UUID.randomUUID().toString();
            }
            return sMemoryGaid;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String gaid = sp.getString(KEY_GAID, null);
        if (gaid == null || gaid.isEmpty()) {
            gaid = sMemoryGaid != null ? sMemoryGaid : UUID.randomUUID().toString();
            sp.edit().putString(KEY_GAID, gaid).apply();
        }
        return gaid;
    }
}
