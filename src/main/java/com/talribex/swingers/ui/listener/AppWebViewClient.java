/*
 * Routes a WebView's navigation and error events for a BaseActivity. shouldOverrideUrlLoading
 * handles every navigation itself: it sends download links and non-web schemes out of the page and
 * loads http and https links back into the same view. shouldInterceptRequest answers requests to
 * blocked hosts with an empty response. Load errors go to an optional WebErrorListener set through
 * setErrorListener, and each finished page's title becomes the activity title.
 */
package com.talribex.swingers.ui.listener;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.AppLifecycle;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.WebUrls;

public class AppWebViewClient extends WebViewClient {

    private static final String[] downloadSuffixes = new String[]{".pdf", ".apk"};

    /**
     * These are matched as substrings of the whole lowercased URL, so a path or query that
     * contains one of these names is blocked too.
     */
    private static final String[] blockedHosts = new String[]{"10010.com", "10086.com", "10000.com"};

    private BaseActivity activity;

    private WebErrorListener errorListener;

    public AppWebViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    public boolean isBlockedHost(String url) {
        if (url != null) {
            String tmpUrl = url.toLowerCase();
            for (String host : blockedHosts) {
                if (tmpUrl.contains(host)) return true;
            }
        }
        return false;
    }

    /**
     * The suffix match is case-insensitive and runs on the full URL: a name ending in .PDF
     * matches, but one followed by a query string does not.
     */
    public boolean isDownloadUrl(String url) {
        if (url != null) {
            String tmpUrl = url.toLowerCase();
            for (String suffix : downloadSuffixes) {
                if (tmpUrl.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setErrorListener(WebErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setTitle(view.getTitle());
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // errors from local loopback requests are not reported
        if (request != null && request.getUrl() != null) {
            String url = request.getUrl().toString();
            if (url != null && url.startsWith("http://127.0.0.1")) {
                return;
            }
        }
        if (this.errorListener != null) {
            this.errorListener.onPageError(view, error.getErrorCode());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load, so the page is not shown past the error.
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The empty response, with null type, encoding and data, replaces the resource; returning
        // null lets WebView fetch it normally.
        if (isBlockedHost(url)) {
            return new WebResourceResponse(null, null, null);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checks run in this order and the first match wins, so a download link opens in the
        // browser even if it also carries one of the swg_ markers.
        if (isDownloadUrl(url)) {
            AppUtils.openInBrowser(view.getContext(), url);
        } else if (url.startsWith("swingersapp")) {
            // For a swingersapp URL with host userpage and query uid=42, a User with uid 42 is
            // opened; a missing uid, a blank uid after trimming, or any other host does nothing.
            Uri uri = Uri.parse(url);
            if ("userpage".equals(uri.getHost())) {
                String uid = uri.getQueryParameter("uid");
                if (uid != null) {
                    uid = uid.trim();
                }
                if (!TextUtils.isEmpty(uid)) {
                    BaseUser user = new User();
                    user.uid = uid;
                    IntentUtils.openUserProfile(activity, user);
                }
            }
        } else if (url.contains("swg_open_new_controller=1")) {
            String web = WebUrls.removeQueryParams(url, "swg_open_new_controller");
            IntentUtils.openWebView(activity, web);
        } else if (url.contains("swg_open_outside=1")) {
            AppUtils.openInBrowser(activity, url);
        } else if (url.startsWith("wechat://")) {
            AppLifecycle.openWeChat(activity);
        } else if (url.startsWith("weixin://")) {
            AppLifecycle.openUrl(activity, url);
        } else if (url.startsWith("alipays://")) {
            AppLifecycle.openUrl(activity, url);
        } else if (url.startsWith("intent") || url.startsWith("youku")) {
            // these links are consumed without loading
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
        } else {
            AppLifecycle.openUrl(activity, url);
        }

        // Returning true means WebView never loads a URL on its own, so web links must be loaded
        // explicitly by the http and https branch above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Unlike the request-based overload, this one forwards every error, loopback addresses
        // included.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.errorListener != null) {
            this.errorListener.onPageError(view, errorCode);
        }
    }

    public interface WebErrorListener {
        void onPageError(WebView view, int errorCode);
    }

}
