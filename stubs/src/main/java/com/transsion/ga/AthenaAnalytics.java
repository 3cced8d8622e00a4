/* Stand-in for the Athena analytics library: keeps and logs the events tracked through it. */
package com.transsion.ga;

import android.os.Bundle;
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

    private final int appId;
    private final String cookie = UUID.randomUUID().toString();
    private volatile StepCallBack stepCallBack;
    private int saveCount;

    private AthenaAnalytics(int appId) {
        this.appId = appId;
    }

    /** One client per id. */
    public static AthenaAnalytics getInstance(int appId) {
        synchronized (INSTANCES) {
            AthenaAnalytics instance = INSTANCES.get(appId);
            if (instance == null) {
                instance = new AthenaAnalytics(appId);
                INSTANCES.put(appId, instance);
            }
            return instance;
        }
    }

    public void setStepCallback(StepCallBack callBack) {
        this.stepCallBack = callBack;
    }

    /**
     * Stores the event (with a copy of its values), logs it, and then tells the step callback.
     */
    public void track(String eventName, TrackData trackData, int tid) {
        Tracked tracked = new Tracked(appId, eventName, tid,
                trackData == null ? new Bundle() : trackData.getData());
        int count;
        synchronized (TRACKED) {
            TRACKED.add(tracked);
        }
        synchronized (this) {
            count = ++saveCount;
        }
        Log.d(TAG, "track " + tracked);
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
        /** The id the client was created with. */
        public final int appId;
        public final String eventId;
        public final int tid;
        public final Bundle data;

        Tracked(int appId, String eventId, int tid, Bundle data) {
            this.appId = appId;
            this.eventId = eventId;
            this.tid = tid;
            this.data = data;
        }

        @Override
        public String toString() {
            return "{eventId=" + eventId + ", tid=" + tid + ", appId=" + appId + ", data=" + data + "}";
        }
    }
}
