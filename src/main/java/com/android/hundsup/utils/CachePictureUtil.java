/*
 * Downloads an image by URL through the HttpClient image request with caching turned on, and
 * reduces the outcome to a plain success or failure callback. An empty or null URL fails at once,
 * without any request. A response whose bitmap is null counts as a failure, so onSuccess fires
 * only when a bitmap actually arrived. The callback may be null, and every branch checks it before
 * use.
 */
package com.android.hundsup.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.hundsup.log.CS;
import com.transsion.core.CoreUtil;
import com.transsion.http.HttpClient;
import com.transsion.http.impl.BitmapCallback;

public class CachePictureUtil {
    private static final String TAG = "CachePictureUtil";

    public static void cachePicture(final String url, final IPictureCacheCallBack cacheCallBack) {

        if(TextUtils.isEmpty(url)){
            if(cacheCallBack != null){
                cacheCallBack.onFailure();
            }
            return;
        }
        // The bitmap is not passed on, so callers learn only whether the fetch-and-cache step
        // worked.
        HttpClient.image(CoreUtil.getContext())
                .log(CS.DEBUG_LOG)
                .cache(true)
                .url(url)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onFailure(int statusCode, Bitmap bitmap, Throwable throwable) {
                        CS.log.d(TAG, "url = " + url + " cache fail");
                        if (cacheCallBack != null) {
                            cacheCallBack.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Bitmap bitmap) {
                        CS.log.d(TAG, "url = " + url + " cache success");
                        if(bitmap == null){
                            if (cacheCallBack != null) {
                                cacheCallBack.onFailure();
                            }
                        } else{
                            if (cacheCallBack != null) {
                                cacheCallBack.onSuccess();
                            }
                        }

                    }

                });
    }

    public interface IPictureCacheCallBack {
        void onSuccess();

        void onFailure();
    }
}
