/*
 * Starts two downloads, the icon URL and the image URL of a PullData. Once both succeed, it passes
 * the two drawables together to the single callback. Both downloads update a shared success
 * counter, and the one that brings it to total triggers the callback. A failure of either download
 * reports a code naming which URL failed. cancelAll clears the callback, so later results are
 * dropped.
 */
package com.android.hundsup.notify;

import android.graphics.drawable.Drawable;

import com.android.hundsup.Constant;
import com.android.hundsup.data.model.bean.PullData;
import com.android.hundsup.log.CS;

class NotifyIconPictureDownload {
    private final PullData pullData;
    private NotifyPictureDownloadUtil.DrawbleDownloadCallBack drawbleDownloadCallBack;
    private static final String TAG = "pull";
    /**
     * Counts completed downloads. Reaching total (2) fires onSucceed, and any success or failure
     * that finishes the round resets it to 0.
     */
    private int sucessCount = 0;
    private int total = 2;

    private Drawable icon = null;
    private Drawable picture = null;

    public NotifyIconPictureDownload(PullData bean, NotifyPictureDownloadUtil.DrawbleDownloadCallBack callBack) {
        this.drawbleDownloadCallBack = callBack;
        this.pullData = bean;
    }

    public void downLoadImage() {
        // Without data or a receiver for the result, no download is started and no callback is
        // sent.
        if (pullData == null || drawbleDownloadCallBack == null) {
            return ;
        }

        NotifyPictureDownloadUtil.downloadPicture(pullData.getIconUrl(), new NotifyPictureDownloadUtil.DrawbleDownloadCallBack() {
            @Override
            public void onSucceed(Drawable target, Drawable target1) {
                sucessCount++;
                icon = target;
                // Whichever download finishes second reaches 2 here, so both icon and picture are
                // assigned before onSucceed fires.
                if (sucessCount == total) {
                    sucessCount = 0;
                    if (drawbleDownloadCallBack != null) {
                        CS.log.d(TAG, "icon down success");
                        drawbleDownloadCallBack.onSucceed(icon, picture);
                    }
                }
            }

            @Override
            public void onFailed(String code) {
                // Resetting to 0 means the other download can bring the count to at most 1. For
                // example, if the icon fails (0) and the picture then succeeds (1), onSucceed is
                // never sent after the failure.
                sucessCount = 0;
                if (drawbleDownloadCallBack != null) {
                    CS.log.d(TAG, "icon down faild");
                    // The code tells the caller which download failed. The icon failure sends
                    // IMG_URL_SUFFIC.
                    drawbleDownloadCallBack.onFailed(Constant.IMG_URL_SUFFIC);
                }
            }
        });


        NotifyPictureDownloadUtil.downloadPicture(pullData.getImgUrl(), new NotifyPictureDownloadUtil.DrawbleDownloadCallBack() {
            @Override
            public void onSucceed(Drawable target, Drawable target1) {
                sucessCount++;
                picture = target;
                if (sucessCount == total) {
                    sucessCount = 0;
                    if (drawbleDownloadCallBack != null) {
                        CS.log.d(TAG, "image down success");
                        drawbleDownloadCallBack.onSucceed(icon, picture);
                    }
                }
            }

            @Override
            public void onFailed(String code) {
                sucessCount = 0;
                if (drawbleDownloadCallBack != null) {
                    CS.log.d(TAG, "image down faild");
                    // The image failure sends THUMBNAIL_URL_SUFFIC.
                    drawbleDownloadCallBack.onFailed(Constant.THUMBNAIL_URL_SUFFIC);
                }
            }
        });
    }

    /**
     * The downloads are not stopped. Their callbacks check for a null receiver and send nothing.
     */
    public void cancelAll() {
        CS.log.d(TAG, "cancelAll all");
        drawbleDownloadCallBack = null;
    }
}
