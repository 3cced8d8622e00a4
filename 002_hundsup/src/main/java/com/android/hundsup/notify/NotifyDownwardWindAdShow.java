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
import com.android.push.hundsup.R;

/**
 * Top-anchored ad window. It slides in, hides itself DELAY_TIME after appearing, and slides out on
 * an upward fling.
 */
public abstract class NotifyDownwardWindAdShow extends NotifyWindowBaseAdShow {
    private final String TAG = "pull";

    public NotifyDownwardWindAdShow(Context mContext) {
        super(mContext);
    }

    /**
     * Field initializers run after the superclass constructor, so nothing called from that
     * constructor can use mHandler or mDetector yet.
     */
    private Handler mHandler = new NotifyDownwardHandler(this);
    /**
     * True while either the entry or the exit animation is running.
     */
    boolean mAnimating = false;
    private static final float FLIP_DISTANCE = 50;

    private Animation mFirstIn;
    private Animation mSlidOut;

    @Override
    protected void childSetParams() {
        mParams.gravity = Gravity.TOP;
    }

    @Override
    public void showChildAd() {
        if (mFirstIn == null) {
            mFirstIn = AnimationUtils.loadAnimation(mContext, R.anim.ad_downware_enter);
            mFirstIn.setAnimationListener(new NotifyAnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimating = false;
                    if (adListener != null) {
                        adListener.onSucceed();
                    }
                    // The hide timer starts only when the entry animation ends, so the ad stays
                    // fully visible for DELAY_TIME.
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
        mHandler.sendEmptyMessageDelayed(NotifyDownwardHandler.HIDE, NotifyDownwardHandler.DELAY_TIME);
        CS.log.d(TAG, "autoHideSelf  is called ");
    }

    @Override
    public void dissMiss() {
        // Cancelling a pending HIDE keeps a manual dismiss from being followed by a second one.
        if (mHandler != null) {
            mHandler.removeMessages(NotifyDownwardHandler.HIDE);
        }
        if (mSlidOut == null) {
            mSlidOut = AnimationUtils.loadAnimation(mContext, R.anim.ad_downware_exit);
            mSlidOut.setAnimationListener(new NotifyAnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimating = false;
                    // The base dismiss runs only after the slide-out ends, so the view is not
                    // removed mid-animation.
                    NotifyDownwardWindAdShow.super.dissMiss();
                    CS.log.d(TAG, "ad have dissmiss");
                }
            });
        }
        // Without a mainLayout nothing happens, including the base dismiss.
        if (mainLayout != null) {
            mAnimating = true;
            mainLayout.startAnimation(mSlidOut);
        }
    }

    protected GestureDetector mDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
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

            // Counts only an upward fling of more than 50 px (start Y minus end Y). e1 is checked
            // because it can be null.
            if (e1 != null && e2 != null && (e1.getY() - e2.getY()) > FLIP_DISTANCE) {
                dissMiss();
                CS.log.d(TAG, "up to dissmiss ad");
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    });
}
