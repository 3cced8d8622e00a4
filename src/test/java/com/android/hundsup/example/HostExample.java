/*
 * Runs the library once the way a host app would, under Robolectric, and prints what came of it
 * instead of asserting. It agrees to the privacy policy, grants READ_PHONE_STATE and overlay
 * permission, initialises the library and starts PushService with source 1. It then steps the main
 * looper and prints the overlay windows, the posted notifications, the stored messages and the
 * server's /log response. The server address comes from the hundsup_debug_server string resource,
 * so that server has to be running before this test.
 */
package com.android.hundsup.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.hundsup.PushService;
import com.android.hundsup.app.HundsUpAppInitializer;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.source.IDataSource;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.push.hundsup.R;
import com.transsion.commonlib.util.PrivacyPolicyUtil;
import com.transsion.core.CoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * A host app starting the push library, run by ./start.sh against the stand-in push server.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // What the host app does: consent, the permissions it holds, then the library's start.
        Application app = RuntimeEnvironment.getApplication();
        CoreUtil.init(app);
        PrivacyPolicyUtil.setPrivacyPolicyAgreed(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        HundsUpAppInitializer.init(true, false);
        // The "source" extra is 1, and startCommand passes flags 0 and start id 1.
        Robolectric.buildService(PushService.class, new Intent(app, PushService.class).putExtra("source", 1))
                .create().startCommand(0, 1);

        // The main looper runs until the work settles: 3 s of its clock, at 50 ms a step.
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real sleeps between looper steps give work on other threads, such as network calls,
            // wall-clock time to finish.
            Thread.sleep(50);
        }

        // Overlays are views added to the WindowManager, read back through its shadow.
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View overlay : overlays) {
            System.out.println("overlay shown: " + ((TextView) overlay.findViewById(R.id.notify_title)).getText()
                    + " / " + ((TextView) overlay.findViewById(R.id.notify_des)).getText());
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification shown: " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // The stored list arrives through the callback; onDataNotAvailable prints a single line
        // instead.
        LocalDataSource.getInstance(app).getMessageList(new IDataSource.GetDataListCallback<MessageBean>() {
            @Override
            public void onDataListLoaded(List<MessageBean> messages) {
                for (MessageBean message : messages) {
                    System.out.println("stored message: pushId " + message.pushId + ", type " + message.showType
                            + ", completed " + message.completed);
                }
            }

            @Override
            public void onDataNotAvailable() {
                System.out.println("no stored message");
            }
        });
        // The server's /log endpoint is read in full and printed as UTF-8.
        try (InputStream log = new URL(app.getString(R.string.hundsup_debug_server) + "/log").openStream()) {
            System.out.println("push server received: " + new String(log.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
