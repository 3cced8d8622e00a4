/* Stand-in for the Athena analytics library: builds one custom event and keeps it on submit. */
package com.transsion.athenacust;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AthenaCust {

    private static final String TAG = "AthenaCust";

    private static final List<Event> SUBMITTED = new ArrayList<>();

    private final String eventId;
    private Bundle bundle;

    public AthenaCust(String eventId, int tid) {
        this.eventId = eventId;
    }

    /** A page view from time to endTime (ms) in the given app state; only the bundle is kept. */
    public AthenaCust trackPV(long time, long endTime, int appState, Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    /** A click; extra, an optional second payload, is not kept. */
    public AthenaCust trackClick(Bundle bundle, Bundle extra) {
        this.bundle = bundle;
        return this;
    }

    /** A common event; extra, an optional second payload, is not kept. */
    public AthenaCust trackCommon(Bundle bundle, Bundle extra) {
        this.bundle = bundle;
        return this;
    }

    /** A common event made of a list of items plus one bundle shared by them; the list is not kept. */
    public AthenaCust trackCommon(ArrayList<Bundle> bundleList, Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public AthenaCust setPageId(String pageId) {
        return this;
    }

    public AthenaCust setPageUrl(String pageUrl) {
        return this;
    }

    public AthenaCust setPrePageUrl(String prePageUrl) {
        return this;
    }

    public AthenaCust setSource(String source) {
        return this;
    }

    /** Keeps the event id and a copy of the bundle as they stand, and logs them. */
    public void submit() {
        Event event = new Event(eventId, bundle == null ? null : new Bundle(bundle));
        synchronized (SUBMITTED) {
            SUBMITTED.add(event);
        }
        Log.d(TAG, "submit " + eventId + " " + event.bundle);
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

    /** One submitted event; bundle is null when not given. */
    public static final class Event {
        public final String eventId;
        public final Bundle bundle;

        Event(String eventId, Bundle bundle) {
            this.eventId = eventId;
            this.bundle = bundle;
        }
    }
}
