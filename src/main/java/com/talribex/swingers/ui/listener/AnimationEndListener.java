package com.talribex.swingers.ui.listener;

import android.view.animation.Animation;

/**
 * Animation listener with empty methods, for code that only reacts to the end of an animation.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    /**
     * All three are empty, so a subclass overrides just onAnimationEnd.
     */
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
