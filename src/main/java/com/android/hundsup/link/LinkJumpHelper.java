/*
 * Opens a link and returns a LinkJumpResult code telling which route was taken. The routes are
 * tried in order: a deep link into an installed app, then a web URL, then launching an app by
 * package name. jumpToLink hands off to jumpToBrowser when the deep link is empty or nothing
 * resolves it. jumpToBrowser may tag the URL, then tries a locally stored package, then Chrome,
 * then any handler through openUrlWithChrome.
 */
package com.android.hundsup.link;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.log.CS;
import com.android.hundsup.utils.SP;
import com.transsion.core.deviceinfo.DeviceInfo;

import java.util.List;

public class LinkJumpHelper {
    public static final String TAG = "LinkJumpHelper";

    /**
     * SPECIFY_APP means the URL opened in the package stored in LocalDataSource, not in Chrome.
     */
    public interface LinkJumpResult {
        int FAILED = 0;
        int BROWSER = 1;
        int APP = 2;
        int CHROME = 3;
        int SPECIFY_APP = 4;
    }

    /**
     * The view intents carry FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start them.
     */
    public static int jumpToLink(Context context, final String deepLink, final String browserUrl, final String appPackageName) {
        if (TextUtils.isEmpty(deepLink)) {
            CS.log.d(TAG, "Empty deepLink! Try to jump browser.");
            return jumpToBrowser(context, browserUrl,appPackageName);
        }
        Uri appUri = Uri.parse(deepLink);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, appUri);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Querying first means startActivity is reached only when some activity can handle the
        // URI.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(appIntent, 0);
        if (activities.isEmpty()) {
            CS.log.d(TAG, "Can't find App! " + deepLink);
            return jumpToBrowser(context, browserUrl,appPackageName);
        }
        context.startActivity(appIntent);
        return LinkJumpResult.APP;
    }

    /**
     * With no browser URL this launches appPackageName instead. It returns FAILED when both are
     * empty or the package can't be launched.
     */
    private static int jumpToBrowser(Context context, final String browserUrl, final String appPackageName) {
        if (TextUtils.isEmpty(browserUrl)) {
            CS.log.d(TAG, "Empty browserUrl!");
            if (TextUtils.isEmpty(appPackageName)){
                return LinkJumpResult.FAILED;
            }
            //to start the app by package name
            else{
                CS.log.d(TAG, "start by package name!");
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
                // null when the package is not installed or has no launcher activity.
                if (intent == null) {
                    return LinkJumpResult.FAILED;
                }
                context.startActivity(intent);
            }
            return LinkJumpResult.APP;
        }

        int gaidInt = SP.getSP().getInt("gaidTag",0);
        String url = browserUrl;
        if (gaidInt == 1){
            url = url + (url.contains("?") ? "&" : "?") + "sessionid=" + DeviceInfo.getGAId();
        }
        CS.log.d("xxx", "browserUrl:" + url);
        Uri browserUri = Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (!TextUtils.isEmpty(browserUri.getScheme())) {
            String urlOpenPackage = LocalDataSource.getInstance(context).getUrlPackage();
            if (TextUtils.isEmpty(urlOpenPackage)) {
                return openUrlWithChrome(context, browserIntent);
            } else {
                // If the stored package cannot take the intent, startActivity throws and the same
                // intent goes to openUrlWithChrome.
                browserIntent.setPackage(urlOpenPackage);
                try {
                    context.startActivity(browserIntent);
                    return LinkJumpResult.SPECIFY_APP;
                } catch (Exception e) {
                    return openUrlWithChrome(context, browserIntent);
                }
            }
        } else {
            CS.log.d(TAG, "invalid browserUrl! " + url);
            return LinkJumpResult.FAILED;
        }
    }

    /**
     * Modifies the caller's intent; on any failure the package is cleared so the system picks a
     * handler, and an exception there reaches the caller.
     */
    private static int openUrlWithChrome(Context context, Intent browserIntent) {
        browserIntent.setPackage("com.android.chrome");
        try {
            context.startActivity(browserIntent);
            return LinkJumpResult.CHROME;
        } catch (Exception e) {
            browserIntent.setPackage(null);
            context.startActivity(browserIntent);
            return LinkJumpResult.BROWSER;
        }
    }
}
