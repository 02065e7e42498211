/*
 * Activity base that puts its content inside a SwipeRefreshLayout and sends each pull-to-refresh
 * to a RetrofitPresenter, which onCreate checks and stores. Two refresh layouts can exist: one
 * wrapping the main content, made in attachToRoot, and one that is the message view when it
 * inflates as a SwipeRefreshLayout. SwitchView2 calls drive their spinners separately,
 * setSwitchEnabled for the content wrapper and setSwitchOn for the message view.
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

public abstract class SwipeRefreshActivity extends LoadingActivity implements SwitchView2 {

    private RetrofitPresenter refreshPresenter;

    private SwipeRefreshLayout contentSwipeRefreshLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    private void initPresenter2() {
        BasePresenter presenter = getPresenter();
        if (!(presenter instanceof RetrofitPresenter)) {
            // Also thrown when getPresenter returns null, since instanceof is false for null.
            throw new IllegalArgumentException(
                "SwipeRefreshActivity must use a RefreshPresenter");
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
    protected void onMessageStubInflated(ViewStub inflatedStub) {
        super.onMessageStubInflated(inflatedStub);
        if (inflatedStub != null) {
            inflatedStub.setLayoutResource(R.layout.swipe_refresh_layout);
        }
    }

    @Override
    protected void attachToRoot(View view) {
        // The given view becomes the only child of a new refresh layout, and that wrapper, not the
        // view, goes to the superclass as the root content.
        swipeRefreshLayout = new SwipeRefreshLayout(this);
        setupSwipeRefresh(swipeRefreshLayout);
        swipeRefreshLayout.addView(view);
        swipeRefreshLayout.setRefreshing(false);
        super.attachToRoot(swipeRefreshLayout);
    }

    @Override
    protected void onMessageViewInflated(View view) {
        super.onMessageViewInflated(view);
        if (view instanceof SwipeRefreshLayout) {
            contentSwipeRefreshLayout = (SwipeRefreshLayout) view;
            setupSwipeRefresh(contentSwipeRefreshLayout);
            // Relies on onCreate having stored the presenter; the presenter's completed and
            // loading flags are both cleared for the new message view.
            refreshPresenter.setCompleted(false);
            refreshPresenter.setLoading(false);
        }
    }

    protected void setupSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // Both scheme colors are app_color, so the spinner shows a single color.
        swipeRefreshLayout.setColorSchemeResources(R.color.app_color,
            R.color.app_color);
        swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefresh2();
                }
            });
    }

    public void onRefresh2() {
       refreshPresenter.load2();
    }

    public void setSwipeEnabled(boolean enable) {
        // Acts only on a real change: false while refreshing stops the spinner and then disables
        // the gesture, and a second false does nothing.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isEnabled() != enable) {
            if (!enable && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter2();
    }
}
