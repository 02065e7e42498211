/*
 * Holds the view reference and a lazily created CompositeDisposable that subclasses fill with
 * their request observers. setView attaches the view, detachView drops it, and onDestroy clears
 * any pending subscriptions.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.BaseView;

import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<T extends HttpResponse, V extends BaseView>  {
    private V mView;
    private io.reactivex.disposables.CompositeDisposable mDisposables;

    public void addDisposable(Disposable subscription) {
        // The container is created on first use, so presenters that never subscribe allocate
        // nothing, and clearDisposables has to allow for it being null.
        if (mDisposables == null)
            mDisposables = new io.reactivex.disposables.CompositeDisposable();

        mDisposables.add(subscription);
    }

    /**
     * Called with an ok response by the request presenters; others don't use it.
     */
    public void onSuccess(T result) {
    }

    public void setView(V view) {
        mView = view;
    }

    public void clearDisposables() {
        if (mDisposables != null) {
            // clear disposes the current subscriptions but leaves the container able to accept
            // later addDisposable calls.
            mDisposables.clear();
        }
    }

    /**
     * Only the view reference is dropped here, and pending subscriptions stay live until
     * clearDisposables or onDestroy, so observers check isViewAttached before calling back.
     */
    public void detachView(boolean clearChildren) {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void onDestroy() {
        clearDisposables();
    }
}
