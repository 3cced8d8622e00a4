package com.android.hundsup.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.hundsup.data.model.bean.PullData;
import com.android.hundsup.log.CS;
import com.android.hundsup.utils.PhoneUtil;

/**
 * Downloads an ad's icon and main picture, then shows them in a floating window. It holds at most
 * one download and one window at a time.
 */
public class NotifyAdShow {
    private NotifyIconPictureDownload picDownLoad;
    private NotifyWindAdShow baseTypeAdShow;
    private static final String TAG = "pull";
    public void showAd(final Context context, final PullData pullData, final NotifyWindAdShow.NotifyAdCallback callback) {
        picDownLoad = new NotifyIconPictureDownload(pullData, new NotifyPictureDownloadUtil.DrawbleDownloadCallBack() {

            @Override
            public void onSucceed(Drawable iconDrawable, Drawable picDrawable) {
                // While a call is active the ad is not shown, and the callback is not told.
                if (!PhoneUtil.isCalling(context)) {
                    showAd(context,pullData,iconDrawable, picDrawable, callback);
                    CS.log.d(TAG, "download success");
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
                CS.log.d(TAG, "download faild");
                stopAdShow();
            }
        });
        CS.log.d(TAG, "start download picture");
        picDownLoad.downLoadImage();
    }

    /**
     * 显示广告
     */

    private void showAd(final Context context,PullData pullData, Drawable icon, Drawable mainImage, NotifyWindAdShow.NotifyAdCallback callback) {
        // Any window still showing is dismissed first, so only one ad window exists.
        stopAdShow();
        CS.log.d(TAG, "start ready to show ad");
        baseTypeAdShow = new NotifyWindAdShow(context);
        baseTypeAdShow.setAdListener(callback);
        baseTypeAdShow.initMainView(pullData,icon, mainImage);
        baseTypeAdShow.showAd();
    }

    /**
     * 停止广告请求：取消图片下载并隐藏广告
     */
    public void stopAd() {
        CS.log.d(TAG, "stop dowanload and ad show");
        cancelAll();
        stopAdShow();
    }

    /**
     * Nulling the field after cancelling makes a repeated call a no-op; stopAdShow works the same
     * way.
     */
    private void cancelAll() {
        if (picDownLoad != null) {
            picDownLoad.cancelAll();
            picDownLoad = null;
            CS.log.d(TAG, "cancelAll download");
        }
    }

    private void stopAdShow() {
        if (baseTypeAdShow != null) {
            baseTypeAdShow.dissMiss();
            baseTypeAdShow = null;
            CS.log.d(TAG, "stop ad show");
        }
    }
}
