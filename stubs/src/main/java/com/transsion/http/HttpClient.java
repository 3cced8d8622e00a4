/* Stand-in for the Transsion http library: entry point for image requests. */
package com.transsion.http;

import android.content.Context;

import com.transsion.http.builder.ImageRequestBuilder;

public class HttpClient {

    private HttpClient() {
    }

    public static ImageRequestBuilder image(Context context) {
        return new ImageRequestBuilder(context);
    }
}
