/*
 * Shows a list in a popup window next to a touch point, sized to fit its items. The constructor
 * sets the screen size and width bounds. applyAdapter measures every item to set the window size.
 * showAtLongPress or showAtPosition then chooses one of four screen quadrants and places the
 * window so it stays on screen. While it is showing inside a BaseActivity, a lifecycle callback is
 * registered so the popup is dismissed when the activity finishes or is destroyed. dismiss clears
 * the anchor's selected state and removes that callback.
 */
package com.talribex.swingers.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ReflectUtil;
import com.google.android.material.R;

public class AnchoredListPopup extends PopupWindow {
    private Context context;

    /**
     * Read once from the display metrics at construction. It drives both the height cap and the
     * choice of quadrant.
     */
    private Point screenSize;
    private ListView listView;
    private View anchorView;

    /**
     * Set only by applyAdapter, including the background padding. showAtPosition offsets the
     * window by these values, so applyAdapter must run before the popup is shown, or the offsets
     * are zero.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * The width ceiling is the larger of half the screen and the preference-dialog width
     * dimension. For example, on a 1080 px wide screen it is 540 unless that dimension is larger.
     */
    private int maxWidth;
    private int minWidth;

    /**
     * Screen coordinates in pixels of the point the popup opens from.
     */
    private float touchX;
    private float touchY;

    /**
     * Non-null only while registered with the activity, so repeated show calls never add a second
     * callback.
     */
    private ActivityDismissListener lifecycleListener;

    public AnchoredListPopup(Context context, View anchorView) {
        super(context, null, R.attr.listPopupWindowStyle);
        this.context = context;
        listView = new ListView(context, null, R.attr.dropDownListViewStyle);
        // A zero (transparent) cache colour hint keeps the list from painting a solid colour over
        // the popup background while scrolling.
        listView.setCacheColorHint(0);
        setContentView(listView);

        this.anchorView = anchorView;

        Resources resources = context.getResources();
        screenSize = new Point();
        screenSize.x = resources.getDisplayMetrics().widthPixels;
        screenSize.y = resources.getDisplayMetrics().heightPixels;

        maxWidth = Math.max(screenSize.x / 2, resources.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        minWidth = resources.getDimensionPixelSize(com.talribex.swingers.R.dimen.popup_list_min_width);

        // Outside touches reach the window and it takes focus, so a tap outside or the back key
        // dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);

        if (AndroidVersion.isAtLeast(21)) {
            setElevation(AppUtils.dpToPx(context, 5));
        }
    }

    /**
     * Fills touchX and touchY from up to three sources, in order: the anchor's own recorded
     * long-click point, the pending long-press check of a parent AbsListView, and finally the
     * anchor's centre.
     */
    private void captureTouchPosition() {
        int[] pos = new int[2];
        try {
            // The fields are read by reflection. A missing field or a failed cast throws and is
            // handled by the catch below.
            touchX = (float) ReflectUtil.getFieldValue(anchorView, "mLongClickX");
            touchY = (float) ReflectUtil.getFieldValue(anchorView, "mLongClickY");
            // NaN means the anchor recorded no point. Otherwise the stored values are relative to
            // the view, so its screen location is added.
            if (!Float.isNaN(touchX)) {
                anchorView.getLocationOnScreen(pos);
                touchX += pos[0];
                touchY += pos[1];
            }

            if (Float.isNaN(touchX) && anchorView.getParent() instanceof AbsListView) {
                AbsListView listView = (AbsListView) anchorView.getParent();
                Object data = ReflectUtil.getFieldValue(listView, "mPendingCheckForLongPress");
                touchX = (float) ReflectUtil.getFieldValue(data, "mX");
                touchY = (float) ReflectUtil.getFieldValue(data, "mY");
                listView.getLocationOnScreen(pos);
                touchX += pos[0];
                touchY += pos[1];
            }

            // Neither source recorded a position, so the anchor's centre is used.
            if (Float.isNaN(touchX)) {
                anchorView.getLocationOnScreen(pos);
                // The integer halves are taken before adding: a 301 px wide anchor at x = 100
                // gives 100 + 150 = 250.
                touchX = pos[0] + anchorView.getWidth() / 2;
                touchY = pos[1] + anchorView.getHeight() / 2;
            }
        } catch (Exception ignore) {
            anchorView.getLocationOnScreen(pos);
            touchX = pos[0] + anchorView.getWidth() / 2;
            touchY = pos[1] + anchorView.getHeight() / 2;
        }
    }

    /**
     * Adds up the unconstrained measured heights of all items. A row view is passed back to
     * getView for reuse only while the view type stays the same. A FrameLayout parent is created
     * on first use so items can be inflated with layout params. Three rows of 48 px give 144.
     */
    private static int measureTotalHeight(ListAdapter adapter, ViewGroup parent, Context context) {
        View listItem = null;

        int popupHeight = 0;
        int itemType = 0;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int count = adapter.getCount();
        for (int index = 0; index < count; index++) {
            int positionType = adapter.getItemViewType(index);
            // A new view type makes the held view unsuitable for reuse, so the adapter must build
            // a fresh one.
            if (positionType != itemType) {
                itemType = positionType;
                listItem = null;
            }
            if (parent == null) {
                parent = new FrameLayout(context);
            }
            listItem = adapter.getView(index, listItem, parent);

            listItem.measure(widthMeasureSpec, heightMeasureSpec);
            popupHeight += listItem.getMeasuredHeight();
        }

        return popupHeight;
    }

    /**
     * Returns the widest item clamped to the range from minWidth to maxWidth. With maxWidth 540
     * and items 300 and 600 wide, it stops at the second item and returns 540 without measuring
     * the rest.
     */
    private static int measureMaxWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxWidth, int minWidth) {
        View listItem = null;

        int popupWidth = 0;
        int itemType = 0;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int count = adapter.getCount();
        for (int index = 0; index < count; index++) {
            int positionType = adapter.getItemViewType(index);
            if (positionType != itemType) {
                itemType = positionType;
                listItem = null;
            }
            if (parent == null) {
                parent = new FrameLayout(context);
            }
            listItem = adapter.getView(index, listItem, parent);

            listItem.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = listItem.getMeasuredWidth();
            if (itemWidth >= maxWidth) {
                return maxWidth;
            } else {
                if (itemWidth > popupWidth) {
                    popupWidth = itemWidth;
                }
            }
        }
        // If every item is narrower than minWidth, or the adapter is empty, minWidth is returned.
        return popupWidth < minWidth ? minWidth : popupWidth;
    }

    /**
     * Only a BaseActivity context gets the automatic dismissal; any other context is silently
     * skipped.
     */
    private void registerActivityListener() {
        BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (activity == null) return;
        if (lifecycleListener == null) {
            activity.addLifecycleCallback(lifecycleListener = new ActivityDismissListener());
        }
    }

    private void unregisterActivityListener() {
        BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (activity == null) return;
        if (lifecycleListener != null) {
            activity.removeLifecycleCallback(lifecycleListener);
            lifecycleListener = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        anchorView.setSelected(false);
        unregisterActivityListener();
    }

    /**
     * Attaches the adapter and sizes the window to its content plus background padding. The height
     * is capped at two thirds of the screen, and the list scrolls past that.
     */
    public void applyAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);

        popupWidth = measureMaxWidth(adapter, null, context, maxWidth, minWidth);
        popupHeight = measureTotalHeight(adapter, null, context);

        Drawable background = getBackground(); // with paddings
        if (background != null) {
            Rect paddings = new Rect();
            background.getPadding(paddings);
            popupWidth += (paddings.left + paddings.right);
            popupHeight += (paddings.top + paddings.bottom);
        }

        // On a 1920 px tall screen the cap is 1920 / 1.5 = 1280 px.
        if (popupHeight > screenSize.y / 1.5f) {
            popupHeight = (int) (screenSize.y / 1.5f);
        }

        setWidth(popupWidth);
        setHeight(popupHeight);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Opens the popup at the finger position of the long press that is currently being handled on
     * the anchor.
     */
    public void showAtLongPress() {
        captureTouchPosition();
        showAtPosition(touchX, touchY);
        anchorView.setSelected(true);
        registerActivityListener();
    }

    /**
     * Does nothing if already showing. Otherwise picks the corner to open from: left half opens
     * rightward, right half opens leftward, and the popup opens downward only if it fits below the
     * touch point. On a 1080x1920 screen with a 400x600 popup, a touch at (800, 1500) is right and
     * 1500 + 600 ≥ 1920, so the bottom-right style is used and the popup sits at (400, 900).
     */
    public void showAtPosition(float touchX, float touchY) {
        if (isShowing()) return;

        anchorView.setSelected(true);
        this.touchX = touchX;
        this.touchY = touchY;

        if (this.touchX <= screenSize.x / 2) {
            if (this.touchY + popupHeight < screenSize.y) {
                setAnimationStyle(com.talribex.swingers.R.style.Animation_top_left);
                showAtLocation(anchorView, Gravity.TOP | Gravity.START,
                        (int) this.touchX, (int) this.touchY + 0);
            } else {
                setAnimationStyle(com.talribex.swingers.R.style.Animation_bottom_left);
                showAtLocation(anchorView, Gravity.TOP | Gravity.START,
                        (int) this.touchX, (int) this.touchY - popupHeight + 0);
            }
        } else {
            if (this.touchY + popupHeight < screenSize.y) {
                setAnimationStyle(com.talribex.swingers.R.style.Animation_top_right);
                showAtLocation(anchorView, Gravity.TOP | Gravity.START,
                        (int) this.touchX - popupWidth, (int) this.touchY + 0);
            } else {
                setAnimationStyle(com.talribex.swingers.R.style.Animation_bottom_right);
                showAtLocation(anchorView, Gravity.TOP | Gravity.START,
                        (int) this.touchX - popupWidth, (int) this.touchY - popupHeight + 0);
            }
        }
        registerActivityListener();
    }

    /**
     * Dismisses a showing popup when its activity is destroyed, or when it pauses while finishing,
     * so the window is not left attached to a dead activity. The other callbacks do nothing.
     */
    class ActivityDismissListener implements BaseActivity.LifecycleCallback {
        @Override
        public void onActivityPaused(BaseActivity activity) {
            if (activity.isFinishing()) {
                if (isShowing()) {
                    dismiss();
                }
            }
        }

        @Override
        public void onActivityDestroyed(BaseActivity activity) {
            if (isShowing()) {
                dismiss();
            }
        }

        @Override
        public void onActivityStarted(BaseActivity activity) {

        }

        @Override
        public void onActivityResumed(BaseActivity activity) {

        }

        @Override
        public void onActivityCreated(BaseActivity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStopped(BaseActivity activity) {

        }
    }
}
