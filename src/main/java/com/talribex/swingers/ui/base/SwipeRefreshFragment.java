/*
 * Fragment base that wraps its content view in a SwipeRefreshLayout and routes each
 * pull-to-refresh to a RetrofitPresenter, which onActivityCreated checks and stores. A second
 * refresh layout is taken from the message view when it inflates as a SwipeRefreshLayout;
 * setSwitchEnabled drives the wrapper's spinner and setSwitchOn drives the message view's. Errors
 * also clear the presenter's loading state.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.RetrofitPresenter;
import com.talribex.swingers.presenter.view.SwitchView2;

public abstract class SwipeRefreshFragment extends LoadingFragment implements SwitchView2 {

    private RetrofitPresenter refreshPresenter;

    private SwipeRefreshLayout contentSwipeRefreshLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    private void initPresenter6() {
        BasePresenter presenter = getPresenter();
        if (!(presenter instanceof RetrofitPresenter)) {
            // A null presenter fails too, because instanceof is false for null.
            throw new IllegalArgumentException(
                "SwipeRefreshFragment must use a RefreshPresenter");
        }
        this.refreshPresenter = (RetrofitPresenter)presenter;
    }

    @Override
    public void setSwitchEnabled(boolean switchOn) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(switchOn);
        }
    }

    @Override
    public void setSwitchOn(boolean switchOn) {
        if (contentSwipeRefreshLayout != null) {
            contentSwipeRefreshLayout.setRefreshing(switchOn);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // The presenter field stays null until onActivityCreated, so an earlier error skips this
        // step.
        if (refreshPresenter != null) {
            refreshPresenter.setLoadingState(false);
        }
    }

    @Override
    protected void addContentView(View view) {
        // Built from the content view's context, since a Fragment is not itself a Context; the
        // wrapper, not the view, goes to the superclass.
        swipeRefreshLayout = new SwipeRefreshLayout(view.getContext());
        setupSwipeRefresh(swipeRefreshLayout);
        swipeRefreshLayout.addView(view);
        swipeRefreshLayout.setRefreshing(false);
        super.addContentView(swipeRefreshLayout);
    }

    @Override
    protected void onRetryStubInflated(ViewStub inflatedStub) {
        super.onRetryStubInflated(inflatedStub);
        if (inflatedStub != null) {
            inflatedStub.setLayoutResource(R.layout.swipe_refresh_layout);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter6();
    }

    @Override
    protected void onMessageViewInflated(View view) {
        super.onMessageViewInflated(view);
        if (view instanceof SwipeRefreshLayout) {
            contentSwipeRefreshLayout = (SwipeRefreshLayout) view;
            // Uses refreshPresenter, so this must run after onActivityCreated; the presenter's
            // completed and loading flags are cleared for the new view.
            setupSwipeRefresh(contentSwipeRefreshLayout);
            refreshPresenter.setCompleted(false);
            refreshPresenter.setLoading(false);
        }
    }

    protected void setupSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // The same color is given twice, so the spinner stays one color.
        swipeRefreshLayout.setColorSchemeResources(R.color.app_color,
            R.color.app_color);
        swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefresh3();
                }
            });
    }

    public void onRefresh3() {
        refreshPresenter.load2();
    }

    public void setSwipeEnabled(boolean enable) {
        // Skips when the state already matches; disabling during a refresh stops the spinner
        // before turning the gesture off.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isEnabled() != enable) {
            if (!enable && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            swipeRefreshLayout.setEnabled(enable);
        }
    }
}
