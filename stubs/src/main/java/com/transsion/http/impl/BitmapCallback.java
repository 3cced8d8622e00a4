/* Stand-in for the Transsion http library: the result of an image request, on the main thread. */
package com.transsion.http.impl;

import android.graphics.Bitmap;

public interface BitmapCallback {

    /** statusCode is the HTTP code, or 200 when the image came from the disk cache. */
    void onSuccess(int statusCode, Bitmap bitmap);

    /** bitmap is always null; statusCode is the HTTP code, or -1 when no response was had. */
    void onFailure(int statusCode, Bitmap bitmap, Throwable throwable);
}
