/*
 * Shows a web page in a ProgressWebView, taking its URL from the launching intent and closing at
 * once when that URL is empty. onCreate configures the WebView through initWebView with its own
 * chrome and web clients. Page errors bring up a reload view from a ViewStub, and file chooser
 * requests go to PhotoHelper, with results forwarded to the chrome client in onActivityResult. The
 * back key and toolbar navigation step back through page history before closing, and the menu
 * opens, reloads or shares the page.
 */
package com.talribex.swingers.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.listener.AppWebViewClient;
import com.talribex.swingers.ui.listener.FileChooserWebChromeClient;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.widget.CustomWebView;
import com.talribex.swingers.ui.widget.ProgressWebView;
import com.talribex.swingers.util.photo.PhotoHelper;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ViewUtils;

public class WebViewActivity extends BaseActivity
        implements AppWebViewClient.WebErrorListener, FileChooserWebChromeClient.FileChooserListener {

    @BindView(butterknife.R.id.title)
    TextView mTvTitle;
    @BindView(R.id.close)
    View mCloseView;

    /**
     * Taken from mProgressWebView in onCreate; every web call here uses it, so nothing that
     * touches it may run before then.
     */
    CustomWebView webView;

    /**
     * Null until the first page error inflates the stub; after that it is reused, since a ViewStub
     * can be inflated only once.
     */
    private View reloadView;

    private FileChooserWebChromeClient chromeClient;
    @BindView(R.id.progress_web_view)
    ProgressWebView mProgressWebView;
    @BindView(R.id.view_stub_reload)
    ViewStub mViewStubReload;

    /**
     * Inflates the stub on first use, shows the reload view, and sets the reload button to hide
     * the view and reload the page.
     */
    private void showReloadView() {
        if (reloadView == null && mViewStubReload != null) {
            reloadView = mViewStubReload.inflate();
        }
        if (reloadView != null) {
            ViewUtils.setVisibleState(reloadView, true);
            View reloadButton = reloadView.findViewById(R.id.btn_reload);
            if (reloadButton != null) {
                reloadButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onViewClicked(int viewId) {
                        reloadAfterHide();
                    }
                });
            }
        }
    }

    private void hideReloadView() {
        if (reloadView != null) {
            ViewUtils.setVisibleState(reloadView, false);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeJsInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Hook for subclasses: returning true for a URL makes back close the activity instead of going
     * back in history; here it never intercepts.
     */
    protected boolean isBackInterceptUrl(String url) {
        return false;
    }

    protected boolean isCloseVisible() {
        return true;
    }

    /**
     * Both back paths use this, so a URL claimed by isBackInterceptUrl ends the activity even when
     * history exists.
     */
    private boolean canGoBackInWeb() {
        String url = webView.getUrl();
        return webView.canGoBack() && !isBackInterceptUrl(url);
    }

    @Override
    public void onPageError(WebView view, int errorCode) {

        // ERROR_UNSUPPORTED_SCHEME is the only error that does not show the reload view.
        if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            showReloadView();
        }
    }

    @Override
    public void onFileChooserRequested(int fileChooserParams) {
        PhotoHelper.openImageChooserForResult(this, fileChooserParams);
    }

    /**
     * JavaScript and DOM storage are turned on, while file access, file-URL cross access, password
     * saving and, from Lollipop, mixed content are turned off.
     */
    protected void initWebView(ProgressWebView pwv) {

        final WebView v = pwv.getWebView();
        final WebSettings settings = v.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        if (AndroidVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        v.setHorizontalScrollBarEnabled(false);

        chromeClient = new FileChooserWebChromeClient(this, pwv.getWebViewProgressBar(), false);
        chromeClient.setFileChooserListener(this);
        v.setWebChromeClient(chromeClient);

        final AppWebViewClient wvc = new AppWebViewClient(this);
        wvc.setErrorListener(this);
        v.setWebViewClient(wvc);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        }

        removeJsInterfaces();
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void applyNavigationBarStyle(Window window) {
        if (Build.VERSION.SDK_INT >= 26) {
            int bars = window.getDecorView().getSystemUiVisibility();
            bars |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(bars);
            window.setNavigationBarColor(ResUtil.getColor4(this, R.color.theme_bg_content));
        }
    }

    public void retryLoad() {
        reloadWebView();
    }

    /**
     * Used by the reload button, which hides the reload view before reloading; the menu reload
     * leaves that view as it is.
     */
    void reloadAfterHide() {

        hideReloadView();
        webView.reload();
    }

    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The action bar's own title is hidden; page titles go to mTvTitle in onTitleChanged
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // navigate back inside the page history before closing
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoBackInWeb()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // chromeClient is set only by initWebView, and file chooser results started through
        // onFileChooserRequested reach it here.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.close)
    void onCloseClick() {
        finish();
    }


    @Override
    protected View createContentLayout(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_layout, container, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = mProgressWebView.getWebView();
        initWebView(mProgressWebView);
        // A subclass that returns false from isCloseVisible hides the close button.
        ViewUtils.setVisibleState(mCloseView, isCloseVisible());

        final String url = IntentUtils.getUrlExtra(getIntent());
        // A missing or empty URL closes the activity without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            loadUrl(url);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ProgressWebView is destroyed after the base class teardown.
        mProgressWebView.destroy();
    }

    @Override
    protected View createOverlayView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_transition_view, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike toolbar navigation, the back key also hides the reload view before going back a
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBackInWeb()) {
            hideReloadView();
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Empty titles are ignored, so an untitled page keeps the previous title.
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }


    @Override
    public boolean onMenuItemSelected(int itemId) {
        if (itemId == R.id.web_view_browser) {
            if (webView != null && webView.getUrl() != null) {
                AppUtils.openUrl(this, webView.getUrl());
            }
            return true;
        } else if (itemId == R.id.web_view_reload) {
            retryLoad();
            return true;
        } else if (itemId == R.id.web_view_share_link) {
            // The link is shared with an empty title string, and the toast is shown whatever the
            // outcome.
            AppUtils.shareUrl(this, "", webView.getUrl());
            showToastById(R.string.toast_link_copied);
            return true;
        }
        return super.onMenuItemSelected(itemId);
    }

}
