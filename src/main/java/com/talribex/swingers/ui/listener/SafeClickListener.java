/*
 * Click listener that drops any click ClickThrottle.isRapidClick() flags and passes the rest to
 * onViewClicked as the view's id.
 */
package com.talribex.swingers.ui.listener;

import android.view.View;

import com.talribex.swingers.util.ClickThrottle;

public abstract class SafeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isRapidClick()) return;
        onViewClicked(v.getId());
    }

    public abstract void onViewClicked(int viewId);
}
