/*
 * RxJava observer tied to a BaseView. Values reach the subclass's handleValue, completion hides
 * the view's progress, and errors hide progress and are routed to the view. Two flags, set once
 * through the chained constructors, decide whether completion hides progress and whether errors
 * are shown. Exceptions from handleValue follow the same debug-rethrow or analytics rule as
 * BaseObserver.
 */
package com.talribex.swingers.api.observer;

import androidx.annotation.NonNull;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.exception.ApiException;
import com.talribex.swingers.presenter.view.BaseView;
import com.talribex.swingers.util.AnalyticsUtils;
import com.talribex.swingers.util.LogUtils;

import io.reactivex.observers.DisposableObserver;

import javax.net.ssl.SSLHandshakeException;

public abstract class ViewObserver<T> extends DisposableObserver<T> {
    private BaseView view;
    /**
     * Both flags default to true, and the one- and two-argument constructors leave notifyOnError
     * true.
     */
    private boolean hideOnComplete = true;
    private boolean notifyOnError = true;

    public ViewObserver(@NonNull BaseView view) {
        this.view = view;
    }

    public ViewObserver(@NonNull BaseView view, boolean hideOnComplete) {
        this(view, hideOnComplete, true);
    }

    public ViewObserver(@NonNull BaseView view, boolean hideOnComplete, boolean notifyOnError) {
        this(view);
        this.hideOnComplete = hideOnComplete;
        this.notifyOnError = notifyOnError;
    }

    @Override
    public void onComplete() {
        if(view == null) return;
        if(hideOnComplete) {
            view.hideProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Progress is hidden on every error, even when hideOnComplete is false.
        if(view == null) return;
        view.hideProgress();
        if(notifyOnError) {
            // A server error wrapped in ApiException goes to onHttpError with its response. Any
            // other throwable goes to onError, and a TLS handshake failure also clears the stored
            // session and cookies. None of this runs when notifyOnError is false.
            if(e instanceof ApiException) {
                view.onHttpError(((ApiException) e).getResponse());
            } else {
                view.onError(e);
                if (e instanceof SSLHandshakeException) {
                    SwingersApplication.getInstance().clearSession();
                    SwingersApplication.getInstance().clearCookies();
                }
            }
        }
    }

    @Override
    public void onNext(T response) {
        // With no view the value is dropped and handleValue is not called.
        if(view == null) return;
        try {
            handleValue(response);
        } catch (Exception e) {
            if(LogUtils.isDebug()) {
                throw e;
            }
            handleException(e);
        }
    }

    public void handleException(Exception e) {
        AnalyticsUtils.Analytics.report(SwingersApplication.getInstance(), e);
    }

    public abstract void handleValue(T response);
}
