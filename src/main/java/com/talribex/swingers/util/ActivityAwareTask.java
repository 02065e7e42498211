/*
 * Runs the subclass's onTaskReady only while its owner is still usable: an Activity that is not
 * finishing, or a Fragment that is added and not detached. run is final, so subclasses cannot skip
 * this check.
 */
package com.talribex.swingers.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 仅在 Activity 未结束或 Fragment 仍附着时执行的任务
 */
public abstract class ActivityAwareTask implements Runnable {

    private Activity activity;
    private Fragment fragment;

    public ActivityAwareTask(Activity activity) {
        this.activity = activity;
    }

    public ActivityAwareTask(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onTaskReady();

    @Override
    public final void run() {
        if (activity != null && !activity.isFinishing()) {
            onTaskReady();
        } else if (fragment != null && !fragment.isDetached() && fragment.isAdded()) {
            onTaskReady();
        }
    }

}
