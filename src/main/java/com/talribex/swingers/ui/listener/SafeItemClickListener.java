/*
 * Item click listener that drops any click ClickThrottle.isRapidClick() flags and passes the rest,
 * with all of its original arguments, to onItemClicked.
 */
package com.talribex.swingers.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.talribex.swingers.util.ClickThrottle;

public abstract class SafeItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickThrottle.isRapidClick()) return;
        onItemClicked(parent, view, position, id);
    }

    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
