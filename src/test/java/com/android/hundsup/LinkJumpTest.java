/*
 * Walks LinkJumpHelper.jumpToLink through its fallbacks in one test, installing handler apps step
 * by step and checking both the returned result and the intent that was started.
 */
package com.android.hundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.link.LinkJumpHelper;
import com.android.hundsup.link.LinkJumpHelper.LinkJumpResult;
import com.android.hundsup.utils.SP;
import com.transsion.core.deviceinfo.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkJumpTest {
    private static final String URL = "https://example.com/page?id=1";

    /**
     * Registers an activity named packageName.Main with the filter, so intents matching it resolve
     * to this package.
     */
    private static void install(Application app, String packageName, IntentFilter filter) {
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private static IntentFilter viewHttps() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        return filter;
    }

    @Test
    public void eachFallbackIsTakenInTurn() {
        Application app = Host.setUp();
        // Makes startActivity throw when no installed activity resolves the intent.
        shadowOf(app).checkActivities(true);
        install(app, "com.example.anybrowser", viewHttps());

        // Nothing handles the scheme link and no target browser is stored, so a plain https view
        // intent is started; its null package shows that no browser was forced.
        assertEquals(LinkJumpResult.BROWSER, LinkJumpHelper.jumpToLink(app, "nobody://takes/this", URL, null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(started.getPackage());
        assertEquals(URL, started.getDataString());

        // Once Chrome is installed it is chosen ahead of the generic browser, and the empty link
        // is skipped.
        install(app, "com.android.chrome", viewHttps());
        assertEquals(LinkJumpResult.CHROME, LinkJumpHelper.jumpToLink(app, "", URL, null));
        assertEquals("com.android.chrome", shadowOf(app).getNextStartedActivity().getPackage());

        install(app, "com.example.browser", viewHttps());
        // With the stored URL package and gaidTag 1, the named browser wins and
        // DeviceInfo.getGAId() is appended as sessionid; URL already has a query, hence
        // &sessionid= rather than ?.
        LocalDataSource.getInstance(app).setUrlPackageName("com.example.browser");
        SP.getSP().putInt("gaidTag", 1);
        assertEquals(LinkJumpResult.SPECIFY_APP, LinkJumpHelper.jumpToLink(app, null, URL, null));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.browser", started.getPackage());
        assertEquals(URL + "&sessionid=" + DeviceInfo.getGAId(), started.getDataString());

        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // An empty URL with an installed launchable package falls through to opening that app.
        install(app, "com.example.app", launcher);
        assertEquals(LinkJumpResult.APP, LinkJumpHelper.jumpToLink(app, null, "", "com.example.app"));
        assertEquals("com.example.app", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // An empty package, an uninstalled package and a URL with no scheme all fail, and none of
        // them starts an activity.
        assertEquals(LinkJumpResult.FAILED, LinkJumpHelper.jumpToLink(app, null, "", ""));
        assertEquals(LinkJumpResult.FAILED, LinkJumpHelper.jumpToLink(app, null, "", "com.example.missing"));
        assertEquals(LinkJumpResult.FAILED, LinkJumpHelper.jumpToLink(app, null, "no-scheme", "com.example.app"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
