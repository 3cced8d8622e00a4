/*
 * Checks the floating overlay shown for a show-type "0001" push that carries a deep link. setUp
 * starts the service with source 1 and does not return until one overlay window exists and the
 * stored message is completed, so every test begins with the overlay on screen. The tests then
 * drive the three ways it leaves (a click that opens the deep link, a timed auto-hide and an
 * upward fling) and check each through AthenaCust result codes and the server's stats log.
 */
package com.android.hundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.hundsup.link.LinkJumpHelper;
import com.android.push.hundsup.R;
import com.google.gson.JsonArray;
import com.transsion.athenacust.AthenaCust;
import com.transsion.ga.AthenaAnalytics;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private static final String DEEP_LINK = "hundsup://open/2001";
    private Application app;
    /**
     * Length of the server's stats array before this test starts the service; the server lives for
     * the whole class, so only entries from this index on belong to the current test.
     */
    private int statsBefore;

    @ClassRule
    public static final ExternalResource SERVER = Host.server(Host.pushes(Host.push("2001", "0001",
                "\"deepLink\":\"" + DEEP_LINK + "\",\"url\":\"https://example.com/2001\"")));

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        // Read before startService, so the index of this test's show entry is known.
        statsBefore = stats().size();
        Host.startService(1);
        Host.settle(() -> !Host.overlays(app).isEmpty() && Host.messages(app).get(0).completed);
    }

    @Test
    public void showIsRecordedAndClickOpensDeepLink() throws Exception {
        // The first stats entry past statsBefore must be this overlay's show, tagged showType
        // 0001.
        Host.settle(() -> stats().size() > statsBefore && stats().get(statsBefore).toString().contains("\"showType\":\"0001\""));
        assertTrue(hasEvent("aud_hangup_show_ep", 3));
        Host.settle(() -> AthenaAnalytics.tracked().stream().anyMatch(t -> t.eventId.equals("aud_hangup_attoshow6_ep")));

        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.reader";
        handler.activityInfo.name = "com.example.reader.Main";
        // Registers an activity for the deep link's VIEW intent, so the link resolves to an
        // installed app and the stats can report the APP jump result.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(DEEP_LINK)), handler);
        Host.overlays(app).get(0).findViewById(R.id.notify_ll).performClick();

        // The click starts an activity whose data is the deep link itself.
        assertEquals(DEEP_LINK, shadowOf(app).getNextStartedActivity().getDataString());
        Host.settle(() -> stats().toString().contains("\"openWay\":\"" + LinkJumpHelper.LinkJumpResult.APP + "\""));
        assertTrue(hasEvent("aud_hangup_click_ep", 1));
        Host.settle(() -> Host.overlays(app).isEmpty());
    }

    @Test
    public void autoHideAfterFiveSecondsIsTracked() throws Exception {
        // Still on screen after 4 s, and gone with click result 2 by 5.5 s: the auto-hide fires
        // somewhere in between.
        Host.idleFor(4000);
        assertEquals(1, Host.overlays(app).size());
        Host.idleFor(1500);
        assertTrue(hasEvent("aud_hangup_click_ep", 2));
        Host.settle(() -> Host.overlays(app).isEmpty());
    }

    @Test
    public void flingUpDismissesAndIsTracked() throws Exception {
        View panel = Host.overlays(app).get(0).findViewById(R.id.notify_ll);
        long t = SystemClock.uptimeMillis();
        // Down at y 300, move to 200, up at 100 within 20 ms: a 200 px upward drag that fast is
        // the fling, and it records result 3.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(hasEvent("aud_hangup_click_ep", 3));
        Host.settle(() -> Host.overlays(app).isEmpty());
    }

    /**
     * True if any submitted event has this id and this integer "result" in its bundle.
     */
    private static boolean hasEvent(String eventId, int result) {
        return AthenaCust.submitted().stream().anyMatch(e -> e.eventId.equals(eventId) && e.bundle.getInt("result") == result);
    }

    private static JsonArray stats() {
        return Host.serverLog().getAsJsonArray("stats");
    }
}
