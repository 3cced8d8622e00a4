package com.android.hundsup.common.server.response;

/**
 * A reply of the push server, judged by its HTTP status code.
 */
public class Response {
    private final int code;

    public Response(int code) {
        this.code = code;
    }

    /**
     * True for a 2xx status.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
