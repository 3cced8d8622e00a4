/* Stand-in for the Athena analytics library: builds one custom event and keeps it on submit. */
package com.transsion.athenacust;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AthenaCust {

    private static final String TAG = "AthenaCust";

    public static final String KIND_PV = "pv";
    public static final String KIND_CLICK = "click";
    public static final String KIND_COMMON = "common";

    private static final List<Event> SUBMITTED = new ArrayList<>();

    private final String eventId;
    private final int tid;
    private String kind;
    private Bundle bundle;
    private Bundle extra;
    private ArrayList<Bundle> bundleList;
    private long time;
    private long endTime;
    private int appState;
    private String pageId;
    private String pageUrl;
    private String prePageUrl;
    private String source;

    public AthenaCust(String eventId, int tid) {
        this.eventId = eventId;
        this.tid = tid;
    }

    /** A page view from time to endTime (ms) in the given app state. */
    public AthenaCust trackPV(long time, long endTime, int appState, Bundle bundle) {
        this.kind = KIND_PV;
        this.time = time;
        this.endTime = endTime;
        this.appState = appState;
        this.bundle = bundle;
        return this;
    }

    /** A click; extra is an optional second payload. */
    public AthenaCust trackClick(Bundle bundle, Bundle extra) {
        this.kind = KIND_CLICK;
        this.bundle = bundle;
        this.extra = extra;
        return this;
    }

    /** A common event; extra is an optional second payload. */
    public AthenaCust trackCommon(Bundle bundle, Bundle extra) {
        this.kind = KIND_COMMON;
        this.bundle = bundle;
        this.extra = extra;
        return this;
    }

    /** A common event made of a list of items plus one bundle shared by them. */
    public AthenaCust trackCommon(ArrayList<Bundle> bundleList, Bundle bundle) {
        this.kind = KIND_COMMON;
        this.bundleList = bundleList;
        this.bundle = bundle;
        return this;
    }

    public AthenaCust setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public AthenaCust setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public AthenaCust setPrePageUrl(String prePageUrl) {
        this.prePageUrl = prePageUrl;
        return this;
    }

    public AthenaCust setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Keeps a copy of the event as it stands and logs it. An event with no track call is dropped.
     */
    public void submit() {
        if (kind == null) {
            Log.w(TAG, "submit without a track call dropped: " + eventId);
            return;
        }
        ArrayList<Bundle> listCopy = null;
        if (bundleList != null) {
            listCopy = new ArrayList<>();
            for (Bundle item : bundleList) {
                listCopy.add(copy(item));
            }
        }
        Event event = new Event(eventId, tid, kind, copy(bundle), copy(extra),
                listCopy == null ? null : Collections.unmodifiableList(listCopy),
                time, endTime, appState, pageId, pageUrl, prePageUrl, source);
        synchronized (SUBMITTED) {
            SUBMITTED.add(event);
        }
        Log.d(TAG, "submit " + event);
    }

    private static Bundle copy(Bundle bundle) {
        return bundle == null ? null : new Bundle(bundle);
    }

    /** Every event submitted so far in this process, oldest first. */
    public static List<Event> submitted() {
        synchronized (SUBMITTED) {
            return Collections.unmodifiableList(new ArrayList<>(SUBMITTED));
        }
    }

    /** Forgets the submitted events (between tests). */
    public static void clearSubmitted() {
        synchronized (SUBMITTED) {
            SUBMITTED.clear();
        }
    }

    /** One submitted event. bundle, extra and bundleList are null when not given. */
    public static final class Event {
        public final String eventId;
        public final int tid;
        /** KIND_PV, KIND_CLICK or KIND_COMMON. */
        public final String kind;
        public final Bundle bundle;
        public final Bundle extra;
        public final List<Bundle> bundleList;
        public final long time;
        public final long endTime;
        public final int appState;
        public final String pageId;
        public final String pageUrl;
        public final String prePageUrl;
        public final String source;

        Event(String eventId, int tid, String kind, Bundle bundle, Bundle extra,
              List<Bundle> bundleList, long time, long endTime, int appState, String pageId,
              String pageUrl, String prePageUrl, String source) {
            this.eventId = eventId;
            this.tid = tid;
            this.kind = kind;
            this.bundle = bundle;
            this.extra = extra;
            this.bundleList = bundleList;
            this.time = time;
            this.endTime = endTime;
            this.appState = appState;
            this.pageId = pageId;
            this.pageUrl = pageUrl;
            this.prePageUrl = prePageUrl;
            this.source = source;
        }

        @Override
        public String toString() {
            return "{eventId=" + eventId + ", tid=" + tid + ", kind=" + kind + ", bundle=" + bundle
                    + ", extra=" + extra + ", bundleList=" + bundleList + ", time=" + time
                    + ", endTime=" + endTime + ", appState=" + appState + ", pageId=" + pageId
                    + ", pageUrl=" + pageUrl + ", prePageUrl=" + prePageUrl + ", source=" + source
                    + "}";
        }
    }
}
