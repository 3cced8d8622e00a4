/*
 * Checks PushServicePresenter.shouldIntercept and the picture-cache counter on messages built in
 * place, while the class rule passes no pushes to Host.pushes. Each intercept that holds a message
 * back records an aud_hangup_checklocal_ep event. interceptResults joins the result codes of those
 * events in order, so a single string assertion shows which rule fired each time.
 */
package com.android.hundsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.utils.SP;
import com.transsion.athenacust.AthenaCust;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShowRulesTest {
    private Application app;
    private LocalDataSource local;
    private PushServicePresenter presenter;

    @ClassRule
    public static final ExternalResource SERVER = Host.server(Host.pushes());

    @Before
    public void setUp() {
        app = Host.setUp();
        local = LocalDataSource.getInstance(app);
        presenter = Host.presenter(app);
    }

    /**
     * Both image URLs point at the test server, and the fixed large endTime keeps the expiry rule
     * from firing until a test lowers it.
     */
    private static MessageBean message(String pushId, String showType) {
        MessageBean message = new MessageBean();
        message.pushId = pushId;
        message.setRequestId("req-" + pushId);
        message.showType = showType;
        message.endTime = 4102444800000L;
        message.imgUrl = Host.SERVER + "/img/icon.png";
        message.thumbnailUrl = Host.SERVER + "/img/picture.png";
        return message;
    }

    /**
     * Comma-joined result codes of every checklocal event, in the order they were submitted.
     */
    private static String interceptResults() {
        return AthenaCust.submitted().stream().filter(e -> e.eventId.equals("aud_hangup_checklocal_ep"))
                .map(e -> String.valueOf(e.bundle.getInt("result"))).collect(Collectors.joining(","));
    }

    @Test
    public void eachRuleHoldsAMessageBack() {
        MessageBean hangUp = message("h1", "0001");
        MessageBean nativePush = message("n1", "002");
        local.saveMessage(hangUp);
        // No gray window, screen on, idle phone and no recent show: the message passes.
        assertFalse(presenter.shouldIntercept(hangUp, 11));

        // An all-day window intercepts (2), and so does the wrapping window 23:59:59-23:59:58,
        // which covers all but one second (2). A malformed window is ignored and stays in place
        // for the later checks.
        hangUp.grayTime = "00:00:00-23:59:59";
        assertTrue(presenter.shouldIntercept(hangUp, 11));
        hangUp.grayTime = "23:59:59-23:59:58";
        assertTrue(presenter.shouldIntercept(hangUp, 11));
        hangUp.grayTime = "malformed";
        assertFalse(presenter.shouldIntercept(hangUp, 11));

        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Screen off intercepts (4) and a ringing phone intercepts (5); each condition is undone
        // before the next one is tried.
        shadowOf(power).setIsInteractive(false);
        assertTrue(presenter.shouldIntercept(hangUp, 11));
        shadowOf(power).setIsInteractive(true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(presenter.shouldIntercept(hangUp, 11));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        // With the keyguard locked and source 22, the message is held back with result 6.
        assertTrue(presenter.shouldIntercept(hangUp, 22));
        shadowOf(keyguard).setKeyguardLocked(false);

        // With a minimum interval of 1 and the last hang-up show 30 s ago, the hang-up message is
        // held back (3).
        local.setMinImpInterval(1);
        SP.getSP().putLong(Constant.HANG_UP_SHOW_RECORD, System.currentTimeMillis() - 30000);
        assertTrue(presenter.shouldIntercept(hangUp, 11));
        // Native pushes keep their own show record, so this one passes until
        // NATIVE_PUSH_SHOW_RECORD is set, then is held back (3).
        assertFalse(presenter.shouldIntercept(nativePush, 11));
        SP.getSP().putLong(Constant.NATIVE_PUSH_SHOW_RECORD, System.currentTimeMillis() - 30000);
        assertTrue(presenter.shouldIntercept(nativePush, 11));

        // None of the rules so far completes the message; only expiry (1) marks it completed.
        assertFalse(Host.messages(app).get(0).completed);
        hangUp.endTime = System.currentTimeMillis() - 1;
        assertTrue(presenter.shouldIntercept(hangUp, 11));
        assertTrue(Host.messages(app).get(0).completed);
        assertEquals("2,2,4,5,6,3,3,1", interceptResults());
    }

    @Test
    public void fourthPictureCacheFailureCompletesTheMessage() {
        MessageBean message = message("c1", "0001");
        local.saveMessage(message);
        // The first three failures only raise the counter to 1, 2 and 3.
        for (int failures = 1; failures <= 3; failures++) {
            presenter.setPictureCacheCount(message, Constant.IMG_URL_SUFFIC, 0);
            assertEquals(failures, presenter.getPictureCacheCount(message, Constant.IMG_URL_SUFFIC));
            assertFalse(Host.messages(app).get(0).completed);
        }
        // The fourth failure completes the message and records show result 4.
        presenter.setPictureCacheCount(message, Constant.IMG_URL_SUFFIC, 0);
        assertTrue(Host.messages(app).get(0).completed);
        assertTrue(AthenaCust.submitted().stream().anyMatch(e -> e.eventId.equals("aud_hangup_show_ep") && e.bundle.getInt("result") == 4));
    }

    @Test
    public void unsupportedShowTypeIsOnlyCompleted() {
        // Show type "0003" is completed by start without any picture caching, so its counter stays
        // 0.
        MessageBean message = message("u1", "0003");
        local.saveMessage(message);
        presenter.start(2);
        assertTrue(Host.messages(app).get(0).completed);
        assertEquals(0, presenter.getPictureCacheCount(message, Constant.IMG_URL_SUFFIC));
    }

    @Test
    public void heldBackMessageHasItsPicturesCachedForLater() throws Exception {
        MessageBean message = message("s1", "0001");
        message.thumbnailUrl = Host.SERVER + "/img/missing.png";
        local.saveMessage(message);
        // A request time of now skips the fetch, and the screen-off setting holds the message back
        // with result 4.
        local.setLastRequestTime(System.currentTimeMillis());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        presenter.start(2);
        // Pictures are still cached for a held-back message: the icon's counter ends at -1 and the
        // missing thumbnail's at one failure.
        Host.settle(() -> presenter.getPictureCacheCount(message, Constant.IMG_URL_SUFFIC) == -1
                && presenter.getPictureCacheCount(message, Constant.THUMBNAIL_URL_SUFFIC) == 1);
        assertTrue(Host.overlays(app).isEmpty());
        assertEquals("4", interceptResults());
    }
}
