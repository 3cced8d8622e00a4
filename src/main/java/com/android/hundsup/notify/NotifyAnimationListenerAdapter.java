package com.android.hundsup.notify;

import android.view.animation.Animation;

/**
 * AnimationListener with empty bodies, so a subclass overrides only what it needs.
 */
public class NotifyAnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
