/*
 * Fetches one image by URL through HttpClient's image request, with logging and caching turned on,
 * and hands it back as a BitmapDrawable through DrawbleDownloadCallBack. downloadPicture returns
 * as soon as the request is started, and the result arrives later through the BitmapCallback
 * methods. Every failure reports an empty code string, so a caller that needs to know which
 * download failed must supply its own code, as NotifyIconPictureDownload does.
 */
package com.android.hundsup.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.hundsup.log.CS;
import com.transsion.core.CoreUtil;
import com.transsion.http.HttpClient;
import com.transsion.http.impl.BitmapCallback;

public class NotifyPictureDownloadUtil {

    /**
     * From downloadPicture, target1 is always null.
     */
    public interface DrawbleDownloadCallBack {
        void onSucceed(Drawable target, Drawable target1);

        void onFailed(String code);
    }

    /**
     * A null callback is allowed: the request still runs and its result is simply dropped.
     */
    static void downloadPicture(final String drawbleUrl,
        final DrawbleDownloadCallBack bitmapDownloadCallBack) {

        // A null or empty URL fails at once on the caller's thread, before any request is made.
        if (TextUtils.isEmpty(drawbleUrl)) {
            if (bitmapDownloadCallBack != null) {
                bitmapDownloadCallBack.onFailed("");
            }
            return;
        }

        HttpClient.image(CoreUtil.getContext())
            .log(CS.DEBUG_LOG)
            .cache(true)
            .url(drawbleUrl)
            .build()
            .execute(new BitmapCallback() {
                // The HTTP code, the bitmap and the throwable are not passed on, so the caller
                // sees only the empty code.
                @Override
                public void onFailure(int code, Bitmap responseBitmap,
                    Throwable throwable) {
                    if (bitmapDownloadCallBack != null) {
                        bitmapDownloadCallBack.onFailed("");
                    }
                }

                @Override
                public void onSuccess(int code, Bitmap responseBitmap) {
                    // A success with a null bitmap is reported as a failure.
                    if (null != responseBitmap) {
                        if (bitmapDownloadCallBack != null) {
                            bitmapDownloadCallBack.onSucceed(
                                new BitmapDrawable(responseBitmap), null);
                        }
                    } else {
                        if (bitmapDownloadCallBack != null) {
                            bitmapDownloadCallBack.onFailed("");
                        }
                    }
                }
            });
    }
}
