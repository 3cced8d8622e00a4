/*
 * Wraps one integer result code for a tracker event and returns it in a new Bundle keyed "result".
 */
package com.android.hundsup.tracker.reportbean;

import android.os.Bundle;

public class CheckServerMessageEvent implements SubBundleData {
    private int result;

    public CheckServerMessageEvent(int result) {
        this.result = result;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        return bundle;
    }
}
