package com.talribex.swingers.presenter;

import com.talribex.swingers.presenter.view.BaseView;

public abstract class RefreshPresenter<V extends BaseView> extends HttpPresenter<V> {
    /**
     * Public entry point that attaches the view without other setup.
     */
    public void attachView(V view) {
        setView(view);
    }

    public void release() {
        release(false);
    }

    /**
     * Releasing disposes the running work via onDestroy, then detaches the view; clearChildren is
     * passed on to detachView.
     */
    public void release(boolean clearChildren) {
        onDestroy();
        detachView(clearChildren);
    }
}
