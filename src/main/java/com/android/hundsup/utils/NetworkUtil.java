/*
 * Answers connectivity questions through the Android ConnectivityManager, and turns the NetUtil
 * network type into either a text label or a small integer code. getNetwokType and getNetworkCode
 * switch on the same five input values, so for the same input the label and the code match. 1, 2,
 * 3, -101 and -1 become "2G", "3G", "4G", "wifi" and "no", or codes 1, 2, 3, 4 and 6. Any other
 * input falls through to "other" and 5.
 */
package com.android.hundsup.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.transsion.core.utils.NetUtil;

public class NetworkUtil {

    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network counts as not Wi-Fi, not as an error.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    @NonNull
    public static String getNetwokType() {
        int networkType = NetUtil.getNetworkType();
        String strType = "other";
        switch (networkType) {
            case 1: {
                strType = "2G";
                break;
            }
            case 2: {
                strType = "3G";
                break;
            }
            case 3: {
                strType = "4G";
                break;
            }
            case -101: {
                strType = "wifi";
                break;
            }
            case -1: {
                strType = "no";
                break;
            }
        }
        return strType;
    }

    public static int getNetworkCode() {
        int networkType = NetUtil.getNetworkType();
        // 5 is the default for unlisted types and pairs with the "other" label, because no listed
        // case produces it.
        int networkCode = 5;
        switch (networkType) {
            case 1: {
                networkCode = 1;
                break;
            }
            case 2: {
                networkCode = 2;
                break;
            }
            case 3: {
                networkCode = 3;
                break;
            }
            case -101: {
                networkCode = 4;
                break;
            }
            case -1: {
                networkCode = 6;
                break;
            }
        }
        return networkCode;
    }

    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            // No active network, or any exception while querying, gives false.
            if (null != activeNetInfo) {
                return activeNetInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
