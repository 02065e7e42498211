/*
 * Switches an activity's layout between four states: content, loading, a plain message and a retry
 * prompt. Each show method makes its own view visible and hides the other three, skipping any that
 * are null. onContentChanged finds the content and loading views and two ViewStubs. The message
 * and retry layouts are inflated from those stubs the first time showMessage or showRetryView
 * needs them. The presenter must be a RequestPresenter: onStart asks it to loadIfIdle, onStop
 * calls its onPrepare, and the retry button calls loadIfIdle again.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.RequestPresenter;
import com.talribex.swingers.presenter.view.DialogView;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.util.ResUtil;

public abstract class LoadingActivity extends BaseActivity implements DialogView {
    /**
     * Assigned in onCreate; onStart and onRetry call it without a null check.
     */
    private RequestPresenter loadingPresenter;
    private View contentView;
    // Loading
    private View loadingView;
    // Normal error message
    private TextView messageText;
    /**
     * Null until messageStub is inflated by the first showMessage.
     */
    private View messageView;
    private ViewStub messageStub;
    // Retry error message
    private View retryView;
    /**
     * Kept so that showRetryView can inflate it once on demand.
     */
    private ViewStub retryStub;

    /**
     * Runs from onContentChanged, so it runs again whenever the content view is replaced; views
     * missing from the layout are left null and the show methods skip them.
     */
    private void findViews() {
        contentView = findViewOf(getRootLayout(), R.id.content_view);
        loadingView = findViewOf(getRootLayout(), R.id.loading_view);
        // the stubs
        messageStub = (ViewStub) findViewOf(getRootLayout(), R.id.view_stub_message);
        retryStub = (ViewStub) findViewOf(getRootLayout(), R.id.view_retry);
        if (messageStub != null) {
            // Lets a subclass set the stub's layout or properties before the stub is inflated.
            onMessageStubInflated(messageStub);
        }
        if (retryStub != null) {
            onRetryStubInflated(retryStub);
        }
    }

    private void initPresenter() {
        BasePresenter presenter = getPresenter();
        if (presenter instanceof RequestPresenter) {
            loadingPresenter = (RequestPresenter) presenter;
        } else {
            throw new IllegalArgumentException("LoadingActivity must use a LoadingPresenter");
        }
    }

    /**
     * Inflate layout to setup your views
     */
    protected void onRetryStubInflated(ViewStub stub) {
    }

    /**
     * Inflate layout to setup your views
     */
    protected void onMessageStubInflated(ViewStub stub) {
    }

    /**
     * Null views are ignored, which lets callers pass message or retry views that were never
     * inflated.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set up the inflated view here
     */
    protected void onMessageViewInflated(View messageView) {
    }

    /**
     * Set up the inflated view here
     */
    protected void onRetryViewInflated(View retryView) {
    }

    @Override
    public void showRetryView() {
        setViewVisible(contentView, false);
        setViewVisible(loadingView, false);
        setViewVisible(messageView, false);
        // ViewStub.inflate can run only once, because it replaces the stub in the hierarchy, so
        // the result is cached in retryView and reused.
        if (retryView == null && retryStub != null) { // first start
            retryView = retryStub.inflate();
            onRetryViewInflated(retryView);
        }
        if (retryView != null) {
            setViewVisible(retryView, true);
            // The click listener is set on every call; each new one simply replaces the previous
            // one.
            View button = retryView.findViewById(R.id.btn_retry);
            if (button != null) {
                button.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onViewClicked(int id) {
                        onRetry();
                    }
                });
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        setViewVisible(contentView, false);
        setViewVisible(loadingView, false);
        setViewVisible(retryView, false);
        // messageText is looked up only at first inflation; if the layout has no message_text
        // view, later messages are never shown as text.
        if (messageView == null && messageStub != null) { // first start
            messageView = messageStub.inflate();
            messageText = (TextView) findViewOf(messageView, R.id.message_text);
            onMessageViewInflated(messageView);
        }
        if (messageView != null) {
            setViewVisible(messageView, true);
            if (messageText != null) {
                messageText.setText(msg);
            }
        }
    }

    @Override
    public void showContentView() {
        setViewVisible(contentView, true);
        setViewVisible(loadingView, false);
        setViewVisible(messageView, false);
        setViewVisible(retryView, false);
    }

    @Override
    public String getInputText() {
        // Always returns the no_data string resource, whatever the input state.
        return ResUtil.getString(com.talribex.swingers.R.string.no_data);
    }

    /**
     * Create your layout here, prepare for load
     */
    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's own layout parameters are not
        // applied.
        return (ViewGroup) inflater.inflate(com.talribex.swingers.R.layout.activity_loading, null);
    }

    /**
     * Called when "retry" button is clicked
     */
    protected void onRetry() {
        // Retry takes the same loadIfIdle path as onStart.
        loadingPresenter.loadIfIdle();
    }

    @Override
    public void showLoadingView() {
        // Shows only the loading view and hides the content view.
        setViewVisible(contentView, false);
        setViewVisible(loadingView, true);
        setViewVisible(messageView, false);
        setViewVisible(retryView, false);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // findViews must run after the layout is set; called earlier it would find nothing and
        // leave every view null.
        findViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the activity asks the presenter to load again if it
        // is idle.
        loadingPresenter.loadIfIdle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the loadIfIdle call in onStart.
        loadingPresenter.onPrepare();
    }
}
