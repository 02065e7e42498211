package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A CustomWebView with a thin progress bar along its top edge, which the chrome client feeds.
 */
public class ProgressWebView extends FrameLayout {

    private final CustomWebView webView;
    private final ProgressIndicator progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new CustomWebView(context, null);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressIndicator(context, null);
        // 2dp in pixels, truncated: at density 2.75 it is 5px.
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        // Added after the web view, so it draws on top of the page.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public ProgressIndicator getWebViewProgressBar() {
        return progressBar;
    }

    /**
     * The web view is taken out of the layout before it is destroyed, as WebView requires.
     */
    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}
