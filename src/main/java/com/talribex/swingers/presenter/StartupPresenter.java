/*
 * Drives the startup screen. initApp runs one-off setup on an io thread: a shortcut on older
 * systems, an icon prefetch after a version change, and a minimum display time. It then hides the
 * loading view, and startTime carries its start into the delay check. updateBaseUrl loads a server
 * host and, when it differs from the stored one, saves it and resets the API client.
 */
package com.talribex.swingers.presenter;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.ConfigLoader;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.presenter.view.LoadingView;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ImageLoadUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StartupPresenter extends BasePresenter<LoginResponse, LoadingView> {

    private long startTime;

    public void handleNotificationPermission() {
        // This runs only below API 26 and only while the preference asks for it; the flag is
        // cleared even when no view was attached, so it is not tried again.
        if (!AndroidVersion.isAtLeast(26) && AppPrefs.getInstance().isCreateShortcut()) {
            if (isViewAttached()) {
                AppUtils.createShortcut(getView().getContext());
            }
            AppPrefs.getInstance().setCreateShortcut(false);
        }
    }

    public void initApp() {
        startTime = System.currentTimeMillis();
        // Both completion and error hide the loading view, so startup goes on even if setup fails,
        // and onNext does nothing.
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onNext(String s) {
            }
        };

        // The first subscribeOn picks the thread, so both doOnNext steps run on an io thread, and
        // with no observeOn the observer callbacks run there too.
        Observable.just("")
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        handleNotificationPermission();
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        int currentVersionCode = AppUtils.getVersionCode(SwingersApplication.getInstance());
                        // When the stored version code differs from the running one, the new code
                        // is saved and icons are prefetched, so this runs once per version change.
                        if (AppPrefs.getInstance().getLastAppVersionCode() != currentVersionCode) {
                            AppPrefs.getInstance().setLastAppVersionCode(currentVersionCode);
                            ImageLoadUtils.prefetchIcons();
                        }
                        // Below Android 12, keep the startup screen visible for at least 1200 ms
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            // If setup took 300 ms, the thread sleeps 900 ms more; at 1200 ms or
                            // later there is no sleep.
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed < 1200) {
                                SystemClock.sleep(1200 - elapsed);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
        addDisposable(observer);
    }

    public void updateBaseUrl() {
        ConfigLoader.load(new ConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess(String baseUrl) {
                // A trailing slash is added before comparing, so a host with one and the same host
                // without one count as equal.
                if (!baseUrl.endsWith("/")) {
                    baseUrl += "/";
                }
                // Only a changed host is stored; then ApiClient.reset runs, and showLoading is
                // called if a view is attached.
                if (!TextUtils.equals(baseUrl, AppPrefs.getInstance().getAppHost())) {
                    AppPrefs.getInstance().setAppHost(baseUrl);
                    ApiClient.reset();
                    if (isViewAttached()) {
                        getView().showLoading();
                    }
                }
            }

            // A failed config load is ignored, and the stored host stays unchanged.
            @Override
            public void onError(String message) {
            }
        });
    }
}
