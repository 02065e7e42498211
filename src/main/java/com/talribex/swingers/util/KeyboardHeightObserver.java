/*
 * Detects the soft keyboard by watching global layouts of a root view. On each layout it compares
 * the root view's height with the visible window frame and treats growth of that gap beyond a dp
 * threshold as the keyboard opening. The constructor registers the observer with the view tree, so
 * layouts arrive with no further calls. Listeners hear only of show and hide transitions, never of
 * repeated layouts in the same state. Screen and navigation bar sizes come from the top activity
 * in ActivityStack and correct the reported height.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * Class to observe whether there is a software keyboard shown.
 * If it detects the softkeyboard, then it fires the listeners.
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * May hold duplicates and null entries; null entries are skipped when notifying, and a
     * duplicate is notified once per entry.
     */
    private final List<KeyboardListener> listeners = new LinkedList<>();

    private int threshold;
    private final int thresholdBase;
    private boolean isKeyboardShown;

    private final View rootView;
    private int baseHeight = 0;
    private boolean baseHeightTaken;

    public KeyboardHeightObserver(View rootView) {
        this(rootView, false);
    }

    public KeyboardHeightObserver(View rootView, boolean isKeyboardShown) {
        // The threshold is 148 dp from API 21 on and 100 dp below it; at density 3.0, 148 dp
        // becomes a threshold of 444 px.
        thresholdBase = Build.VERSION.SDK_INT < 21? 100 : 48 + 100;
        this.rootView = rootView;
        this.isKeyboardShown = isKeyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Convert the dp to pixels.
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                thresholdBase,
                rootView.getResources().getDisplayMetrics());
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener: listeners) {
            if (listener != null) listener.onKeyboardHidden();
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        for (KeyboardListener listener: listeners) {
            if (listener != null) listener.onKeyboardShown(keyboardHeight);
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    /**
     * Reads the full physical display size by calling Display.getRealMetrics through reflection;
     * if the call fails, both entries stay 0. Returns {width, height}.
     */
    public int[] getScreenSize() {
        int screenHeight = 0;
        int screenWidth = 0;
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        WindowManager windowManager = topActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
            screenHeight = outMetrics.heightPixels;
            screenWidth  = outMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{screenWidth,screenHeight};
    }

    /**
     * Cached the first time the keyboard shows with a nonzero result, then reused when a later
     * call reports no navigation bar.
     */
    private int navBarHeight;

    /**
     * Real screen height minus the height from getMetrics, which leaves out system decorations;
     * for example 2340 − 2210 = 130 px.
     */
    public int getNavBarHeight() {
        int screenHeight = getScreenSize()[1];
        DisplayMetrics metrics = new DisplayMetrics();
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        topActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return screenHeight - metrics.heightPixels;
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of your view
        // that area still visible.
        rootView.getWindowVisibleDisplayFrame(r);

        // The gap grows by the keyboard height when the keyboard covers the window.
        final int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        // The first layout's height difference becomes the baseline, so later differences measure
        // only the keyboard. The baseline is taken only once, even when it is zero.
        if (!baseHeightTaken) {
            baseHeight = heightDiff;
            baseHeightTaken = true;
        }

        // Example with baseHeight 0 and threshold 444: a gap of 900 marks the keyboard shown and
        // reports about 900, and a later gap of 0 marks it hidden. A gap exactly equal to
        // baseHeight + threshold changes neither state.
        if (!isKeyboardShown && heightDiff > baseHeight + threshold) {
            this.isKeyboardShown = true;
            if (navBarHeight == 0) {
                navBarHeight = getNavBarHeight();
            }
            // Without a reported navigation bar, add the cached navigation bar height
            if (getNavBarHeight() > 0) {
                notifyKeyboardShown( heightDiff - baseHeight);
            } else {
                notifyKeyboardShown( heightDiff - baseHeight + navBarHeight);
            }
        }
        else if (isKeyboardShown && heightDiff < baseHeight + threshold) {
            this.isKeyboardShown = false;
            notifyKeyboardHidden();
        }
    }


    public interface KeyboardListener{
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
}
