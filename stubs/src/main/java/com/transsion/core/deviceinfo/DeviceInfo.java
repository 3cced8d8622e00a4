/* Stand-in for the Transsion core library: an advertising id without Google Play services. */
package com.transsion.core.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

import java.util.UUID;

public class DeviceInfo {

    /**
     * A random UUID made on first use and kept in SharedPreferences, so it stays the same for
     * this install.
     */
    public static synchronized String getGAId() {
        SharedPreferences sp = CoreUtil.getContext().getSharedPreferences("transsion_device_info", Context.MODE_PRIVATE);
        String gaid = sp.getString("gaid", "");
        if (gaid.isEmpty()) {
            gaid = UUID.randomUUID().toString();
            sp.edit().putString("gaid", gaid).apply();
        }
        return gaid;
    }
}
