/*
 * Pairs a result code with a push id string and returns them in a new Bundle under "result" and
 * "pushid".
 */
package com.android.hundsup.tracker.reportbean;

import android.os.Bundle;

public class RequestDataResultEvent implements SubBundleData {

    private int result;
    private String pushIds;

    public RequestDataResultEvent(int result, String pushIds) {
        this.result = result;
        this.pushIds = pushIds;
    }


    @Override
    public Bundle getBundle() {
        Bundle rArgument = new Bundle();
        rArgument.putInt("result", result);
        // Uses the same "pushid" key as the message events.
        rArgument.putString("pushid", pushIds);
        return rArgument;
    }
}
