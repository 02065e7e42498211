/*
 * Connects a WebView's file inputs to an activity-result round trip and also reports page progress
 * and titles. onShowFileChooser and the openFileChooser overloads store the page's callback. They
 * then either ask the FileChooserListener to start a chooser or launch PhotoHelper directly, all
 * with request code 273. The host activity must pass its results to onActivityResult, which reads
 * the picked Uri from the extra_uri extra, delivers it once and clears the stored callback.
 */
package com.talribex.swingers.ui.listener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.widget.ProgressIndicator;
import com.talribex.swingers.util.photo.PhotoHelper;

public class FileChooserWebChromeClient extends WebChromeClient {

    private static final int FILE_CHOOSER_REQUEST_CODE = 273;

    private ProgressIndicator progressListener;

    private FileChooserListener fileChooserListener;

    /**
     * filePathsCallback serves onShowFileChooser and fileCallback serves the openFileChooser
     * overloads; if both are set, onActivityResult answers filePathsCallback only.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    private ValueCallback<Uri> fileCallback;

    private BaseActivity activity;
    private boolean updateTitle = false;

    public FileChooserWebChromeClient(BaseActivity activity, ProgressIndicator listener, boolean updateTitle) {
        this.activity = activity;
        this.progressListener = listener;
        this.updateTitle = updateTitle;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deliverFileResult(Uri uriResult) {
        if (uriResult != null) {
            Uri[] results = new Uri[1];
            results[0] = uriResult;
            filePathsCallback.onReceiveValue(results);
        } else {
            filePathsCallback.onReceiveValue(null);
        }
        // Clearing the field keeps a later result from being delivered to a request that was
        // already answered.
        filePathsCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (fileCallback == null && filePathsCallback == null) {
                return;
            }
            Uri uriResult = null;
            // A cancelled pick or a missing intent still delivers null, which lets WebView accept
            // the next file chooser request.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uriResult = intent.getParcelableExtra("extra_uri");
            }
            if (filePathsCallback != null) {
                deliverFileResult(uriResult);
            } else {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(uriResult);
                    fileCallback = null;
                }
            }
        }
    }

    public void setFileChooserListener(FileChooserListener listener) {
        this.fileChooserListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressListener != null) {
            // WebView reports progress from 0 to 100, so 45 becomes 0.45f for the indicator.
            progressListener.setProgress(((float) newProgress) / 100f);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title is passed on only when the client was built with updateTitle true and an
        // activity is present.
        if (updateTitle) {
            if (this.activity != null) {
                this.activity.setTitle(title);
            }
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathsCallback = filePathCallback;
        if (this.fileChooserListener != null) {
            this.fileChooserListener.onFileChooserRequested(FILE_CHOOSER_REQUEST_CODE);
        }
        // Returning true tells WebView that the callback will be answered later, through
        // onActivityResult.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        this.fileCallback = valueCallback;
        PhotoHelper.openImageChooserForResult(this.activity, FILE_CHOOSER_REQUEST_CODE);
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        this.fileCallback = valueCallback;
        if (this.fileChooserListener != null) {
            this.fileChooserListener.onFileChooserRequested(FILE_CHOOSER_REQUEST_CODE);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        this.fileCallback = valueCallback;
        if (this.fileChooserListener != null) {
            this.fileChooserListener.onFileChooserRequested(FILE_CHOOSER_REQUEST_CODE);
        }
    }

    public interface FileChooserListener {
        void onFileChooserRequested(int requestCode);
    }

}
