/*
 * Holds a shown message's type code, result code and push id, and packs them into a new Bundle
 * under "type", "result" and "pushid".
 */
package com.android.hundsup.tracker.reportbean;

import android.os.Bundle;

public class MessageShowEvent implements SubBundleData{

    private int type;
    private int result;
    private String pushId;

    public MessageShowEvent(int type, int result, String pushId) {
        this.type = type;
        this.result = result;
        this.pushId = pushId;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("result",result);
        // A null pushId is stored as a null value, not left out.
        bundle.putString("pushid",pushId);
        return bundle;
    }
}
