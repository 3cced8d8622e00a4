/* Stand-in for the Athena analytics library: keeps and logs the events tracked through it. */
package com.transsion.ga;

import android.util.Log;

import com.transsion.athena.data.StepCallBack;
import com.transsion.athena.data.TrackData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AthenaAnalytics {

    private static final String TAG = "AthenaAnalytics";

    private static final Map<Integer, AthenaAnalytics> INSTANCES = new HashMap<>();
    private static final List<Tracked> TRACKED = new ArrayList<>();

    private final String cookie = UUID.randomUUID().toString();
    private volatile StepCallBack stepCallBack;
    private int saveCount;

    private AthenaAnalytics() {
    }

    /** One client per id. */
    public static AthenaAnalytics getInstance(int appId) {
        synchronized (INSTANCES) {
            AthenaAnalytics instance = INSTANCES.get(appId);
            if (instance == null) {
                instance = new AthenaAnalytics();
                INSTANCES.put(appId, instance);
            }
            return instance;
        }
    }

    public void setStepCallback(StepCallBack callBack) {
        this.stepCallBack = callBack;
    }

    /**
     * Stores the event's name, logs it with its values, and then tells the step callback.
     */
    public void track(String eventName, TrackData trackData, int tid) {
        int count;
        synchronized (TRACKED) {
            TRACKED.add(new Tracked(eventName));
        }
        synchronized (this) {
            count = ++saveCount;
        }
        Log.d(TAG, "track " + eventName + ", tid=" + tid + ", data=" + (trackData == null ? null : trackData.getData()));
        StepCallBack callBack = stepCallBack;
        if (callBack != null) {
            callBack.step(System.currentTimeMillis(), count, cookie);
        }
    }

    /** Everything tracked so far in this process, oldest first. */
    public static List<Tracked> tracked() {
        synchronized (TRACKED) {
            return Collections.unmodifiableList(new ArrayList<>(TRACKED));
        }
    }

    /** Forgets the tracked events (between tests). */
    public static void clearTracked() {
        synchronized (TRACKED) {
            TRACKED.clear();
        }
    }

    /** One tracked event. */
    public static final class Tracked {
        public final String eventId;

        Tracked(String eventId) {
            this.eventId = eventId;
        }
    }
}
