/*
 * Records a click's type code, result code and push id, and copies them into a new Bundle keyed
 * "type", "pushid" and "result" on each call.
 */
package com.android.hundsup.tracker.reportbean;

import android.os.Bundle;

public class MessageClickEvent implements SubBundleData{

    private int type;
    private int result;
    private String pushId;
    public MessageClickEvent(int type, int result, String pushId) {
        this.type = type;
        this.pushId = pushId;
        this.result = result;
    }

    @Override
    public Bundle getBundle() {
        Bundle arguments = new Bundle();
        arguments.putInt("type",type);
        // A null pushId is stored as a null string value under "pushid".
        arguments.putString("pushid",pushId);
        arguments.putInt("result",result);
        return arguments;
    }
}
