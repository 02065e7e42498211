package com.talribex.swingers.presenter;

import com.talribex.swingers.presenter.view.BaseView;

public abstract class RefreshPresenter<V extends BaseView> extends HttpPresenter<V> {
    /**
     * Public entry point that attaches the view without other setup.
     */
    public void attachView(V view) {
        setView(view);
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * Refreshing disposes the running work via onDestroy, then detaches the view; fresh is passed
     * on to detachView.
     */
    public void refresh(boolean fresh) {
        onDestroy();
        detachView(fresh);
    }
}
