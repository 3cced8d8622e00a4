/*
 * Handles a tap on a native push notification. It reads the request, push and APK fields from the
 * intent extras, logs them when debug logging is on, and sends a "click" stats event with jump_way
 * "DownloadApk". It then rebroadcasts the whole extras bundle with ACTION_HANGUP_DOWNLOAD so the
 * download side can act on it.
 */
package com.android.hundsup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.hundsup.common.stats.StatsManager;
import com.android.hundsup.log.CS;
import com.transsion.core.CoreUtil;

public class PushNotificationReceiver extends BroadcastReceiver {


    //通知栏的属性
    public static final String EXTRA_KEY_REQUEST_ID = "request_id";
    public static final String EXTRA_KEY_PUSH_ID = "push_id";
    //安装包相关的属性
    public static final String EXTRA_APK_URL = "url";
    public static final String EXTRA_FILE_MD5 = "md5";
    public static final String EXTRA_APK_PKG_NAME = "apk_pkg_name";
    public static final String EXTRA_OPEN_PKG = "open_pkg";

    public static final String EXTRA_FIRST_DOC = "first_doc";
    public static final String EXTRA_FIRST_IMG = "first_img";
    public static final String EXTRA_SECOND_DOC = "second_doc";
    public static final String EXTRA_SECOND_IMG = "second_img";
    public static final String EXTRA_THIRD_DOC = "third_doc";
    public static final String EXTRA_THIRD_IMG = "third_img";
    public static final String EXTRA_AWAKE_PROP = "awakeProp";

    /**
     * Action of the forwarded broadcast that carries the original extras to the download handler.
     */
    public static final String ACTION_HANGUP_DOWNLOAD = "com.android.hangup.CACHE";

    @Override
    public void onReceive(Context context, Intent intent) {
        CS.log.d("push", "notification click");

        Bundle bundle = intent.getExtras();

        String requestId = bundle.getString(EXTRA_KEY_REQUEST_ID);
        String pushID = bundle.getString(EXTRA_KEY_PUSH_ID);
        String apkUrl = bundle.getString(EXTRA_APK_URL);
        String fileMD5 = bundle.getString(EXTRA_FILE_MD5);
        String apkPkgName = bundle.getString(EXTRA_APK_PKG_NAME);
        bundle.getString(EXTRA_FIRST_DOC);
        bundle.getString(EXTRA_FIRST_IMG);
        bundle.getString(EXTRA_SECOND_DOC);
        bundle.getString(EXTRA_SECOND_IMG);
        bundle.getString(EXTRA_THIRD_DOC);
        bundle.getString(EXTRA_THIRD_IMG);
        bundle.getString(EXTRA_AWAKE_PROP);

        // The multi-line summary is built only when DEBUG_LOG is set, so normal runs skip the
        // string work.
        if (CS.DEBUG_LOG) {
            StringBuilder args = new StringBuilder();
            args.append("click native push  ->").append("\n")
                    .append("requestId:").append(requestId).append(",").append("\n")
                    .append("pushID:").append(pushID).append(",").append("\n")
                    .append("apkUrl:").append(apkUrl).append(",").append("\n")
                    .append("fileMD5:").append(fileMD5).append(",").append("\n")
                    .append("apkPkgName:").append(apkPkgName).append(",").append("\n");
            CS.log.d("push", args.toString());
        }

        // The click is counted before forwarding, so it is recorded even if nothing handles the
        // download broadcast.
        new StatsManager.Builder()
                .setEvent("click")
                .addProperty("request_id", requestId)
                .addProperty("push_id", pushID)
                .addProperty("jump_way", "DownloadApk")
                .onEvent();

        Intent downloadIntent = new Intent();
        // Copying the whole bundle passes every extra along, including the doc, image,
        // open-package and awakeProp values that are only read and discarded above.
        downloadIntent.putExtras(bundle);
        downloadIntent.setAction(PushNotificationReceiver.ACTION_HANGUP_DOWNLOAD);
        // setPackage limits delivery to receivers in the app's own package, taken from the
        // CoreUtil context.
        downloadIntent.setPackage(CoreUtil.getContext().getPackageName());
        CoreUtil.getContext().sendBroadcast(downloadIntent);

    }
}
