/*
 * Handler that, on a HIDE message, records an automatic dismissal and then closes its ad window.
 * The window is held weakly, so a pending message does not keep it alive, and a collected window
 * is skipped.
 */
package com.android.hundsup.notify;

import android.os.Handler;
import android.os.Message;

import com.android.hundsup.log.CS;

import java.lang.ref.WeakReference;

public class NotifyDownwardHandler extends Handler {
    private final String TAG = "pull";
    static final int DELAY_TIME = 5000;
    static final int HIDE = 1001;

    NotifyDownwardHandler(NotifyWindowBaseAdShow win) {
        this.win = new WeakReference<>(win);
    }

    private WeakReference<NotifyWindowBaseAdShow> win;

    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first, so any message callback or handleMessage finishes before
        // the HIDE check.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case HIDE:
                if (win.get() != null) {
                    win.get().trackAutoDismiss();
                    win.get().dissMiss();
                    CS.log.d(TAG, "auto dissmiss ad");
                }
                break;

            default:
                break;
        }
    }
}
