package com.talribex.swingers.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.LocalBroadcastUtils;

/**
 * Home screen base: registers one local broadcast receiver for the activity's lifetime and routes
 * every action it matches to onActionReceived.
 */
public abstract class BaseHomeActivity extends BaseActivity {
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onActionReceived(context, intent);
        }
    };


    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }

    private void registerActionReceiver() {
        IntentFilter intentFilter = createIntentFilter();
        LocalBroadcastUtils.registerReceiver2(this, actionReceiver, intentFilter);
    }

    /**
     * Subclasses add their actions here; the filter is built once in onCreate, so actions added
     * later are never received.
     */
    protected IntentFilter createIntentFilter() {
        return new IntentFilter();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the home screen
        // keeps its state.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so subclass setup done there is in place before any
        // broadcast arrives.
        registerActionReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; both use the same receiver instance.
        LocalBroadcastUtils.unregisterReceiver2(this, actionReceiver);
    }

    protected void onActionReceived(Context context, Intent intent) {

    }
}
