package com.talribex.swingers.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that keeps the last value emitted, so onComplete can read it with getValue(); null
 * when nothing was emitted. Errors are only printed.
 */
public class ObserverAdapter<T> implements Observer<T> {

    /**
     * Overwritten by each onNext and not reset on error, so getValue still returns the last value
     * emitted before the error.
     */
    private T value;

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        value = t;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    public T getValue() {
        return value;
    }
}
