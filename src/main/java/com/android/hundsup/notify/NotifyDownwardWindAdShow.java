/*
 * Window ad pinned to the top of the screen that slides in, reports success once the entry
 * animation ends, and hides itself after a delay. dissMiss, whether called by the timer, an upward
 * fling or a caller, cancels the pending hide and plays the exit animation. It hands over to the
 * base class's dissMiss only when that animation ends. mAnimating is true while either animation
 * runs. Subclasses supply the rest of the abstract base.
 */
package com.android.hundsup.notify;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.hundsup.log.CS;
import com.android.hundsup.tracker.TrackerConfig;
import com.android.hundsup.tracker.TrackerUtil;
import com.android.push.hundsup.R;

public abstract class NotifyDownwardWindAdShow extends NotifyWindowBaseAdShow {

    private final String TAG = "pull";
    /**
     * Delivers the delayed hide message back to this ad. It is recreated in autoHideSelf if it is
     * ever null.
     */
    private Handler mHandler = new NotifyDownwardHandler(this);
    private Animation mFirstIn;
    private Animation mSlidOut;
    /**
     * Set while the entry or exit animation runs and cleared when that animation ends. It is not
     * read in this class.
     */
    boolean mAnimating = false;
    /**
     * Sent with the fling-dismiss tracking event. It stays empty unless set from outside.
     */
    public String pushId  = "";
    private static final float FLIP_DISTANCE = 50;

    public NotifyDownwardWindAdShow(Context mContext) {
        super(mContext);
    }

    @Override
    protected void childSetParams() {
        mParams.gravity = Gravity.TOP;
    }

    @Override
    public void showChildAd() {
        // Each animation is loaded and given its listener once, then reused on later calls.
        if (mFirstIn == null) {
            mFirstIn = AnimationUtils.loadAnimation(mContext, R.anim.ad_downware_enter);
            mFirstIn.setAnimationListener(new NotifyAnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimating = false;
                    // Success is reported only after the slide-in finishes, not when it starts.
                    if (adListener != null) {
                        adListener.onSucceed();
                    }
                    autoHideSelf();
                    CS.log.d(TAG, "ad have show");
                }
            });
        }
        mAnimating = true;
        mainLayout.setVisibility(View.VISIBLE);
        mainLayout.startAnimation(mFirstIn);
    }

    private void autoHideSelf() {
        if (mHandler == null) {
            mHandler = new NotifyDownwardHandler(this);
        }
        // message 1001 hides the ad after 5 seconds
        mHandler.sendEmptyMessageDelayed(NotifyDownwardHandler.HIDE, NotifyDownwardHandler.DELAY_TIME);
        CS.log.d(TAG, "autoHideSelf  is called ");
    }

    @Override
    public void dissMiss() {
        if (mHandler != null) {
            // Removes the pending hide, so a manual dismiss is not followed by a second one from
            // the timer.
            mHandler.removeMessages(NotifyDownwardHandler.HIDE);
        }

        if (mSlidOut == null) {
            mSlidOut = AnimationUtils.loadAnimation(mContext, R.anim.ad_downware_exit);
            mSlidOut.setAnimationListener(new NotifyAnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimating = false;
                    // The base dismiss runs only after the slide-out, so the view stays attached
                    // while it animates away.
                    NotifyDownwardWindAdShow.super.dissMiss();
                    CS.log.d(TAG, "ad have dissmiss");
                }
            });
        }
        // With no mainLayout, no animation starts, so the base dismiss is not reached from here.
        if (mainLayout != null) {
            mAnimating = true;
            mainLayout.startAnimation(mSlidOut);
        }
    }


    /**
     * Recognises only an upward fling. Every other gesture callback returns false or does nothing.
     */
    protected GestureDetector mDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 is the down event and e2 is the up event. A fling counts as upward when the
            // finger ends more than FLIP_DISTANCE pixels higher. For example, a fling from y=300
            // to y=200 gives 100 > 50 and dismisses, while a fling from 300 to 270 gives 30 and is
            // ignored.
            if (e1 != null && e2 != null && e1.getY() - e2.getY() > FLIP_DISTANCE) {
                TrackerUtil.trackerMessageClickEvent(TrackerConfig.MessageBeanType.MESSAGE_BEAN_HUNDSUP,
                        TrackerConfig.MessageClickResult.FLING_DISMISS, pushId);
                dissMiss();
                CS.log.d(TAG, "up to dissmiss ad");
                return true;
            }
            return false;
        }
    });
}
