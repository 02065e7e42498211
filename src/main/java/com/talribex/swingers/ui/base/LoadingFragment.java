/*
 * Fragment version of the four-state loading screen: content, loading, message and retry, with the
 * last two inflated lazily from ViewStubs. onCreateView inflates fragment_loading, then puts an
 * optional header into content_container and the subclass content into the content_view layout.
 * onActivityCreated then finds the state views and takes the RequestPresenter. Loading follows
 * visibility: onUserVisible calls loadIfIdle and onUserInvisible calls onPrepare. onDestroyView
 * drops the inflated message and retry views and clears the presenter's completed and loading
 * flags.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.client.android.R;

import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.RequestPresenter;
import com.talribex.swingers.presenter.view.DialogView;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.util.ResUtil;

public abstract class LoadingFragment extends BaseFragment implements DialogView {
    /**
     * Null until onActivityCreated, which is why every use here checks it.
     */
    private RequestPresenter presenter;
    /**
     * Assigned in onCreateView; findViews reads the same root through getView instead.
     */
    private View rootView;
    /**
     * The LinearLayout found under content_view, not a retry view; addContentView puts the
     * subclass content here.
     */
    private LinearLayout retryContainer;
    /**
     * The LinearLayout under content_container, used only for the header.
     */
    private LinearLayout contentContainer;

    private View contentView;
    // Loading
    private View loadingView;
    // Normal error message
    private TextView messageText;
    private View messageView;
    private ViewStub messageStub;
    // Retry error message
    private View retryView;
    private ViewStub retryStub;

    /**
     * getView is null before onCreateView returns or after the view is destroyed; then nothing is
     * looked up and the fields keep their earlier values.
     */
    private void findViews() {
        View rootView = getView();
        if (rootView != null) {
            contentView = findView(rootView, R.id.content_view);
            loadingView = findView(rootView, R.id.loading_view);
            // the stubs
            messageStub = (ViewStub) findView(rootView, R.id.view_stub_message);
            retryStub = (ViewStub) findView(rootView, R.id.view_retry);
            if (messageStub != null) {
                onMessageStubInflated(messageStub);
            }
            if (retryStub != null) {
                onRetryStubInflated(retryStub);
            }
        }
    }

    /**
     * A presenter that is not a RequestPresenter throws during onActivityCreated.
     */
    private void initPresenter() {
        BasePresenter presenter = getPresenter();
        if (presenter instanceof RequestPresenter) {
            this.presenter = (RequestPresenter) presenter;
        } else {
            throw new IllegalArgumentException("LoadingFragment must use a LoadingPresenter");
        }
    }

    /**
     * Called once per onCreateView. The returned view goes into the content_view layout, and
     * returning null adds nothing.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    /**
     * Inflate layout to setup your views
     */
    protected void onMessageStubInflated(ViewStub stub) {
    }

    /**
     * Inflate layout to setup your views
     */
    protected void onRetryStubInflated(ViewStub stub) {
    }

    protected View createHeaderView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // No header by default; addHeaderView ignores null.
        return null;
    }

    /**
     * Null views are skipped, so views that were never inflated can be passed.
     */
    protected void setViewVisible(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRetryView() {
        setViewVisible(contentView, false);
        setViewVisible(loadingView, false);
        setViewVisible(messageView, false);
        // The stub inflates only once, so the result is cached and later calls reuse retryView.
        if (retryView == null && retryStub != null) { // first start
            retryView = retryStub.inflate();
            onRetryViewInflated(retryView);
        }
        if (retryView != null) {
            setViewVisible(retryView, true);
            // A retry layout without a btn_retry view is shown but gets no click handling.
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
        // messageText is looked up only on first inflation, so a layout without message_text never
        // shows the text.
        if (messageView == null && messageStub != null) { // first start
            messageView = messageStub.inflate();
            messageText = (TextView) findView(messageView, R.id.message_text);
            onMessageViewInflated(messageView);
        }
        if (messageView != null) {
            setViewVisible(messageView, true);
            if (messageText != null) {
                messageText.setText(msg);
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

    /**
     * Visibility callbacks that arrive before onActivityCreated find presenter null and are
     * ignored.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (presenter != null) {
            presenter.onPrepare();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (presenter != null) {
            // Each time the fragment becomes visible to the user, loading is requested again if
            // the presenter is idle.
            presenter.loadIfIdle();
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
        // Always returns the no_data string resource.
        return ResUtil.getString(com.talribex.swingers.R.string.no_data);
    }

    protected void addContentView(@Nullable View view) {
        if (view == null) {
            return;
        }
        // retryContainer is set in onCreateView, and each call appends one more child.
        retryContainer.addView(view);
    }

    protected void addHeaderView(@Nullable View view) {
        if (view == null) {
            return;
        }
        // A header is added only while content_container is empty, so a second header is dropped:
        // with one child already present, the new view is discarded.
        if (contentContainer != null && contentContainer.getChildCount() == 0) {
            contentContainer.addView(view);
        }
    }

    /**
     * Create your layout here, prepare for load
     */
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are ignored.
        return inflater.inflate(com.talribex.swingers.R.layout.fragment_loading, null);
    }

    /**
     * Called when "retry" button is clicked
     */
    protected void onRetry() {
        // Null-checked because the retry button could in principle be clicked before
        // onActivityCreated has set the presenter.
        if (presenter != null) {
            presenter.loadIfIdle();
        }
    }

    /**
     * Shows only the loading view and hides the content view.
     */
    @Override
    public void showLoadingView() {
        setViewVisible(contentView, false);
        setViewVisible(loadingView, true);
        setViewVisible(messageView, false);
        setViewVisible(retryView, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews needs getView, which is already set here because onCreateView has returned.
        findViews();
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflateLayout(inflater, container, savedInstanceState);
        // Both containers are looked up before the subclass hooks run, because addHeaderView and
        // addContentView use them.
        contentContainer = (LinearLayout) findView(rootView, R.id.content_container);
        retryContainer = (LinearLayout) findView(rootView, R.id.content_view);
        View headerView = createHeaderView(inflater, container, savedInstanceState);
        View content = createContentView(inflater, container, savedInstanceState);
        // The header goes in before the content; both adds skip null views.
        addHeaderView(headerView);
        addContentView(content);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old inflated views belong to the destroyed hierarchy. With them cleared, the next
        // showMessage or showRetryView inflates from whatever stub findViews finds next.
        messageView = null;
        messageText = null;
        retryView = null;
        if (presenter != null) {
            // Clears both flags so that a presenter that outlives this view does not carry a
            // completed or loading state into the next one.
            presenter.setCompleted(false);
            presenter.setLoading(false);
        }
    }
}
