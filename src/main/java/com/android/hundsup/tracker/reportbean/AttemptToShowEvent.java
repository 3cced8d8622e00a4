/*
 * Carries one integer source for a tracker event and returns it in a new Android Bundle under the
 * key "source".
 */
package com.android.hundsup.tracker.reportbean;

import android.os.Bundle;

public class AttemptToShowEvent implements SubBundleData {

    private int source;

    public AttemptToShowEvent(int source) {
        this.source = source;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        return bundle;
    }
}
