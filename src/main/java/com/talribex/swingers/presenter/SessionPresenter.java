/*
 * Keeps the logged-in session alive and checks for app updates. checkSession decides whether to
 * call login from a flag set at construction, the loggingIn guard and a static last-login time;
 * login signs in with the device id. Failed answers go to handleError, where code 405 logs out and
 * restarts at the welcome screen. checkUpdateOnce requests update info after a delay until one
 * answer has been handled.
 */
package com.talribex.swingers.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.BaseObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.presenter.view.SystemUpdateView;
import com.talribex.swingers.ui.activity.DialogActivity;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UpdateChecker;
import com.talribex.swingers.util.UrlCodec;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SessionPresenter extends HttpPresenter<SystemUpdateView> {
    /**
     * Static, so the hourly throttle in checkSession holds across presenter instances; it starts
     * at 0, so the first check always qualifies.
     */
    public static long lastLoginTime = 0L;

    /**
     * Set only in the constructor, so an instance created while logged out never starts a login
     * from checkSession.
     */
    private boolean needsSessionCheck;
    private boolean updateChecked;
    /**
     * Blocks overlapping logins. It is set before login starts and cleared in both the success and
     * the error callback.
     */
    private boolean loggingIn;

    public SessionPresenter() {
        this.needsSessionCheck = UserChecks.isLoggedIn();
    }

    private void showKickedDialog(Activity activity, String kickedMessage) {
        Context appContext = activity.getApplicationContext();
        final String dialogMessage = kickedMessage;

        UserManager.getInstance().logout(appContext, new UserManager.LogoutCallback() {
            @Override
            public void onLogoutFinished() {
                restartToWelcome();
            }

            private void restartToWelcome() {
                activity.runOnUiThread(() -> {
                    // CLEAR_TASK with NEW_TASK replaces the existing task with the welcome screen,
                    // and the dialog carrying the message is started after it, before the current
                    // activity finishes.
                    Intent i = new Intent(activity, WelcomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                    activity.overridePendingTransition(0, 0);
                    DialogActivity.start(activity, dialogMessage);
                    activity.finish();
                });
            }
        });
    }

    private void handleError(HttpResponse error) {
        if (error != null) {
            // Code 405 means an expired login; other errors with a message become a toast on the
            // UI thread, and the rest are ignored.
            if (error.getCode() == 405) {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (activity != null) {
                    showKickedDialog(activity, ResUtil.getString(R.string.login_expired));
                }
            } else if (error.getMsg() != null) {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> ToastUtils.showToastText(activity, error.getMsg()));
                }
            }
        }
    }

    private void checkUpdate() {
        BaseObserver<UpdateResponse> observer = new BaseObserver<UpdateResponse>() {
            @Override
            public void handleValue(UpdateResponse response) {
                if (isViewAttached()) {
                    updateChecked = true;
                    getView().onCheckSucceeded(response);
                    UpdateChecker.getInstance().handleUpdateResponse(response);
                }
            }
        };

        // The subscription waits 1200 ms before the request is made, and disposing the observer in
        // that window cancels it.
        ApiClient.getApiService().checkUpdate()
                .delaySubscription(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    public void checkSession() {
        if (needsSessionCheck && !loggingIn) {
            // While logged in, log in again at most once an hour
            if (UserManager.getInstance().isLoggedIn()) {
                // The limit is 3,600,000 ms: if the last login was 1,000,000 ms ago nothing
                // happens, and at 3,600,001 ms a new login starts.
                if (System.currentTimeMillis() - lastLoginTime > 60 * 60 * 1000L) {
                    loggingIn = true;
                    login();
                    // The time is stamped when the request starts, so in this branch a failed
                    // login also waits out the hour.
                    lastLoginTime = System.currentTimeMillis();
                }
            } else {
                loggingIn = true;
                login();
                lastLoginTime = System.currentTimeMillis();
            }
        }
    }

    public void login() {
        final Context appContext = getView().getContext().getApplicationContext();
        final String deviceId = DeviceUtil.getDeviceId(appContext);
        final String sign = UrlCodec.urlEncode(deviceId);
        BaseObserver<LoginResponse> loginObserver = new BaseObserver<LoginResponse>() {
            @Override
            public void handleValue(LoginResponse response) {
                UserManager.getInstance().setLoggedIn(true);
                loggingIn = false;
                if (isViewAttached()) {
                    getView().onCheckFailed(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loggingIn = false;
                // A failed request clears loggingIn so a later checkSession can retry, and it
                // marks the login as failed in the conversation manager.
                IMManager.getInstance().getConversationManager().setLoginFailed(true);
            }
        };

        // doOnNext runs before observeOn, so error handling and onLoginSuccess happen before the
        // switch to the main thread, and handleError posts its UI work through runOnUiThread.
        ApiClient.getApiService().loginWithToken(sign, deviceId)
                .doOnNext(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        if (response == null || !response.isOk()) {
                            handleError(response);
                        } else {
                            UserManager.getInstance().onLoginSuccess(appContext, response);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginObserver);
        addDisposable(loginObserver);
    }

    public void checkUpdateOnce() {
        // updateChecked becomes true only when a response arrives while the view is attached, so
        // each call made before that starts a new request.
        if (!updateChecked) {
            SessionPresenter.this.checkUpdate();
        }
    }
}
