/*
 * Runs cache work for the screen. Clearing and measuring the cache happen on a computation thread,
 * and results return to the view on the main thread through the CountdownView callbacks. Each
 * subscription is registered with addDisposable, and each UI callback checks that the view is
 * still attached. checkAuthorization instead logs the user out and reports when that finishes.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.presenter.view.CountdownView;
import com.talribex.swingers.util.CacheUtils;
import com.talribex.swingers.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class ClearCachePresenter extends HttpPresenter<CountdownView> {

    public void clearCache() {
        // The progress message is shown before any work starts, and hideProgress in the subscriber
        // closes it.
        getView().showMessageRes(R.string.cleaning);

        addDisposable(Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                Callable<Long> task = () -> {
                    // Failures while deleting are swallowed, so the stream still emits 0 and a
                    // failed clear still ends with onCountdownFinished.
                    try {
                        CacheUtils.clearAllCache(SwingersApplication.getInstance());
                    } catch (Exception e) {
                        // Ignore exceptions
                    }
                    return 0L;
                };
                try {
                    emitter.onNext(task.call());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .delay(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // The emission is delayed by 1000 ms, so the cleaning message stays up at
                    // least a second after clearing ends; the emitted 0 itself is not used.
                    @Override
                    public void accept(Long size) throws Exception {
                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().onCountdownFinished();
                        }
                    }
                }));
    }

    public void refreshCacheSize() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                Callable<Long> task = () -> {
                    try {
                        // The size in megabytes goes to onCountdownTick, and a failed measurement
                        // reports 0 instead of an error.
                        return CacheUtils.getCacheSizeMb(SwingersApplication.getInstance());
                    } catch (Exception e) {
                        return 0L;
                    }
                };
                try {
                    emitter.onNext(task.call());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        if (isViewAttached()) {
                            getView().onCountdownTick(size);
                        }
                    }
                }));
    }

    public void checkAuthorization() {
        // The view's context is read before logging out, so this must be called while a view is
        // attached; onCountdownStarted fires only if it still is when logout finishes.
        UserManager.getInstance().logout(getView().getContext(), new UserManager.LogoutCallback() {
            @Override
            public void onLogoutFinished() {
                if (isViewAttached()) {
                    getView().onCountdownStarted();
                }
            }
        });
    }
}
