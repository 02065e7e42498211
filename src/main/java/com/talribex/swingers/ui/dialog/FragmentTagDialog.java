/*
 * Replaces cancel for a dialog that backs a fragment: when a tag is set, the owner is a
 * BaseActivity and a fragment with that tag exists, it dismisses itself and removes that fragment.
 * In every other case the normal cancel runs.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talribex.swingers.ui.base.BaseActivity;

/**
 * 自定义dialog
 * 用于dialog样式的Fragment
 * 取消时按tag找到对应的Fragment并移除
 */
public class FragmentTagDialog extends Dialog {

    private String tag;

    public FragmentTagDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setFragmentTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void cancel() {
        Activity a = getOwnerActivity();
        boolean shouldChange = false;
        if (a instanceof BaseActivity && tag != null) {
            BaseActivity ba = (BaseActivity) a;

            Fragment fragment = ba.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {

                dismiss();

                FragmentTransaction ft = ba.getSupportFragmentManager().beginTransaction();
                ft.remove(fragment);
                // Allowing state loss lets the removal go through even after the activity has
                // saved its state; on this path super.cancel is skipped, so the dialog's cancel
                // handling does not run.
                ft.commitAllowingStateLoss();
                shouldChange = true;
            }
        }

        if (!shouldChange) {
            super.cancel();
        }
    }
}
