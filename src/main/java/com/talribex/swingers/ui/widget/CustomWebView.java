/*
 * WebView subclass that finishes any action mode it started when it is detached from the window
 * and stops loading before being destroyed. It also forwards scroll changes to a list of listeners
 * and turns addJavascriptInterface into a no-op. On API 21 and 22 it is built on a fresh
 * configuration context rather than the given one.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

import java.util.List;

@SuppressWarnings("unused")
public class CustomWebView extends WebView {
    private ActionMode actionMode;
    private List<OnScrollChangedListener> scrollListeners;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
    }

    private static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Applies only to API levels 21 and 22; other levels pass the given context through
            // unchanged.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    @Override
    public void destroy() {
        // Stops any page load before super.destroy() runs.
        stopLoading();
        super.destroy();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends any action mode recorded by startActionMode, after the default detach work.
        finishActionMode();
    }

    /**
     * Forwards scroll changes to the registered scroll listeners.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListeners != null) {
            for (OnScrollChangedListener scrollListener : scrollListeners) {
                // Null entries in the list are skipped.
                if (scrollListener != null) {
                    scrollListener.onScrollChanged2(l, t, oldl, oldt);
                }
            }
        }
    }

    /**
     * Keeps the started action mode so it can be finished when the view is detached.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        actionMode = super.startActionMode(callback);
        return actionMode;
    }

    /**
     * Keeps the started action mode so it can be finished when the view is detached.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback,
                                      int type) {
        actionMode = super.startActionMode(callback, type);
        return actionMode;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // JavaScript interfaces are never registered on this view.
    }

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            // Cleared so that a second detach does not finish the same mode again.
            actionMode = null;
        }
    }

    /**
     * Callback for onScrollChanged, receiving the new and old horizontal and vertical scroll
     * positions.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
