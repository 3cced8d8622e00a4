/*
 * Shows a pull message as a heads-up overlay and reports how the user leaves it. initMainView
 * fills the inflated layout from a PullData and its two images, then wires touch and click
 * handling on the layout's root. Touches go to the parent's gesture detector unless an animation
 * is running. A click removes the window and then notifies the registered callback. Automatic
 * dismissal is reported to the tracker with the message id.
 */
package com.android.hundsup.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hundsup.data.model.bean.PullData;
import com.android.hundsup.log.CS;
import com.android.hundsup.tracker.TrackerConfig;
import com.android.hundsup.tracker.TrackerUtil;
import com.android.push.hundsup.R;

/**
 * Touch events go to the parent's gesture detector and are not passed to performClick, which is
 * why the accessibility lint warning is suppressed here.
 */
@SuppressLint("ClickableViewAccessibility")
public class NotifyWindAdShow extends NotifyDownwardWindAdShow implements View.OnTouchListener, View.OnClickListener{
    private final String TAG = "pull";

    public NotifyWindAdShow(Context context) {
        super(context);
    }


    /**
     * Callback that a host registers through setAdListener; this class calls onClick only after
     * the window has already been removed.
     */
    public interface NotifyAdCallback {
        void onSucceed();

        void onFailed(String mag);

        void onClick();
    }

    /**
     * Set at the end of initMainView and stays null until that call.
     */
    private PullData pullData = null;

    @Override
    protected int getMainViewId() {
        return R.layout.notify_main;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initMainView(PullData pullData, Drawable logoIconDraw1, Drawable imageDrawable) {
        LinearLayout notifyLL = mainLayout.findViewById(R.id.notify_ll);
        TextView notifyTitle = notifyLL.findViewById(R.id.notify_title);
        TextView notifyDes = notifyLL.findViewById(R.id.notify_des);
        ImageView logoIcon = notifyLL.findViewById(R.id.notify_icon);
        ImageView logoImage = notifyLL.findViewById(R.id.notify_image);
        // Empty or null text leaves whatever the layout already shows, instead of blanking the
        // view.
        if (!TextUtils.isEmpty(pullData.getTitle())) {
            notifyTitle.setText(pullData.getTitle());
        }
        if (!TextUtils.isEmpty(pullData.getDescribe())) {
            notifyDes.setText(pullData.getDescribe());
        }
        // The icon and the image are made visible only when a drawable is supplied, so a missing
        // image keeps the layout's own visibility.
        if (logoIconDraw1 != null) {
            logoIcon.setImageDrawable(logoIconDraw1);
            logoIcon.setVisibility(View.VISIBLE);
        }
        if (imageDrawable != null) {
            logoImage.setImageDrawable(imageDrawable);
            logoImage.setVisibility(View.VISIBLE);
        }
        // Being long-clickable lets the layout receive the full gesture sequence for the detector,
        // and the click listener still fires alongside it.
        notifyLL.setOnTouchListener(this);
        notifyLL.setLongClickable(true);
        notifyLL.setOnClickListener(this);
        this.pullData = pullData;
        CS.log.d(TAG, "init finished");
        // Kept so that trackAutoDismiss can report which message closed on its own.
        pushId = pullData.getId();
    }


    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While an animation runs, the event is consumed so neither the detector nor the click
        // listener reacts; otherwise false lets the click go through.
        if (mAnimating) {
            return true;
        }
        mDetector.onTouchEvent(motionEvent);
        return false;
    }


    /**
     * Time of the last accepted click; starting at 0 means the first click always passes.
     */
    private Long currentTime = 0L;
    public void onClick(View v) {
        int clickInterval = 2000; // 点击间隔，过滤重复点击
        // Example: a click at t=10000 ms is accepted; one at 11500 is dropped (1500 ≤ 2000); one
        // at 12100 is accepted. Dismissal happens before the callback runs.
        if ((System.currentTimeMillis() - currentTime) > clickInterval) {
            dissMiss();
            if (adListener != null) {
                adListener.onClick();
            }
            currentTime = System.currentTimeMillis();
        }

    }


    private final String DEFAULT_BROWSER_PACKAGE = "com.android.chrome";

    /**
     * Returns true when the package manager finds the package; NameNotFoundException leaves
     * packageInfo null, giving false.
     */
    public boolean isPackageAvilible(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    @Override
    public void trackAutoDismiss() {
        // Reports AUTO_DISMISS under the heads-up message type, using the pushId stored by
        // initMainView.
        super.trackAutoDismiss();
        CS.log.d("pull", "trackAutoDismiss");
        TrackerUtil.trackerMessageClickEvent(TrackerConfig.MessageBeanType.MESSAGE_BEAN_HUNDSUP,
                TrackerConfig.MessageClickResult.AUTO_DISMISS,pushId);
    }
}
