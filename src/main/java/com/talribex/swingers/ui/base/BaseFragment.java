/*
 * Base fragment that connects a fragment to the app's view layer. Once its view exists, it binds
 * annotated views and attaches the presenter from createPresenter; when the view goes, it destroys
 * and detaches that presenter and then unbinds. Lifecycle callbacks report attach, resume, pause
 * and destroy to AppLifecycle and keep visibility and pause flags that subclasses read. A handler
 * created in onActivityCreated carries posted messages back to handleMessage, and dispatchMessage
 * passes messages down to child BaseFragments. The toast, dialog and loading helpers do nothing
 * until an activity has been cached.
 */
package com.talribex.swingers.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talribex.swingers.R;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.BaseView;
import com.talribex.swingers.ui.dialog.LoadingDialog;
import com.talribex.swingers.util.AppLifecycle;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.EmptyCheckUtils;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.WeakHandler;

import java.net.UnknownHostException;
import java.util.List;

public abstract class BaseFragment extends Fragment implements BaseView {
  /**
   * Mirrors the last value passed to setUserVisibleHint and stays false until the host calls it.
   * isFragmentVisible reads it on every ancestor.
   */
  protected boolean mUserVisible = false;
  /**
   * Set at the end of onActivityCreated and never cleared here; dispatchMessage forwards nothing
   * until it is true.
   */
  protected boolean mActivityCreated = false;
  private Unbinder mUnbinder;
  /**
   * Starts true, so a fragment that has never resumed reports itself paused; onResume clears it
   * and onPause sets it again.
   */
  private boolean mPaused = true;
  /**
   * Null until onActivityCreated, and while null the toast, dialog and loading helpers are no-ops.
   */
  protected Activity mActivity;
  protected Handler mHandler;
  private LoadingDialog mLoadingDialog;
  /**
   * Created once by createPresenter and kept across view recreation, because initPresenter only
   * fills it while it is null.
   */
  private BasePresenter mPresenter;

  /**
   * mActivity and mHandler are set before mActivityCreated, so code gated on that flag, such as
   * BaseTabFragment.onUserVisible, finds them ready.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AppLifecycle.onFragmentAttach(this);
    mActivity = getActivity();
    mHandler = new FragmentHandler(this);
    mActivityCreated = true;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    AppLifecycle.onFragmentDetach(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The presenter is destroyed before it is detached, and the fragment's retain-instance flag is
    // passed to detachView; views are unbound only after the presenter has let go.
    if (mPresenter != null) {
      mPresenter.onDestroy();
      mPresenter.detachView(getRetainInstance());
    }
    if (mUnbinder != null) mUnbinder.unbind();
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
  }

  @Override public void onPause() {
    super.onPause();
    mPaused = true;
    AppLifecycle.onFragmentPause(this);
  }

  @Override public void onResume() {
    super.onResume();
    mPaused = false;
    AppLifecycle.onFragmentResume(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views are bound before the presenter gets this view, so bound fields are already set when
    // setView runs. A null view skips binding and leaves mUnbinder null, which onDestroyView
    // tolerates.
    if (null != view) mUnbinder = ButterKnife.bind(this, view);
    initPresenter();
    if (mPresenter != null) {
      mPresenter.setView(this);
    }
  }

  /**
   * The hint can arrive before onActivityCreated, so overrides of onUserVisible and
   * onUserInvisible may run while mActivity and mHandler are still null.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    mUserVisible = isVisibleToUser;
    if (isVisibleToUser) onUserVisible();
    else onUserInvisible();
  }

  @Override public void hideProgress() {
    // Cancels only a dialog that showLoading created and that is still showing, and skips even
    // that while the activity is finishing or destroyed.
    if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
      if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
        mLoadingDialog.cancel();
      }
    }
  }

  /**
   * Hook a parent such as BaseTabFragment calls on the page it is showing; empty here.
   */
  public void onParentVisible() {

  }

  public void onUserInvisible() {

  }

  public void onUserVisible() {

  }

  public boolean needsRefresh() {
    return false;
  }

  /**
   * Receives messages from sendMessage and sendMessageDelayed through FragmentHandler, and only
   * while the fragment is added.
   */
  protected void handleMessage(Message msg) {

  }

  protected abstract BasePresenter createPresenter();

  private void initPresenter() {
    if (mPresenter == null) mPresenter = createPresenter();
  }

  /**
   * Forwards to each direct child that is a BaseFragment, whose own dispatchMessage repeats the
   * walk. Children of other types are skipped, and so is everything beneath them.
   */
  private void dispatchToChildren(int what, Object arg1) {
    FragmentManager fm = getChildFragmentManager();
    if (fm != null) {
      List<Fragment> fragments = fm.getFragments();
      if (fragments != null && !fragments.isEmpty()) {
        for (Fragment child : fragments) {
          if (child instanceof BaseFragment) {
            ((BaseFragment) child).dispatchMessage(what, arg1);
          }
        }
      }
    }
  }

  @Override public Context getContext() {
    return getActivity();
  }

  /**
   * Unknown-host failures show the fixed no-connection string. Any other error shows its own
   * message, and a null error or an empty message shows nothing.
   */
  @Override public void onError(Throwable e) {
    if (e != null) {
      if (e instanceof UnknownHostException) {
        showToastRes(R.string.no_internet_connection);
        return;
      }
      final String msg = e.getMessage();
      if (!TextUtils.isEmpty(msg)) {
        showToast(msg);
      }
    }
  }

  protected <T extends View> T findView(View parent, int id) {
    return parent.findViewById(id);
  }

  public boolean isUserVisible() {
    return mUserVisible;
  }

  /**
   * Shows the resolved string in the loading dialog via showLoading, not as a toast or an alert.
   */
  @Override public void showMessageRes(int messageId) {
    showLoading(getString(messageId));
  }

  /**
   * Only passes the message to children; this fragment does nothing with it. Calls made before
   * onActivityCreated, or once the fragment is no longer added, are dropped.
   */
  public void dispatchMessage(int what, Object arg1) {
    if (mActivityCreated && isAdded()) {
      dispatchToChildren(what, arg1);
    }
  }

  public void finishActivity() {
    if (mActivity != null && !mActivity.isFinishing()) {
      mActivity.finish();
    }
  }

  /**
   * The handler helpers do nothing before onActivityCreated creates mHandler, so messages sent
   * that early are lost.
   */
  protected void removeMessages(int what) {
    if (mHandler != null) mHandler.removeMessages(what);
  }

  protected void sendMessage(int what) {
    if (mHandler != null) mHandler.sendEmptyMessage(what);
  }

  protected BasePresenter getPresenter() {
    return mPresenter;
  }

  protected void sendMessageDelayed(int what, long delayMillis) {
    if (mHandler != null) mHandler.sendEmptyMessageDelayed(what, delayMillis);
  }

  /**
   * One LoadingDialog is created lazily and reused; each call replaces its message and shows it
   * again.
   */
  public void showLoading(String message) {
    if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
      if (null == mLoadingDialog) {
        mLoadingDialog = new LoadingDialog(mActivity);
      }
      mLoadingDialog.setMessage(message);
      mLoadingDialog.show();
    }
  }

  public boolean isPaused() {
    return mPaused;
  }

  public void showDialogRes(@StringRes int resId) {
    if (mActivity != null) {
      DialogUtil.showAlertDialog(mActivity, null, getString(resId), null, false);
    }
  }

  /**
   * 如果本身和父容器的BaseFragment都用户可见，返回true
   */
  protected boolean isFragmentVisible() {
    // Walks up getParentFragment until it reaches null, and each ancestor must be a BaseFragment
    // or the cast throws. Example: a page whose own flag is true, inside a tab fragment whose flag
    // is false, returns false.
    BaseFragment fragment = this;
    do {
      if (!fragment.mUserVisible) {
        return false;
      }
      fragment = (BaseFragment) fragment.getParentFragment();
    } while (fragment != null);

    return true;
  }

  /**
   * Falls back to the string resource when the response is null or its message is empty; otherwise
   * the server message goes into an alert.
   */
  public void showResponseMsg(HttpResponse response, @StringRes int resId) {
    if (response != null) {
      if (TextUtils.isEmpty(response.getMsg())) {
        showDialogRes(resId);
      } else {
        showDialog(response.getMsg());
      }
    } else {
      showDialogRes(resId);
    }
  }

  /**
   * Has no fallback, unlike showResponseMsg: a null response or an empty message shows nothing.
   */
  @Override public void onHttpError(HttpResponse response) {
    if (response != null) {
      final String message = response.getMsg();
      if (!EmptyCheckUtils.isEmpty(message)) {
        showToast(message);
      }
    }
  }

  public void showDialog(String msg) {
    if (mActivity != null && msg != null) {
      DialogUtil.showAlertDialog(mActivity, null, msg, null, false);
    }
  }

  public void showToastRes(@StringRes int resId) {
    showToastResWithDuration(resId, Toast.LENGTH_SHORT);
  }

  public void showToastResWithDuration(@StringRes int resId, int duration) {
    if (mActivity != null) {
      ToastUtils.showToastResDuration(mActivity, resId, duration);
    }
  }

  public void showToast(String msg) {
    showToastWithDuration(msg, Toast.LENGTH_SHORT);
  }

  public void showToastWithDuration(String msg, int duration) {
    if (mActivity != null) {
      ToastUtils.showToastTextDuration(mActivity, msg, duration);
    }
  }

  protected void openActivity(Class<?> cls) {
    // Uses mActivity as the context, so it must run after onActivityCreated.
    startActivity(new Intent(mActivity, cls));
  }

  /**
   * Messages reach handleMessage only while the fragment is added, so a delayed message that fires
   * after removal is dropped.
   */
  private static class FragmentHandler extends WeakHandler<BaseFragment> {

    @Override public void onWeakMessage(Handler weakRef, Message msg, BaseFragment bind) {
      if (bind.isAdded()) bind.handleMessage(msg);
    }

    private FragmentHandler(BaseFragment bind) {
      super(bind);
    }
  }
}
