/*
 * Builds a custom-layout notification from a NativePushData and posts it only after two image
 * downloads have each succeeded or failed. showNotification fills the title and description into a
 * layout chosen by device model, registers a low-importance channel on Android O and later, and
 * attaches a broadcast PendingIntent carrying the push fields. It then starts both downloads
 * through setRemoteViewsImage. The downloads share the two volatile flags, and whichever callback
 * raises the second flag calls show, which posts under mNotificationId.
 */
package com.android.hundsup.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.hundsup.PushNotificationReceiver;
import com.android.hundsup.data.model.bean.NativePushData;
import com.android.hundsup.log.CS;
import com.android.push.hundsup.R;
import com.transsion.http.HttpClient;
import com.transsion.http.impl.BitmapCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class NativePushNotification {

    private static final String TAG = "push";
    private Context context;
    private NotificationManager mNotificationManager;//通知管理类
    private NativePushData mNativePushData;
    private int mNotificationId;
    private volatile boolean smallIconLoaded = false;//是否加载完小Icon
    private volatile boolean largeIconLoaded = false;//是否家在完大icon

    /**
     * Models matched exactly against Build.MODEL; a match selects the white layout, and any other
     * model gets the normal one.
     */
    private static ArrayList<String> modelList = new ArrayList<String>(Arrays.asList("TECNO-J5", "Infinix HOT 4 Pro"));

    public NativePushNotification(Context context, NativePushData mNativePushData) {
        this.context = context;
        this.mNativePushData = mNativePushData;
    }

    /**
     * 显示通知栏
     */
    public void showNotification(int nId) {
        CS.log.d(TAG, "create notification");
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "channel_hundsup_01";
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        RemoteViews largeRemote = null;
        // The match is exact and case-sensitive, so "TECNO-J5" matches but "tecno-j5" does not.
        if (modelList.contains(android.os.Build.MODEL)) {
            CS.log.d(TAG, "layout white ");
            largeRemote = new RemoteViews(context.getPackageName(), R.layout.notify_nomal_white);
        } else {
            CS.log.d(TAG, "layout normal ");
            largeRemote = new RemoteViews(context.getPackageName(), R.layout.notify_nomal);
        }
        largeRemote.setTextViewText(R.id.notify_nomal_title, mNativePushData.getTitle());
        largeRemote.setTextViewText(R.id.notify_nomal_desc, mNativePushData.getDescribe());

        // Channels exist only from API 26. Creating a channel whose id already exists keeps the
        // user's existing importance setting, so this runs on every call.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                channelId, "hundsup", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId(channelId);
        }
        // Must be assigned before setPendingIntent, which uses it as the request code, and before
        // any download callback calls show with it.
        mNotificationId = nId;
        mBuilder.setSmallIcon(R.mipmap.ic_status_update);
        mBuilder.setContentTitle(mNativePushData.getTitle());
        mBuilder.setContentText(mNativePushData.getDescribe());
        mBuilder.setAutoCancel(true);
        setPendingIntent(mBuilder);
        mBuilder.setCustomContentView(largeRemote);
        // Both downloads run independently. Either callback may finish the pair, so the order of
        // these two calls does not decide when the notification is posted.
        setRemoteViewsImage(mBuilder, mNativePushData.getNgImage(), largeRemote, R.id.notify_nomal_thumb);
        setRemoteViewsImage(mBuilder, mNativePushData.getIconUrl(), largeRemote, R.id.notify_nomal_expend_btn);
    }

    /**
     * Downloads one image on the main looper and sets it into viewId. The id decides which flag is
     * raised: notify_nomal_thumb raises largeIconLoaded and notify_nomal_expend_btn raises
     * smallIconLoaded. Any other id raises none. Whichever callback completes the pair posts the
     * notification. An empty or non-http(s) URL raises its flag at once and keeps the layout's
     * default image.
     */
    private void setRemoteViewsImage(final NotificationCompat.Builder mBuilder, final String iconUrl, final RemoteViews largeRemote, final int viewId) {
        final BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onFailure(int code, Bitmap responseBitmap, Throwable throwable) {
                if (R.id.notify_nomal_thumb == viewId) {
                    CS.log.d(TAG, "get npimage onFailure");
                    CS.log.d(TAG, "get npimage onFailure code --> " + code);
                    largeIconLoaded = true;
                } else if (R.id.notify_nomal_expend_btn == viewId) {
                    CS.log.d(TAG, "get iconUrl onFailure");
                    CS.log.d(TAG, "get iconUrl onFailure code --> " + code);
                    smallIconLoaded = true;
                }
                // Only the second flag to be raised gets past this check. If one image failed and
                // the other succeeded, the notification is still posted with the default image in
                // the failed slot.
                if (largeIconLoaded && smallIconLoaded) {
                    CS.log.d(TAG, "show notification onFailure");
                    show(mBuilder, mNotificationId);
                }
            }

            @Override
            public void onSuccess(int code, Bitmap responseBitmap) {
                // A success call with no bitmap goes through onFailure, so the flag is still
                // raised and the pair can complete.
                if (null != responseBitmap) {
                    if (R.id.notify_nomal_thumb == viewId) {
                        CS.log.d(TAG, "get npimage success");
                        largeRemote.setImageViewBitmap(viewId, responseBitmap);
                        largeIconLoaded = true;
                    } else if (R.id.notify_nomal_expend_btn == viewId) {
                        CS.log.d(TAG, "get iconUrl success");
                        largeRemote.setImageViewBitmap(viewId, scaleRoundBitmap(responseBitmap));
                        smallIconLoaded = true;
                    }
                } else {
                    // No bitmap is handled as a failed download.
                    onFailure(code, null, null);
                    return;
                }
                if (largeIconLoaded && smallIconLoaded) {
                    CS.log.d("custom_notification", "show notification success");
                    show(mBuilder, mNotificationId);
                }
            }
        };
        if (iconUrl != null && !"".equals(iconUrl)
            && (iconUrl.startsWith("http://") || iconUrl.startsWith("https://"))) {
            //push到主线程
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Caching and logging are off, so each notification downloads its images
                    // again.
                    HttpClient.image(context)
                        .cache(false)
                        .log(false)
                        .url(iconUrl)
                        .build()
                        .execute(callback);
                }
            });
        } else {
            // Handled as a failed download: the flag is raised and the default image stays.
            callback.onFailure(-1, null, null);
        }
    }

    /**
     * Draws an anti-aliased circle with diameter equal to the source width, then paints the source
     * with SRC_IN so only pixels inside the circle remain. The result is always width×width. For
     * example, a 100×60 source gives a 100×100 bitmap with centre (50,50) and radius 50, and the
     * area below row 60 stays transparent. Odd widths lose half a pixel to integer division: width
     * 101 gives centre 50 and radius 50.
     */
    private Bitmap scaleRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap roundBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return roundBitmap;
    }

    /**
     * Downloads the image and sets it as the builder's large icon when the download succeeds. The
     * notification is posted whether the download succeeds or fails. A null or empty URL posts it
     * at once with no large icon.
     */
    private void setNotificationLargeIcon(final NotificationCompat.Builder mBuilder, final String iconUrl) {
        CS.log.d(TAG, "set notification large icon");
        if (iconUrl != null && !"".equals(iconUrl)) {
            if (iconUrl.startsWith("http://") || iconUrl.startsWith("https://")) {
                //push到主线程
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HttpClient.image(context)
                            .cache(false)
                            .log(false)
                            .url(iconUrl)
                            .build()
                            .execute(new BitmapCallback() {
                                @Override
                                public void onFailure(int code, Bitmap responseBitmap, Throwable throwable) {
                                    show(mBuilder, mNotificationId);
                                }

                                @Override
                                public void onSuccess(int code, Bitmap responseBitmap) {
                                    CS.log.d(TAG, "get remote largeIcon success");
                                    mBuilder.setLargeIcon(responseBitmap);
                                    show(mBuilder, mNotificationId);
                                }
                            });
                    }
                });
            }
        } else {
            show(mBuilder, mNotificationId);
        }
    }

    /**
     * Copies the push fields into the extras of a broadcast to PushNotificationReceiver. awakeProp
     * is stored as its String.valueOf text, not as a number.
     */
    private void setPendingIntent(NotificationCompat.Builder mBuilder) {
        Intent resultIntent = new Intent(context, PushNotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString("request_id", mNativePushData.getRequestId());
        bundle.putString("push_id", mNativePushData.getPushId());
        bundle.putString("url", mNativePushData.getUrl());
        bundle.putString("apk_pkg_name", mNativePushData.getApkPkgName());
        bundle.putString("open_pkg", mNativePushData.getOpenPkg());
        bundle.putString("md5", mNativePushData.getMd5());
        bundle.putString("first_doc", mNativePushData.getFirstDoc());
        bundle.putString("first_img", mNativePushData.getFirstImg());
        bundle.putString("second_doc", mNativePushData.getSecondDoc());
        bundle.putString("second_img", mNativePushData.getSecondImg());
        bundle.putString("third_doc", mNativePushData.getThirdDoc());
        bundle.putString("third_img", mNativePushData.getThirdImg());
        bundle.putString("awakeProp", String.valueOf(mNativePushData.getAwakeProp()));

        resultIntent.putExtras(bundle);
        // The request code is the notification id, so each of the rotating ids keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the
        // same id.
        PendingIntent resultPendingIntent =
            PendingIntent.getBroadcast(context, mNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
    }

    /**
     * Uses the manager obtained in showNotification, so this can only run after that call. Posting
     * an id that is already shown replaces that notification.
     */
    private void show(NotificationCompat.Builder mBuilder, int nId) {
        CS.log.d(TAG, "native push notification show ....");
        mNotificationManager.notify(nId, mBuilder.build());
    }

}
