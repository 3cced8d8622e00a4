/* Stand-in for the Athena analytics library: the values of one tracked event. */
package com.transsion.athena.data;

import android.os.Bundle;

public class TrackData {

    private final Bundle values = new Bundle();

    /**
     * Sets key to value; type says how the value is reported (the project passes 1), kept beside
     * it under key + "_type".
     */
    public TrackData add(String key, int value, int type) {
        values.putInt(key, value);
        values.putInt(key + "_type", type);
        return this;
    }

    /** A copy of the values added so far. */
    public Bundle getData() {
        return new Bundle(values);
    }
}
