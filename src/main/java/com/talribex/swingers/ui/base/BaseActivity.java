/*
 * Builds each screen in onCreate in a fixed order: window hooks, then the root, content and
 * overlay views, then ButterKnife bindings, the toolbar and finally the presenter. Registered
 * LifecycleCallback objects are told about each lifecycle step after the platform call, and
 * onDestroy tears down in reverse: callbacks, handler messages, presenter and loading dialog. A
 * subclass shapes the screen only through the protected hooks. It receives handler messages in
 * onMessage and network results through the BaseView methods, which close the loading dialog and
 * show a toast or alert.
 */
package com.talribex.swingers.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.talribex.swingers.R;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.BaseView;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.dialog.LoadingDialog;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AppLifecycle;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.WeakHandler;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens, the activity twin of BaseFragment: builds the root, content and
 * overlay views through hooks, binds them with ButterKnife, owns an optional presenter and gets
 * messages through a handler that holds it weakly.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, IMManager.ImEventListener {

    /**
     * Dialogs and popups that follow the activity's lifecycle. Both method sets are called, so an
     * implementer overrides the ones it needs.
     */
    public interface LifecycleCallback {
        default void onActivityCreated(BaseActivity activity, Bundle savedInstanceState) {
        }

        default void onActivityStarted(BaseActivity activity) {
        }

        default void onActivityResumed(BaseActivity activity) {
        }

        default void onActivityPaused(BaseActivity activity) {
        }

        default void onActivityStopped(BaseActivity activity) {
        }

        default void onActivityDestroyed(BaseActivity activity) {
        }

        /**
         * Each event calls the onActivity method first and then the 2-suffixed one, on the same
         * callback before moving to the next callback.
         */
        default void onCreate2(BaseActivity activity, Bundle savedInstanceState) {
        }

        default void onStart2(BaseActivity activity) {
        }

        default void onResume2(BaseActivity activity) {
        }

        default void onPause2(BaseActivity activity) {
        }

        default void onStop2(BaseActivity activity) {
        }

        default void onDestroy2(BaseActivity activity) {
        }
    }

    /**
     * Dispatch always walks a copy of this list, so a callback can add or remove callbacks, itself
     * included, while being notified. The list is emptied in onDestroy.
     */
    private final List<LifecycleCallback> lifecycleCallbacks = new ArrayList<>();
    private ViewGroup mRootLayout;
    private View mContentLayout;
    private BasePresenter mPresenter;
    private LoadingDialog mLoadingDialog;
    private Handler mHandler;
    /**
     * Set through setAutoFinish and read in onStop.
     */
    private boolean autoFinish;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; both stay 0 until the first touch.
     */
    private float touchX;
    private float touchY;

    /**
     * A null parent gives null instead of throwing.
     */
    public static <T extends View> T findViewOf(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    /**
     * Order: window flags, the saved state (before the presenter, which may need it), the views,
     * the bindings, the toolbar, and last the presenter with its view set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so an override must not rely on the handler, views or
        // presenter, which are all still null here.
        setupWindowFlags(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().onActivityCreated(this);
        // Created before every hook that follows, so readSavedState and the view hooks can already
        // post messages.
        mHandler = new ActivityHandler(this);
        readSavedState(savedInstanceState);
        setupWindow(savedInstanceState);
        applyNavigationBarStyle(getWindow());

        LayoutInflater inflater = getLayoutInflater();
        mRootLayout = createRootView(inflater, savedInstanceState);
        if (mRootLayout == null) {
            // Inflated without a parent; setContentView attaches it below.
            mRootLayout = (ViewGroup) inflater.inflate(R.layout.activity_base, null);
        }
        View container = mRootLayout.findViewById(R.id.content_view);
        // The content goes into the content_view container when it is a ViewGroup; otherwise, for
        // example in a custom root without that id, it goes straight into the root.
        ViewGroup parent = container instanceof ViewGroup ? (ViewGroup) container : mRootLayout;
        mContentLayout = createContentLayout(inflater, parent, savedInstanceState);
        // A content view the hook already attached is not added again, since addView throws for a
        // view that has a parent.
        if (mContentLayout != null && mContentLayout.getParent() == null) {
            parent.addView(mContentLayout);
        }
        View overlay = createOverlayView(inflater, mRootLayout, savedInstanceState);
        if (overlay != null && overlay.getParent() == null) {
            // Added after the content, so it comes later in child order and is drawn on top.
            attachToRoot(overlay);
        }
        setContentView(mRootLayout);
        // Binding happens after the whole tree, overlay included, is attached, so bound fields can
        // refer to any view in it.
        ButterKnife.bind(this);

        // The toolbar is set up only when the root contains a Toolbar with this id; a custom root
        // without one skips it.
        View toolbar = mRootLayout.findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            setupToolbar((Toolbar) toolbar);
        }

        // Made last, so the presenter finds every view bound and the toolbar ready.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.setView(this);
        }
        // Only callbacks registered during the hooks above receive the create events; a callback
        // added later misses them.
        for (LifecycleCallback callback : new ArrayList<>(lifecycleCallbacks)) {
            callback.onActivityCreated(this, savedInstanceState);
            callback.onCreate2(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleCallback callback : new ArrayList<>(lifecycleCallbacks)) {
            callback.onActivityStarted(this);
            callback.onStart2(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLifecycle.checkLockOnResume(this);
        for (LifecycleCallback callback : new ArrayList<>(lifecycleCallbacks)) {
            callback.onActivityResumed(this);
            callback.onResume2(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLifecycle.onPauseHook(this);
        for (LifecycleCallback callback : new ArrayList<>(lifecycleCallbacks)) {
            callback.onActivityPaused(this);
            callback.onPause2(this);
        }
    }

    /**
     * A screen marked with setAutoFinish does not stay behind once it is left.
     */
    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleCallback callback : new ArrayList<>(lifecycleCallbacks)) {
            callback.onActivityStopped(this);
            callback.onStop2(this);
        }
        // The isFinishing check keeps finish from being called a second time on a screen that is
        // already closing.
        if (autoFinish && !isFinishing()) {
            finish();
        }
    }

    /**
     * The bound views are not unbound: screens use them after super.onDestroy(), and they go
     * with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleCallback callback : new ArrayList<>(lifecycleCallbacks)) {
            callback.onActivityDestroyed(this);
            callback.onDestroy2(this);
        }
        // After the last dispatch, the list drops its callbacks so they no longer hold on to them.
        lifecycleCallbacks.clear();
        // A null token removes every pending message and runnable, so onMessage is not reached by
        // delayed messages once the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // The presenter gets onDestroy before it loses its view.
            mPresenter.detachView(false);
        }
        // A dialog still showing would otherwise outlive its window.
        hideProgress();
        AppLifecycle.onDestroyHook(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLifecycle.updateSkipFlag(this, level);
    }

    /**
     * Keeps the last touch point, where popups opened by a long press are anchored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down events move the anchor; moves and ups leave it where the finger first landed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = ev.getRawX();
            touchY = ev.getRawY();
        }
        AppLifecycle.onUserTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in setupToolbar, and it acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The subclass gets the id first; returning false passes the item to the platform.
        return onMenuItemSelected(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    // ---- hooks for subclasses ----

    protected abstract BasePresenter createPresenter();

    /**
     * The whole screen; null gives the default root with a toolbar over the content view.
     */
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    /**
     * The screen's body, added to the root's content view when it has no parent yet.
     */
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * A view laid over the whole root, e.g. a bottom bar.
     */
    protected View createOverlayView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Adds the view as the root's last child; a subclass can override this to place the overlay
     * somewhere else.
     */
    protected void attachToRoot(View view) {
        mRootLayout.addView(view);
    }

    protected void readSavedState(Bundle savedInstanceState) {
    }

    protected void setupWindowFlags(Bundle savedInstanceState) {
    }

    protected void setupWindow(Bundle savedInstanceState) {
    }

    protected void applyNavigationBarStyle(Window window) {
    }

    protected boolean isStatusBarStyleEnabled() {
        return true;
    }

    protected void setupToolbar(Toolbar toolbar) {
        // Set once: a second setSupportActionBar would keep the first title and ignore setTitle.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        // When the theme already supplied an action bar, the toolbar is left as it is and the up
        // arrow is enabled on that existing bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected boolean onMenuItemSelected(int itemId) {
        return false;
    }

    protected void onMessage(Message msg) {
    }

    @Override
    public void onLogout(String text) {
    }

    @Override
    public void onReload() {
    }

    public void onReload2() {
    }

    @Override
    public void onConversationRemoved(String uid) {
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    public <T extends Activity> T self() {
        // The cast is unchecked, so asking for the wrong type, as in MyActivity a = self() from
        // another activity, fails only where the result is used.
        return (T) this;
    }

    public ViewGroup getRootLayout() {
        return mRootLayout;
    }

    public View getContentLayout() {
        return mContentLayout;
    }

    public BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public boolean isFromPush() {
        // False when the launch intent has no from_push extra.
        return getIntent().getBooleanExtra("from_push", false);
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void addLifecycleCallback(LifecycleCallback callback) {
        // Duplicates are not filtered: a callback added twice is notified twice per event, and one
        // remove call drops only its first entry.
        lifecycleCallbacks.add(callback);
    }

    public void removeLifecycleCallback(LifecycleCallback callback) {
        lifecycleCallbacks.remove(callback);
    }

    public void hideKeyboard() {
        ViewUtils.hideKeyboard(this);
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String msg) {
        ToastUtils.showToastTextDuration(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToastById(@StringRes int resId) {
        ToastUtils.showToastResDuration(this, resId, Toast.LENGTH_SHORT);
    }

    /**
     * A null message shows nothing.
     */
    public void showAlert(String msg) {
        if (msg != null) {
            DialogUtil.showAlertDialog(this, null, msg, null, false);
        }
    }

    public void showAlertById(@StringRes int resId) {
        showAlert(getString(resId));
    }

    /**
     * For example, a null response or an empty msg shows the fallbackRes string in its place.
     */
    public void showResponseError(HttpResponse response, @StringRes int fallbackRes) {
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            showAlert(response.getMsg());
        } else {
            showAlertById(fallbackRes);
        }
    }

    /**
     * Shows only a toast, and nothing at all when there is no message.
     */
    public void showResponseMessage(HttpResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            showToast(response.getMsg());
        }
    }

    public void showErrorView(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    /**
     * One dialog is created on first use and reused, with its message replaced on each call.
     * Nothing is shown once the activity is finishing or destroyed, since it has no usable window
     * by then.
     */
    public void showLoading(String message) {
        if (!isFinishing() && !isDestroyed()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage(message);
            mLoadingDialog.show();
        }
    }

    @Override
    public void showMessageRes(int messageId) {
        // Despite the name, this opens the loading dialog with the string as its text.
        showLoading(getString(messageId));
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void onHttpError(HttpResponse response) {
        hideProgress();
        showResponseMessage(response);
    }

    @Override
    public void onError(Throwable e) {
        hideProgress();
        // A failed host lookup is reported as no connection. Any other error is shown by its
        // message, and an error without a message shows nothing.
        if (e instanceof UnknownHostException) {
            showToastById(R.string.no_internet_connection);
        } else if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            showToast(e.getMessage());
        }
    }

    public void sendHandlerMessage(Message msg) {
        // The handler exists from onCreate on; these four helpers must not be called before that.
        mHandler.sendMessage(msg);
    }

    public void sendHandlerMessageDelayed(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void sendEmptyHandlerMessageDelayed(int what, long delayMillis) {
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeHandlerMessages(int what) {
        mHandler.removeMessages(what);
    }

    private static class ActivityHandler extends WeakHandler<BaseActivity> {

        private ActivityHandler(BaseActivity bind) {
            super(bind);
        }

        /**
         * Messages that arrive once the activity is finishing are dropped.
         */
        @Override
        public void onWeakMessage(Handler weakRef, Message msg, BaseActivity bind) {
            if (!bind.isFinishing()) bind.onMessage(msg);
        }
    }
}
