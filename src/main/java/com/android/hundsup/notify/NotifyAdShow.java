/*
 * Downloads the icon and picture of a PullData, then shows them in a NotifyWindAdShow window. Only
 * one download and one window are held at a time. showAd starts the download, its success callback
 * creates and shows a fresh window, and stopAd cancels the pending download result and dismisses
 * any shown window. Failures are forwarded to the caller's NotifyAdCallback, if one was given.
 */
package com.android.hundsup.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.hundsup.data.model.bean.PullData;
import com.android.hundsup.log.CS;
import com.android.hundsup.utils.PhoneUtil;

public class NotifyAdShow {

    private static final String TAG = "pull";
    private NotifyWindAdShow baseTypeAdShow;
    private NotifyIconPictureDownload picDownLoad;

    public void showAd(final Context context, final PullData pullData, final NotifyWindAdShow.NotifyAdCallback callback) {
        picDownLoad = new NotifyIconPictureDownload(pullData, new NotifyPictureDownloadUtil.DrawbleDownloadCallBack() {
            @Override
            public void onSucceed(Drawable icon, Drawable picture) {
                // During a phone call the ad is dropped, and the caller's callback gets neither
                // success nor failure.
                if (!PhoneUtil.isCalling(context)) {
                    showAd(context, pullData, icon, picture, callback);
                    CS.log.d(TAG, "download success");
                }
            }

            @Override
            public void onFailed(String code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
                CS.log.d(TAG, "download faild");
                stopAdShow();
            }
        });
        CS.log.d(TAG, "start download picture");
        picDownLoad.downLoadImage();
    }

    private void showAd(Context context, PullData pullData, Drawable icon, Drawable picture, NotifyWindAdShow.NotifyAdCallback callback) {
        // Dismisses any window that is still shown, so a second ad replaces the first instead of
        // stacking on it.
        stopAdShow();
        CS.log.d(TAG, "start ready to show ad");
        baseTypeAdShow = new NotifyWindAdShow(context);
        baseTypeAdShow.setAdListener(callback);
        baseTypeAdShow.initMainView(pullData, icon, picture);
        baseTypeAdShow.showAd();
    }

    /**
     * Cancelling first drops results that are still downloading, so a late success cannot reopen a
     * window after it has been dismissed.
     */
    public void stopAd() {
        CS.log.d(TAG, "stop dowanload and ad show");
        cancelAll();
        stopAdShow();
    }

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
