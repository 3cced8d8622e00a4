/*
 * Plays the host app's part around the library in Robolectric tests: a local Python push server
 * run per test class, JSON builders for what it serves, a setUp that resets library singletons,
 * and readers for overlays, stored rows and the server's log. Tests call setUp first, then drive
 * the service or presenter and wait with settle. settle advances the paused main looper while
 * other threads finish in real time.
 */
package com.android.hundsup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.hundsup.app.HundsUpAppInitializer;
import com.android.hundsup.common.stats.StatsManager;
import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.source.IDataSource;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.data.source.remote.RemoteDataSource;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.athenacust.AthenaCust;
import com.transsion.commonlib.config.CSLib;
import com.transsion.commonlib.util.PrivacyPolicyUtil;
import com.transsion.core.CoreUtil;
import com.transsion.ga.AthenaAnalytics;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a host app does for the library in the tests, and the stand-in push server they talk to.
 */
public final class Host {
    /**
     * Port 19090 is repeated in the readiness probe in startServer; both must change together.
     */
    static final String SERVER = "http://127.0.0.1:19090";
    /**
     * Static, so only one server runs at a time; after() stops whichever process the last before()
     * started.
     */
    private static Process server;
    /**
     * Set by startServer; setPushes before any server rule has run writes to a null path and
     * throws.
     */
    private static Path pushesFile;

    private Host() {
    }

    /** The stand-in push server for a test class, serving pushesJson. */
    public static ExternalResource server(String pushesJson) {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                startServer(pushesJson);
            }

            @Override
            protected void after() {
                // destroy only signals the process; waitFor blocks until it has exited, so the
                // port is free for the next class's server.
                server.destroy();
                try {
                    server.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

    /** Starts the stand-in push server (stubs/push_server.py) with the sample images beside pushesJson. */
    private static void startServer(String pushesJson) throws Exception {
        // A new temp directory per start keeps one test class's pushes.json from reaching another.
        Path dir = Files.createTempDirectory("pushes");
        for (String image : new String[]{"icon.png", "picture.png"}) {
            Files.copy(Paths.get("stubs/sample", image), dir.resolve(image), StandardCopyOption.REPLACE_EXISTING);
        }
        pushesFile = dir.resolve("pushes.json");
        // Written before the process starts, so the file exists when the server is handed its
        // path.
        setPushes(pushesJson);
        server = new ProcessBuilder("python3", "stubs/push_server.py", pushesFile.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        // Polls until the port accepts a connection: up to 100 tries 100 ms apart, about 10 s,
        // then IllegalStateException. Each probe socket is closed at once by try-with-resources.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 19090)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("push server did not start");
    }

    public static void setPushes(String pushesJson) throws Exception {
        Files.write(pushesFile, pushesJson.getBytes(StandardCharsets.UTF_8));
    }

    /** What the server received so far: "requests" and "stats". */
    public static JsonObject serverLog() {
        // GETs /log and parses the body as one JSON object; any network or parse error becomes an
        // AssertionError, so the calling test fails there.
        try (InputStream in = new URL(SERVER + "/log").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static int serverRequests() {
        return serverLog().getAsJsonArray("requests").size();
    }

    /** One push as the server sends it; extra is more JSON members, e.g. "\"garyTime\":\"...\"". */
    public static String push(String pushId, String showType, String extra) {
        // Example: push("7", "X", "") gives pushId "7", materielId "m7", appName "App 7", title
        // "Title 7" and text "Text 7", with all three image URLs on this server. A non-empty extra
        // is appended after a comma, so it must be whole members with no leading comma.
        return "{\"pushId\":\"" + pushId + "\",\"materielId\":\"m" + pushId + "\",\"materielCode\":\"" + showType + "\","
                + "\"startTime\":1700000000000,\"endTime\":4102444800000,\"appName\":\"App " + pushId + "\","
                + "\"materielTitle\":\"Title " + pushId + "\",\"materielDsc\":\"Text " + pushId + "\","
                + "\"iconUrl\":\"" + SERVER + "/img/icon.png\",\"thumbnailUrl\":\"" + SERVER + "/img/picture.png\","
                + "\"npImage\":\"" + SERVER + "/img/picture.png\"" + (extra.isEmpty() ? "" : "," + extra) + "}";
    }

    public static String pushes(String... pushes) {
        // The config values are JSON strings, not numbers; pushes are comma-joined, so no
        // arguments gives an empty array.
        return "{\"config\":{\"intervalTime\":\"3600000\",\"packageName\":\"com.example.browser\",\"minImpInterval\":\"1\"},"
                + "\"pushes\":[" + String.join(",", pushes) + "]}";
    }

    /** A fresh host: consent recorded, overlay and phone state granted, library initialised. */
    public static Application setUp() {
        // Singletons and the analytics records are cleared first because static state would
        // otherwise carry over from an earlier test in the same JVM.
        Application app = RuntimeEnvironment.getApplication();
        LocalDataSource.destroyInstance();
        RemoteDataSource.destroyInstance();
        StatsManager.destroyInstance();
        AthenaCust.clearSubmitted();
        AthenaAnalytics.clearTracked();
        CSLib.IS_MULTI_PROCESS = false;
        CoreUtil.init(app);
        PrivacyPolicyUtil.setPrivacyPolicyAgreed(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        HundsUpAppInitializer.init(true, true);
        return app;
    }

    /** A presenter over the library's own data sources and view, as PushService joins them. */
    public static PushServicePresenter presenter(Context context) {
        return new PushServicePresenter(context, LocalDataSource.getInstance(context), RemoteDataSource.getInstance(),
                new PushNotificationManager(context));
    }

    public static ServiceController<PushService> startService(int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushService.class).putExtra("source", source);
        // Builds the service with the source extra, then runs onCreate and onStartCommand with
        // flags 0 and start id 1.
        return Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the main looper, 50 ms of its clock a step, until done holds or 15 s pass. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, while each step moves only the looper's own clock by 50
        // ms, so delayed main-thread messages fire quickly. The 20 ms sleep gives work on other
        // threads real time to progress.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("did not settle");
    }

    /** Runs the main looper's clock forward. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static List<View> overlays(Context context) {
        // Views currently added through the window manager, read from Robolectric's shadow of it.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    public static List<MessageBean> messages(Context context) {
        Collector<MessageBean> messages = new Collector<>();
        // result is read right after the call, which relies on the callback running before
        // getMessageList returns; otherwise the list would come back empty.
        LocalDataSource.getInstance(context).getMessageList(messages);
        return messages.result;
    }

    public static List<DsBean> dsRows(Context context) {
        Collector<DsBean> rows = new Collector<>();
        LocalDataSource.getInstance(context).getDsData(rows);
        return rows.result;
    }

    /** Keeps what a synchronous LocalDataSource load delivers; nothing for no data. */
    private static final class Collector<T> implements IDataSource.GetDataListCallback<T> {
        final List<T> result = new ArrayList<>();

        @Override
        public void onDataListLoaded(List<T> dataList) {
            result.addAll(dataList);
        }

        @Override
        public void onDataNotAvailable() {
        }
    }
}
