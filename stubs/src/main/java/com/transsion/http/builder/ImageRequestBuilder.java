/* Stand-in for the Transsion http library: collects the options of one image request. */
package com.transsion.http.builder;

import android.content.Context;

import com.transsion.http.request.ImageRequest;

public class ImageRequestBuilder {

    private final Context context;
    private String url;
    private boolean cache;
    private boolean log;

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    /** Keep the downloaded bytes on disk and answer later requests for the url from there. */
    public ImageRequestBuilder cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    /** Log the request's progress to android.util.Log. */
    public ImageRequestBuilder log(boolean log) {
        this.log = log;
        return this;
    }

    public ImageRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(context, url, cache, log);
    }
}
