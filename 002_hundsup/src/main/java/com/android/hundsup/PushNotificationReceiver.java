package com.android.hundsup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.hundsup.common.stats.StatsManager;
import com.android.hundsup.log.CS;
import com.transsion.core.CoreUtil;

/**
 * 点击通知启动下载app.
 */

public class PushNotificationReceiver extends BroadcastReceiver {

    /**
     * Extras read on a notification click. The whole bundle is forwarded unchanged, so these keys
     * also reach the ACTION_HANGUP_DOWNLOAD receiver.
     */
    public static final String EXTRA_KEY_REQUEST_ID = "request_id";
    public static final String EXTRA_KEY_PUSH_ID = "push_id";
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
    public static final String ACTION_HANGUP_DOWNLOAD = "com.android.hangup.CACHE";


    @Override
    public void onReceive(Context context, Intent intent) {
        CS.log.d("pull", "notification click");
        // Requires the intent to carry extras, because getExtras() returns null when there are
        // none.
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


        if (CS.DEBUG_LOG) {
            StringBuilder strData = new StringBuilder()
                    .append("click native push  ->").append("\n")
                    .append("requestId:").append(requestId).append(",\n")
                    .append("pushID:").append(pushID).append(",\n")
                    .append("apkUrl:").append(apkUrl).append(",\n")
                    .append("fileMD5:").append(fileMD5).append(",\n")
                    .append("apkPkgName:").append(apkPkgName).append(",\n");

            CS.log.d("pull", strData.toString());
        }

        // The click is recorded with a fixed jump_way of "DownloadApk" before forwarding, so it is
        // counted even if no download follows.
        new StatsManager.Builder().setEvent("click")
                .addProperty("request_id", requestId)
                .addProperty("push_id", pushID)
                .addProperty("jump_way", "DownloadApk")
                .onEvent();


        // Re-broadcasts the original extras. setPackage limits delivery to receivers inside this
        // app's own package.
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        mIntent.setAction(ACTION_HANGUP_DOWNLOAD);
        mIntent.setPackage(CoreUtil.getContext().getPackageName());
        CoreUtil.getContext().sendBroadcast(mIntent);
    }

}
