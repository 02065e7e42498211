/*
 * LinearSmoothScroller calls updateActionForInterimTarget while the target view is not yet laid
 * out.
 */
package com.talribex.swingers.util;

import android.content.Context;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class OneTimeSmoothScroller extends LinearSmoothScroller {

    private boolean scrolledOnce = false;

    public OneTimeSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected void updateActionForInterimTarget(RecyclerView.SmoothScroller.Action action) {
        // The first call animates for 350 ms at linear speed; every later call jumps straight to
        // the target position.
        if (scrolledOnce) {
            action.jumpTo(getTargetPosition());
        } else {
            super.updateActionForInterimTarget(action);
            action.setDuration(350);
            action.setInterpolator(new LinearInterpolator());
            scrolledOnce = true;
        }
    }
}
