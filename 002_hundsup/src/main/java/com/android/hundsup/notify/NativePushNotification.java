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

/**
 * Builds a custom-layout notification for one NativePushData and posts it once both of its image
 * requests have reported back.
 */
public class NativePushNotification {
    private NativePushData mNativePushData;
    private NotificationManager mNotificationManager;
    private int mNotificationId;
    private Context context;
    /**
     * Device models in this list get the white layout instead of the normal one.
     */
    private static ArrayList<String> modelList = new ArrayList<String>(Arrays.asList("TECNO-J5","Infinix HOT 4 Pro"));
    private static final String TAG = "pull";

    public NativePushNotification(Context context, NativePushData messageBean) {
        this.context = context;
        mNativePushData = messageBean;
    }

    /**
     * 显示通知栏
     */
    public void showNotification(int notificationId) {
        CS.log.d(TAG, "create notification");
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses this one channel. On Android 8 and later it is created at
        // IMPORTANCE_LOW, so these notifications make no sound.
        String channelId="channel_hundsup_01";
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,channelId);
            RemoteViews largeRemote = null;
            if (modelList.contains(Build.MODEL)){
                CS.log.d(TAG, "layout white ");
                largeRemote = new RemoteViews(context.getPackageName(),com.android.push.hundsup.R.layout.notify_nomal_white);
            }else{
                CS.log.d(TAG, "layout normal ");
                largeRemote = new RemoteViews(context.getPackageName(),com.android.push.hundsup.R.layout.notify_nomal);
            }
            largeRemote.setTextViewText(com.android.push.hundsup.R.id.notify_nomal_title,mNativePushData.getTitle());
            largeRemote.setTextViewText(com.android.push.hundsup.R.id.notify_nomal_desc,mNativePushData.getDescribe());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "hundsup", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId(channelId);
        }
        // Must be set before setPendingIntent, which uses it as the PendingIntent request code.
        mNotificationId = notificationId;
        mBuilder.setSmallIcon(com.android.push.hundsup.R.mipmap.ic_status_update);
        mBuilder.setContentTitle(mNativePushData.getTitle());
        mBuilder.setContentText(mNativePushData.getDescribe());
        mBuilder.setAutoCancel(true);
        setPendingIntent(mBuilder);
        mBuilder.setCustomContentView(largeRemote);
        // The notification is not posted here. show runs from a download callback only after both
        // the thumb and the icon requests have finished, whether they succeed or fail.
        setRemoteViewsImage(mBuilder, mNativePushData.getNgImage(), largeRemote, R.id.notify_nomal_thumb);
        setRemoteViewsImage(mBuilder, mNativePushData.getIconUrl(), largeRemote, R.id.notify_nomal_expend_btn);
    }
    /**
     * Returns without fetching when the URL is empty or not http(s). In that case this view's
     * loaded flag is never set by a callback.
     */
    private void setRemoteViewsImage(NotificationCompat.Builder mBuilder, final String iconUrl, final RemoteViews largeRemote, final int viewId) {
        if (iconUrl == null || "".equals(iconUrl)) {
            return;
        }
        if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
            return;
        }
        // The request is started from the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HttpClient.image(context).cache(false).log(false).url(iconUrl).build().execute(new BitmapCallback() {
                    @Override
                    public void onFailure(int code, Bitmap bitmap, Throwable throwable) {
                        // A failure still marks this view as done, so the other image's result can
                        // post the notification on its own.
                        if (R.id.notify_nomal_thumb == viewId) {
                            CS.log.d(TAG, "get npimage onFailure");
                            CS.log.d(TAG, "get npimage onFailure code --> " + code);
                            largeIconLoaded = true;
                        } else if (R.id.notify_nomal_expend_btn == viewId) {
                            CS.log.d(TAG, "get iconUrl onFailure");
                            CS.log.d(TAG, "get iconUrl onFailure code --> " + code);
                            smallIconLoaded = true;
                        }
                        if (largeIconLoaded && smallIconLoaded) {
                            CS.log.d(TAG, "show notification onFailure");
                            show(mBuilder, mNotificationId);
                        }
                    }

                    @Override
                    public void onSuccess(int code, Bitmap bitmap) {
                        // A null bitmap on success leaves this view's flag unset.
                        if (bitmap != null) {
                            if (R.id.notify_nomal_thumb == viewId) {
                                CS.log.d(TAG, "get npimage success");
                                largeRemote.setImageViewBitmap(viewId, bitmap);
                                largeIconLoaded = true;
                            } else if (R.id.notify_nomal_expend_btn == viewId) {
                                CS.log.d(TAG, "get iconUrl success");
                                largeRemote.setImageViewBitmap(viewId, scaleRoundBitmap(bitmap));
                                smallIconLoaded = true;
                            }
                        }
                        // Whichever callback finishes second posts the notification. Both flags
                        // are volatile, so each callback sees the other's write.
                        if (largeIconLoaded && smallIconLoaded) {
                            CS.log.d("custom_notification", "show notification success");
                            show(mBuilder, mNotificationId);
                        }
                    }
                });
            }
        });
    }

    private volatile boolean smallIconLoaded = false;
    private volatile boolean largeIconLoaded = false;

    /**
     * Crops to a circle whose diameter is the bitmap width, anchored top-left. For example, a
     * 100x80 source gives a 100x100 result with the circle centred at (50,50); the part of the
     * circle below the source stays transparent.
     */
    private Bitmap scaleRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap dstBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, so everything outside the
        // circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return dstBitmap;
    }

    /**
     * Posts at once when there is no URL. A non-http(s) URL posts nothing.
     */
    private void setNotificationLargeIcon(NotificationCompat.Builder mBuilder, final String iconUrl) {
        CS.log.d(TAG, "set notification large icon");
        if (iconUrl == null || "".equals(iconUrl)) {
            show(mBuilder, mNotificationId);
        } else if (iconUrl.startsWith("http://") || iconUrl.startsWith("https://")) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HttpClient.image(context).cache(false).log(false).url(iconUrl).build().execute(new BitmapCallback() {

                        @Override
                        public void onFailure(int code, Bitmap bitmap, Throwable throwable) {
                            show(mBuilder, mNotificationId);
                        }

                        @Override
                        public void onSuccess(int code, Bitmap bitmap) {
                            CS.log.d(TAG, "get remote largeIcon success");
                            mBuilder.setLargeIcon(bitmap);
                            show(mBuilder, mNotificationId);
                        }
                    });
                }
            });
        }
    }

    /**
     * Carries the push fields to PushNotificationReceiver as string extras; awakeProp is converted
     * to text.
     */
    private void setPendingIntent(NotificationCompat.Builder mBuilder) {
        Intent intent = new Intent(context, PushNotificationReceiver.class);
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
        intent.putExtras(bundle);
        // The notification id is the request code, so each id keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras when an id is reused.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
    }

    private void show(NotificationCompat.Builder mBuilder, int notificationId) {
        CS.log.d(TAG, "native push notification show ....");
        // Posting with an id that is already showing replaces that notification.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
