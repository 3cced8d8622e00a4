/*
 * Checks how StatsManager stores and uploads events. Show and click events for one request id go
 * into a single DsBean row in LocalDataSource, and rows are sent to the server's stats log and
 * deleted only when the upload succeeds. Cached rows are uploaded by a start with source 1 or by
 * the no-argument start, but not by source 2. Host.dsRows reads the stored rows after each step.
 */
package com.android.hundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.hundsup.app.HundsUpAppInitializer;
import com.android.hundsup.common.stats.StatsManager;
import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.log.CS;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private Application app;

    @ClassRule
    public static final ExternalResource SERVER = Host.server(Host.pushes());

    @Before
    public void setUp() {
        app = Host.setUp();
    }

    /**
     * A show event for this request id, with fixed push id, notification-enabled flag and show
     * type "0001".
     */
    private static void show(String requestId) {
        new StatsManager.Builder().setEvent("show").addProperty("request_id", requestId).addProperty("push_id", "p")
                .addProperty("is_notification_enabled", "true").addProperty("show_type", "0001").onEvent();
    }

    private static void click(String requestId) {
        new StatsManager.Builder().setEvent("click").addProperty("request_id", requestId).addProperty("push_id", "p")
                .addProperty("jump_way", "2").onEvent();
    }

    @Test
    public void showAndClickMergeIntoOneRowWhileOffline() {
        // Going offline keeps the rows from being uploaded, so the merged row can still be read.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show("r-merge");
        click("r-merge");
        List<DsBean> rows = Host.dsRows(app);
        assertEquals(1, rows.size());
        // The merged row holds both times, the show type from the show event and the openWay taken
        // from the click's jump_way.
        assertTrue(rows.get(0).showTime > 0 && rows.get(0).clickTime > 0);
        assertEquals("0001", rows.get(0).showType);
        assertEquals("2", rows.get(0).openWay);
    }

    @Test
    public void eventIsUploadedAndDeletedOnlyOnSuccess() throws Exception {
        show("r-ok");
        // Online, the row is deleted once it has been sent, and the server log holds its request
        // id.
        Host.settle(() -> Host.dsRows(app).isEmpty());
        assertTrue(Host.serverLog().getAsJsonArray("stats").toString().contains("\"requestID\":\"r-ok\""));

        // With init(false, false), logging is off and the next upload is expected to fail.
        HundsUpAppInitializer.init(false, false);
        assertFalse(CS.log.isLoggingEnabled());
        show("r-fail");
        // Idle, real sleep, then idle again gives the upload on another thread time to finish; the
        // failed row must still be stored.
        Host.idleFor(1000);
        Thread.sleep(300);
        Host.idleFor(100);
        assertEquals("r-fail", Host.dsRows(app).get(0).requestID);
    }

    private static DsBean cached(String requestId) {
        DsBean cached = new DsBean();
        cached.requestID = requestId;
        cached.pushID = "p";
        cached.showTime = 5;
        return cached;
    }

    @Test
    public void startWithSourceOneUploadsCachedRowsThenChecksMessagesAndOtherSourcesDoNot() throws Exception {
        LocalDataSource local = LocalDataSource.getInstance(app);
        local.saveDsData(cached("r-cached"));
        int requests = Host.serverRequests();

        // A start with source 2 fetches but leaves the cached row unsent.
        Host.startService(2);
        Host.settle(() -> Host.serverRequests() == requests + 1);
        assertEquals(1, Host.dsRows(app).size());
        assertFalse(Host.serverLog().getAsJsonArray("stats").toString().contains("r-cached"));

        // Clearing the request time lets source 1 fetch as well, and it uploads and deletes the
        // cached row.
        local.setLastRequestTime(0);
        Host.startService(1);
        Host.settle(() -> Host.dsRows(app).isEmpty() && Host.serverRequests() == requests + 2);
        assertTrue(Host.serverLog().getAsJsonArray("stats").toString().contains("\"requestID\":\"r-cached\""));

        local.saveDsData(cached("r-start"));
        // The no-argument start also uploads cached rows.
        Host.presenter(app).start();
        Host.settle(() -> Host.dsRows(app).isEmpty());
    }
}
