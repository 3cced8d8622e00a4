/*
 * Runs the native-notification path of the push service under Robolectric, with the class rule
 * serving one push of show type "002" that carries an APK package name, URL and MD5. Each test
 * takes its Application from Host.setUp and reads posted notifications through the shadow
 * NotificationManager. The first test follows a posted notification through its custom view and
 * its content intent to PushNotificationReceiver, then checks the forwarded download broadcast and
 * the stats entry. The second drives NativePushNotificationHelper directly to check how
 * notification ids are reused, and the third installs the advertised package first and expects
 * nothing to be posted.
 */
package com.android.hundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.hundsup.data.model.bean.NativePushData;
import com.android.hundsup.notify.NativePushNotification;
import com.android.hundsup.notify.NativePushNotificationHelper;
import com.android.push.hundsup.R;
import com.transsion.athenacust.AthenaCust;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NativePushTest {
    private Application app;
    /**
     * Shadow of the system NotificationManager, taken fresh in setUp because Robolectric gives
     * every test its own Application.
     */
    private ShadowNotificationManager notifications;

    /**
     * The third argument is spliced into the push JSON, so its escaped quotes must stay valid
     * JSON; the APK url points at Host.SERVER so the download link resolves to the same server.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server(Host.pushes(Host.push("3001", "002",
                "\"apkPkgName\":\"com.example.game\",\"url\":\"" + Host.SERVER + "/img/game.apk\",\"apkMD5\":\"abc\"")));

    @Before
    public void setUp() {
        app = Host.setUp();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void postedAndItsClickIsRecordedAndForwarded() throws Exception {
        Host.startService(1);
        Host.settle(() -> notifications.size() == 1);
        Notification notification = notifications.getNotification(1);
        // Channel, title and text come from the posted notification's extras; title and text are
        // derived from push id 3001 in the served payload.
        assertEquals("channel_hundsup_01", notification.getChannelId());
        assertEquals("Title 3001", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text 3001", notification.extras.getString(Notification.EXTRA_TEXT));
        // The custom RemoteViews are inflated into a throwaway FrameLayout, because that is how
        // the test can read the text view that the layout actually shows.
        View custom = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Title 3001", ((TextView) custom.findViewById(R.id.notify_nomal_title)).getText().toString());
        // Posting marks the stored message completed and records a show event with result 3, the
        // value the installed-package test expects to be 1 instead.
        assertTrue(Host.messages(app).get(0).completed);
        assertTrue(AthenaCust.submitted().stream().anyMatch(e -> e.eventId.equals("aud_hangup_show_ep") && e.bundle.getInt("result") == 3));

        // The tap goes to PushNotificationReceiver first rather than straight to a download, so
        // the receiver can record the click before forwarding it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushNotificationReceiver.class.getName(), tap.getComponent().getClassName());
        // Sending the PendingIntent makes the receiver rebroadcast ACTION_HANGUP_DOWNLOAD; the
        // broadcast is checked through Host.settle instead of right after send().
        notification.contentIntent.send();
        Host.settle(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> PushNotificationReceiver.ACTION_HANGUP_DOWNLOAD.equals(i.getAction())));
        Intent forwarded = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> PushNotificationReceiver.ACTION_HANGUP_DOWNLOAD.equals(i.getAction())).findFirst().get();
        // The forwarded broadcast is limited to the app's own package and carries the push id and
        // APK package name taken from the payload.
        assertEquals(app.getPackageName(), forwarded.getPackage());
        assertEquals("3001", forwarded.getStringExtra("push_id"));
        assertEquals("com.example.game", forwarded.getStringExtra("apk_pkg_name"));
        // The click also reaches the server's stats log with openWay DownloadApk.
        Host.settle(() -> Host.serverLog().getAsJsonArray("stats").toString().contains("\"openWay\":\"DownloadApk\""));
    }

    @Test
    public void idsCycleOneTwoOneAndAnEmptyImageStillPosts() throws Exception {
        // Three notifications are posted in turn, and each one must show up before the next is
        // posted, so the id assignment is seen in order.
        for (String title : new String[]{"first", "second", "third"}) {
            NativePushData data = new NativePushData();
            data.setTitle(title);
            data.setIconUrl(Host.SERVER + "/img/icon.png");
            // Only the third has an empty ngImage, which shows that a missing picture does not
            // stop it being posted.
            data.setNgImage("third".equals(title) ? "" : Host.SERVER + "/img/picture.png");
            NativePushNotificationHelper.getInstance().showNotification(new NativePushNotification(app, data));
            Host.settle(() -> notifications.getAllNotifications().stream()
                    .anyMatch(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))));
        }
        // Only two ids are used: "first" gets 1, "second" gets 2 and "third" takes 1 again,
        // replacing "first", which leaves two notifications.
        assertEquals(2, notifications.size());
        assertEquals("third", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("second", notifications.getNotification(2).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void installedApkIsOnlyCompletedAndTracked() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Installing the package named in the payload before the start is the case under test.
        shadowOf(app.getPackageManager()).installPackage(game);
        Host.startService(1);
        Host.settle(() -> !Host.messages(app).isEmpty() && Host.messages(app).get(0).completed);
        // The extra second of idling gives a late post time to appear before the count of zero is
        // asserted.
        Host.idleFor(1000);
        assertEquals(0, notifications.size());
        assertTrue(AthenaCust.submitted().stream().anyMatch(e -> e.eventId.equals("aud_hangup_show_ep") && e.bundle.getInt("result") == 1));
    }
}
