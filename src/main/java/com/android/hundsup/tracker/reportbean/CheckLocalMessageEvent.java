/*
 * Holds a type code, a result code and a push id, and copies them into a new Bundle under the keys
 * "type", "result" and "pushid".
 */
package com.android.hundsup.tracker.reportbean;

import android.os.Bundle;

public class CheckLocalMessageEvent implements SubBundleData{

    private int type;
    private int result;
    private String pushId;

    public CheckLocalMessageEvent(int type, int result, String pushId) {
        this.type = type;
        this.result = result;
        this.pushId = pushId;
    }


    @Override
    public Bundle getBundle() {
        // Each call builds a fresh Bundle, so changing one returned Bundle does not affect later
        // calls.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("result",result);
        bundle.putString("pushid",pushId);
        return bundle;
    }
}
