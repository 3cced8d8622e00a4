/*
 * Owns one overlay window for a message and controls when it is attached, shown and removed. The
 * constructor builds non-focusable window parameters, lets the subclass adjust them, inflates the
 * subclass layout hidden inside a FrameLayout, and attaches it when overlays are allowed. showAd
 * and dissMiss toggle a shared flag so that each runs once per cycle, and dissMiss also releases
 * the window and views.
 */
package com.android.hundsup.notify;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.hundsup.data.model.bean.PullData;

public abstract class NotifyWindowBaseAdShow {
    Context mContext;
    protected NotifyWindAdShow.NotifyAdCallback adListener;
    private WindowManager wManager;
    WindowManager.LayoutParams mParams;
    /**
     * True while nothing is showing; showAd clears it and dissMiss sets it again.
     */
    private boolean flag = true;
    private FrameLayout mParentView;


    View mainLayout;

    NotifyWindowBaseAdShow(@NonNull Context context) {
        mContext = context;
        Context applicationContext = mContext.getApplicationContext();
        wManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);

        mParams = new WindowManager.LayoutParams();
        // API 26 and up must use TYPE_APPLICATION_OVERLAY; API 25 gets TYPE_PHONE; API 24 and
        // below get TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        mParams.format = PixelFormat.RGBA_8888;
        // Non-focusable so keys and input focus stay with the app underneath.
        mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mParentView = new FrameLayout(mContext);
        // These overrides run before the subclass constructor body, so they must not rely on the
        // subclass's own field initialisers.
        childSetParams();
        mainLayout = LayoutInflater.from(mContext).inflate(getMainViewId(), mParentView, false);
        // Inflated with the parent for layout params but hidden; showChildAd decides when it
        // appears.
        mainLayout.setVisibility(View.GONE);
        mParentView.addView(mainLayout);
        // From API 23 the window is attached only when the user has granted overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext)) {
                wManager.addView(mParentView, mParams);
            }
        } else {
            wManager.addView(mParentView, mParams);
        }
    }

    protected abstract int getMainViewId();

    /**
     * 展示广告
     */
    public void showAd() {
        // Repeated calls before a dismissal run showChildAd only once.
        if (flag) {
            flag = false;
            showChildAd();
        }
    }

    /**
     * 移除广告
     */
    public void dissMiss() {
        if (!flag) {
            flag = true;
            // After removal the window manager, params and views are set to null so they are no
            // longer held.
            if (wManager != null && mParentView != null) {
                mParentView.removeAllViews();
                wManager.removeView(mParentView);
                mParentView = null;
                wManager = null;
                mParams = null;
                mainLayout = null;
            }
        }
    }


    protected abstract void showChildAd();

    protected abstract void childSetParams();

    protected void initMainView(PullData pullData, Drawable logoIconDraw, Drawable imageDrawable) {

    }

    public void setAdListener(NotifyWindAdShow.NotifyAdCallback adListenner) {
        this.adListener = adListenner;
    }

    public void trackAutoDismiss() {

    }
}
