/*
 * Base RxJava observer with no view: subclasses implement handleValue, exceptions it throws are
 * rethrown in debug builds or reported to analytics otherwise, and stream errors are only printed.
 */
package com.talribex.swingers.api.observer;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.util.AnalyticsUtils;
import com.talribex.swingers.util.LogUtils;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<T> extends DisposableObserver<T> {
    public void handleException(Exception e) {
        AnalyticsUtils.Analytics.report(SwingersApplication.getInstance(), e);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T response) {
        try {
            handleValue(response);
        } catch (Exception e) {
            // Debug builds let the exception escape onNext so it surfaces at once; release builds
            // report it to analytics and do not rethrow it.
            if(LogUtils.isDebug()) {
                throw e;
            }
            handleException(e);
        }
    }

    public abstract void handleValue(T response);

    @Override
    public void onComplete() {

    }
}
