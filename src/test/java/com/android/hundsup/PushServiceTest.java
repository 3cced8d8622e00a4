/*
 * Covers the service's fetch, store and show cycle and the gates in front of it. The class rule
 * serves two show-type "0001" pushes: 1001 plain, and 1002 with an all-day garyTime window and
 * gaidTag 1. Tests start PushService, or call Host.presenter(app).start, with a source number,
 * then inspect LocalDataSource, SP, the server's request log and the AthenaCust and
 * AthenaAnalytics recorders. Together they check what a fetch stores, which ids it sends back,
 * when a fetch is skipped, how consent gates tracking, how history is trimmed and when the
 * multi-process service stops itself.
 */
package com.android.hundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.app.HundsUpAppInitializer;
import com.android.hundsup.utils.DateUtil;
import com.android.hundsup.utils.SP;
import com.android.push.hundsup.R;
import com.google.gson.JsonArray;
import com.transsion.athenacust.AthenaCust;
import com.transsion.commonlib.config.CSLib;
import com.transsion.commonlib.util.PrivacyPolicyUtil;
import com.transsion.ga.AthenaAnalytics;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private Application app;

    /**
     * The all-day window on 1002 is a rule that holds a message back (see ShowRulesTest), so only
     * 1001 is expected on screen.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server(Host.pushes(
                Host.push("1001", "0001", ""),
                Host.push("1002", "0001", "\"garyTime\":\"00:00:00-23:59:59\",\"gaidTag\":1")));

    @Before
    public void setUp() {
        app = Host.setUp();
    }

    @Test
    public void startFetchesStoresBothShowsOneAndLaterFetchSendsStoredIds() throws Exception {
        // The request count is shared across the class, so this test indexes the log from
        // requestsBefore.
        int requestsBefore = Host.serverRequests();
        Host.startService(1);
        Host.settle(() -> Host.messages(app).size() == 2 && Host.messages(app).get(0).completed);

        List<View> overlays = Host.overlays(app);
        assertEquals(1, overlays.size());
        assertEquals("App 1001", ((TextView) overlays.get(0).findViewById(R.id.notify_title)).getText().toString());
        assertEquals(View.VISIBLE, overlays.get(0).findViewById(R.id.notify_image).getVisibility());
        JsonArray requests = Host.serverLog().getAsJsonArray("requests");
        // The first request carries an empty pushIds list because nothing has been stored yet.
        assertEquals(0, requests.get(requestsBefore).getAsJsonObject().getAsJsonArray("pushIds").size());
        // Interval, minimum impression gap, URL package and gaidTag are taken from the served
        // response and kept locally.
        assertEquals(3600000L, LocalDataSource.getInstance(app).getIntervalTime());
        assertEquals(60000, LocalDataSource.getInstance(app).getMinImpInterval());
        assertEquals("com.example.browser", LocalDataSource.getInstance(app).getUrlPackage());
        assertEquals(1, SP.getSP().getInt("gaidTag", 0));
        // The request-result event reports result 2 and both received ids, comma-joined in arrival
        // order.
        assertTrue(AthenaCust.submitted().stream().anyMatch(e -> e.eventId.equals("aud_hangup_reqresul_ep")
                && e.bundle.getInt("result") == 2 && "1001,1002".equals(e.bundle.getString("pushid"))));

        // Clearing the last request time lets the second start fetch again instead of waiting out
        // the hour.
        LocalDataSource.getInstance(app).setLastRequestTime(0);
        Host.startService(2);
        Host.settle(() -> Host.serverRequests() == requestsBefore + 2);
        // The second request sends back both stored ids.
        assertEquals("[\"1001\",\"1002\"]", Host.serverLog().getAsJsonArray("requests").get(requestsBefore + 1)
                .getAsJsonObject().getAsJsonArray("pushIds").toString());
        Host.idleFor(500);
        // The same two pushes come back, but they are not stored twice.
        assertEquals(2, Host.messages(app).size());
    }

    private static boolean tracked(String eventId) {
        return AthenaAnalytics.tracked().stream().anyMatch(t -> t.eventId.equals(eventId));
    }

    @Test
    public void sourceSevenStopsAndTrackingWaitsForConsent() throws Exception {
        // Source 7 stops before any request is counted.
        Host.presenter(app).start(7);
        assertEquals(0, LocalDataSource.getInstance(app).getRequestCount());
        PrivacyPolicyUtil.setPrivacyPolicyAgreed(false);
        // A request time of now means start(2) makes no fetch, and with consent withdrawn it
        // tracks nothing.
        LocalDataSource.getInstance(app).setLastRequestTime(System.currentTimeMillis());
        Host.presenter(app).start(2);
        assertTrue(AthenaAnalytics.tracked().isEmpty());
        PrivacyPolicyUtil.setPrivacyPolicyAgreed(true);
        Host.presenter(app).start(3);
        assertTrue(tracked("aud_hangup_attoshow3_ep"));
        // Once consent is given, start(3) tracks exactly one event.
        assertEquals(1, AthenaAnalytics.tracked().size());
    }

    @Test
    public void failedFetchIsCountedAndTracked() throws Exception {
        // With the initializer called as init(false, true), the fetch in this test is expected to
        // fail.
        HundsUpAppInitializer.init(false, true);
        Host.presenter(app).start(2);
        Host.settle(() -> LocalDataSource.getInstance(app).getRequestFailCount() == 1);
        assertTrue(AthenaCust.submitted().stream().anyMatch(e -> e.eventId.equals("aud_hangup_reqresul_ep")
                && e.bundle.getInt("result") == 1));
    }

    @Test
    public void unshownLocalMessageIsRetriedBeforeAnyFetchAndUntrackedWithoutConsent() throws Exception {
        MessageBean stored = new MessageBean();
        stored.pushId = "local1";
        stored.setRequestId("req-local1");
        stored.showType = "002";
        // A fixed large endTime keeps the expiry rule from firing.
        stored.endTime = 4102444800000L;
        LocalDataSource.getInstance(app).saveMessage(stored);
        PrivacyPolicyUtil.setPrivacyPolicyAgreed(false);
        Host.presenter(app).start(2);
        assertTrue(Host.messages(app).get(0).completed);
        // The stored message is shown and completed without any fetch being counted, and with no
        // consent no AthenaCust event is submitted.
        assertEquals(0, LocalDataSource.getInstance(app).getRequestCount());
        assertTrue(AthenaCust.submitted().isEmpty());
    }

    @Test
    public void requestsKeepTheirIntervalAndDailyLimitWithNewDayReset() throws Exception {
        LocalDataSource local = LocalDataSource.getInstance(app);
        // Before any server value arrives, the interval defaults to 4 hours.
        assertEquals(4 * 3600000L, local.getIntervalTime());
        int requests = Host.serverRequests();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, start(2) counts no request; the network is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.presenter(app).start(2);
        assertEquals(0, local.getRequestCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The last request was 3 h ago, under the 4 h interval, so again nothing is counted.
        local.setLastRequestTime(System.currentTimeMillis() - 3 * 3600000L);
        Host.presenter(app).start(2);
        assertEquals(0, local.getRequestCount());

        // Interval cleared, date set to today and 24 requests already counted: enough to reach the
        // daily limit, so checkser3 is tracked and the server sees no request.
        local.setLastRequestTime(0);
        local.recordDate(DateUtil.getDateString());
        for (int i = 0; i < 24; i++) {
            local.increaseRequestCount(true);
        }
        Host.presenter(app).start(2);
        assertTrue(tracked("aud_hangup_checkser3_ep"));
        assertEquals(requests, Host.serverRequests());

        // "00-00" never equals today's date string, so the count resets; this start counts 1 and
        // tracks checkser0.
        local.recordDate("00-00");
        Host.presenter(app).start(2);
        assertEquals(1, local.getRequestCount());
        assertTrue(tracked("aud_hangup_checkser0_ep"));
        Host.settle(() -> Host.serverRequests() == requests + 1 && Host.messages(app).size() == 2);
    }

    @Test
    public void historyIsKeptToThirtyMessagesAndABadIntervalIsIgnored() throws Exception {
        LocalDataSource local = LocalDataSource.getInstance(app);
        // Fills history with 30 completed messages before a fetch adds one more.
        for (int i = 0; i < 30; i++) {
            MessageBean old = new MessageBean();
            old.pushId = "old" + i;
            old.setRequestId("req-old" + i);
            old.showType = "0001";
            local.saveMessage(old);
            local.completeMessage(old);
        }
        // Replacing "3600000" with "1.5" serves a non-integer interval; the finally block restores
        // the class-wide push list for the other tests.
        Host.setPushes(Host.pushes(Host.push("1003", "0001", "\"garyTime\":\"00:00:00-23:59:59\"")).replace("3600000", "1.5"));
        try {
            Host.presenter(app).start(2);
            Host.settle(() -> Host.messages(app).stream().anyMatch(m -> "1003".equals(m.pushId)));
        } finally {
            Host.setPushes(Host.pushes(Host.push("1001", "0001", ""),
                    Host.push("1002", "0001", "\"garyTime\":\"00:00:00-23:59:59\",\"gaidTag\":1")));
        }
        List<MessageBean> kept = Host.messages(app);
        // 31 messages are cut back to 30 by dropping the oldest, old0, and the bad interval leaves
        // the 4 h default in place.
        assertEquals(30, kept.size());
        assertFalse(kept.stream().anyMatch(m -> "old0".equals(m.pushId)));
        assertEquals(4 * 3600000L, local.getIntervalTime());
    }

    @Test
    public void multiProcessServiceStopsItselfThirtySecondsAfterLastStart() throws Exception {
        CSLib.IS_MULTI_PROCESS = true;
        // A request time of now keeps these starts from fetching, so only the stop timer is
        // exercised.
        LocalDataSource.getInstance(app).setLastRequestTime(System.currentTimeMillis());
        ServiceController<PushService> service = Host.startService(3);
        // Started at 0 and restarted at 20 s; still running at 40 s but stopped by 51 s, which
        // puts the 30 s timer from the last start, not the first.
        Host.idleFor(20000);
        service.startCommand(0, 2);
        Host.idleFor(20000);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        Host.idleFor(11000);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        DsBean late = new DsBean();
        late.requestID = "r-late";
        // A DsBean saved through the instance held from before destroy leaves no rows behind.
        LocalDataSource before = LocalDataSource.getInstance(app);
        service.destroy();
        before.saveDsData(late);
        assertTrue(Host.dsRows(app).isEmpty());
    }
}
