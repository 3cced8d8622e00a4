/*
 * Static helpers that read device state from Android system services (power, telephony, keyguard,
 * window, package manager, global settings) or the default locale and time zone, and return it as
 * a boolean or a string. The methods share no state and need no particular call order. Each one
 * that takes a Context uses it only to look up a service or a content resolver, and the only field
 * is the settings key constant.
 */
package com.android.hundsup.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

public class PhoneUtil {

    public static boolean isScreenOn(Context context) {
        // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;
        // isInteractive exists only from API 20, so older releases fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            isScreenOn = powerManager.isInteractive();
        } else {
            isScreenOn = powerManager.isScreenOn();
        }
        return isScreenOn;
    }

    public static boolean isCalling(Context context) {
        boolean isCalling = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both an active or dialing call (OFFHOOK) and an incoming ring count as calling, so only
        // the IDLE state gives false.
        if (TelephonyManager.CALL_STATE_OFFHOOK == tm.getCallState() || TelephonyManager.CALL_STATE_RINGING == tm.getCallState()) {
            isCalling = true;
        }
        return isCalling;
    }

    public static boolean isScreenLock(Context context) {
        KeyguardManager mKeyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null keyguard service is reported as not locked.
        return mKeyguard != null ? mKeyguard.isKeyguardLocked() : false;
    }

    public static String getTimeZone() {
        // Stays empty if there is no default zone; otherwise this is the short standard-time name
        // with daylight saving ignored, e.g. "PST" for Los Angeles even in summer.
        String timeZone = "";
        TimeZone tz = TimeZone.getDefault();
        if (null != tz) {
            timeZone = tz.getDisplayName(false, TimeZone.SHORT);
        }
        return timeZone;
    }

    public static String getLanguage() {
        // Gives e.g. "en_US"; a locale with no country gives a trailing underscore such as "en_".
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    public static String getPlatform() {
        return "AndroidPhone";
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics counts the full panel including system bars, and height comes first, so a
        // 1080-wide by 2400-tall portrait screen yields "2400x1080".
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels + "x" + dm.widthPixels;
    }

    public static String[] getLaunchInfo(Context context) {
        // Both slots stay null if no home activity resolves, if it resolves to the framework's
        // "android" package, or if an exception is thrown before slot 0 is set; if getPackageInfo
        // throws, slot 0 keeps the package and slot 1 stays null.
        String[] launchInfo = new String[2];
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
            if (null != res && null != res.activityInfo && null != res.activityInfo.packageName && !TextUtils.equals("android", res.activityInfo.packageName)) {
                launchInfo[0] = res.activityInfo.packageName;
                launchInfo[1] = context.getPackageManager().getPackageInfo(launchInfo[0], 0).versionName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchInfo;
    }

    public static final String GAME_MODE_STATE = "transsion_game_mode";
    public static boolean isGameMode(Context context) {
        int mode = Settings.Global.getInt(context.getContentResolver(), GAME_MODE_STATE, 0);
        // Only a stored value of exactly 1 means game mode; a missing setting reads as 0.
        boolean isGameMode = mode == 1;
        return isGameMode;
    }
}
