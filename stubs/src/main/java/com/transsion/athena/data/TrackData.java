/* Stand-in for the Athena analytics library: the values of one tracked event. */
package com.transsion.athena.data;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackData {

    private final Bundle values = new Bundle();
    private final Map<String, Integer> types = new LinkedHashMap<>();

    /**
     * Sets key to value; type says how the value is reported (the project passes 1).
     */
    public TrackData add(String key, int value, int type) {
        values.putInt(key, value);
        types.put(key, type);
        return this;
    }

    /** A copy of the values added so far. */
    public Bundle getData() {
        return new Bundle(values);
    }

    /** The type given with key, or -1 if key was never added. */
    public int getType(String key) {
        Integer type = types.get(key);
        return type == null ? -1 : type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TrackData{");
        boolean first = true;
        for (String key : types.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(key).append('=').append(values.getInt(key)).append("(type ")
                    .append(types.get(key)).append(')');
        }
        return sb.append('}').toString();
    }
}
