/*
 * Callback pair for a network call: onResponse receives the Response, onError the failure.
 */
package com.android.hundsup.common.server.listener;

import com.android.hundsup.common.server.response.Response;

/**
 * @Description: 提供给调用者的网络返回监听器
 */
public interface Listener {
    void onResponse(Response response);

    void onError(Throwable t);
}
