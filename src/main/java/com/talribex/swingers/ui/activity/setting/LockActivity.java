/*
 * Full-screen four-digit lock screen: digit buttons fill a buffer that is shown as asterisks, and
 * the fourth digit triggers a check against LockManager. The main password marks the lock as no
 * longer shown and closes the screen. The second password opens NoteActivity and then closes the
 * screen, and any other code shows and shakes the tip and clears the buffer. onResume clears the
 * input and marks the lock as shown, Back moves the whole task to the background instead of
 * dismissing the lock, and finish also closes each NoteActivity left open in the activity stack.
 */
package com.talribex.swingers.ui.activity.setting;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.ViewMarker;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.listener.AnimationEndListener;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;

import java.util.List;

public class LockActivity extends BaseActivity implements ViewMarker {

  /* Tip text view */
  @BindView(R.id.tv_tip)
  TextView mTvTip;
  /* Text view for password dots */
  @BindView(R.id.tv_password)
  TextView mTvPassword;
  /**
   * Holds at most four digits; it is cleared by onDeleteClick, after a wrong code and on each
   * resume.
   */
  private StringBuffer passwordBuffer = new StringBuffer(4);
  /**
   * Built on the first shake and reused after that.
   */
  private Animation slideAnimation;

  /** {@inheritDoc} */
  @Override
  protected View createContentLayout(
      LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // The whole screen comes from createRootView, so no separate content layout, presenter or
    // overlay view is supplied.
    return null;
  }

  /** {@inheritDoc} */
  @Override
  protected ViewGroup createRootView(
      LayoutInflater inflater, Bundle savedInstanceState) {
    return (ViewGroup) inflater.inflate(R.layout.activity_lock, null, false);
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected View createOverlayView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return null;
  }

  @Override
  protected void applyNavigationBarStyle(Window window) {
    // Only on API 26 and above; the light navigation bar flag is ORed into the current flags so
    // the flags already set are kept.
    if (android.os.Build.VERSION.SDK_INT >= 26) {
      int statusBarFlags = window.getDecorView().getSystemUiVisibility();
      window.getDecorView().setSystemUiVisibility(statusBarFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
      window.setNavigationBarColor(ResUtil.getColor4(this, R.color.color_push_bg));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The status bar tint is applied only from Lollipop on.
    if (AndroidVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
      AppUtils.setStatusBarColor(getContext(),
              ResUtil.getColor4(this, R.color.color_push_bg));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @OnClick({
      R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
      R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9
  })
  void onNumberClick(View view) {
    // Presses after the fourth digit are ignored until the buffer is cleared.
    if (passwordBuffer.length() >= 4) {
      return;
    }

    // Any digit press hides the error tip left by a previous wrong code.
    ViewUtils.setInvisible(mTvTip, true);
    // Each button id appends its own digit, so btn_0, btn_3, btn_0, btn_7 gives "0307". An unknown
    // id appends nothing, but the dots are still redrawn.
    switch (view.getId()) {
      case R.id.btn_0:
        passwordBuffer.append(0);
        break;
      case R.id.btn_1:
        passwordBuffer.append(1);
        break;
      case R.id.btn_2:
        passwordBuffer.append(2);
        break;
      case R.id.btn_3:
        passwordBuffer.append(3);
        break;
      case R.id.btn_4:
        passwordBuffer.append(4);
        break;
      case R.id.btn_5:
        passwordBuffer.append(5);
        break;
      case R.id.btn_6:
        passwordBuffer.append(6);
        break;
      case R.id.btn_7:
        passwordBuffer.append(7);
        break;
      case R.id.btn_8:
        passwordBuffer.append(8);
        break;
      case R.id.btn_9:
        passwordBuffer.append(9);
        break;
    }

    showPasswordDots(passwordBuffer.length());

    if (passwordBuffer.length() == 4) {
      // check the password here
      checkPassword(passwordBuffer.toString());
    }
  }

  @OnClick(R.id.btn_delete)
  void onDeleteClick() {
    // Clears all digits, not only the last one.
    passwordBuffer.setLength(0);
    showPasswordDots(0);
  }

  @Override
  public void finish() {
    super.finish();
    // 可以参考系统的 fade_in.xml  fade_out.xml系统的文件下类似
    this.overridePendingTransition(0, 0);
    // Closes each NoteActivity in the stack that is not already finishing.
    List<Activity> activities = ActivityStack.getInstance().getActivities();
    if (activities != null) {
      for (Activity activity : activities) {
        if (activity instanceof NoteActivity && !activity.isFinishing()) {
          activity.finish();
        }
      }
    }
  }

  private void showPasswordDots(int length) {

    // Zero or a negative length clears the text; a length of 3 shows "***".
    if (length <= 0) {
      mTvPassword.setText("");
      return;
    }

    String dotText = "";
    for (int i = 0; i < length; i++) {
      dotText += "*";
    }
    mTvPassword.setText(dotText);
  }

  public void checkPassword(String password) {
    // The main password is checked before the second one, so a code that matched both would unlock
    // and not open NoteActivity.
    if (LockManager.getInstance().checkPassword(password)) {
      LockManager.getInstance().setLockShown(false);
      finish();
    } else if (LockManager.getInstance().checkSecondPassword(password)) {
      openActivity(NoteActivity.class);
      finish();
    } else {
      // 显示错误的动画
      ViewUtils.setVisibleState(mTvTip, true);
      shakeTipView();

      // 重新输入密码
      onDeleteClick();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Clear password dots
    onDeleteClick();

    // Each time the screen comes to the front, the last active time is reset to 0 and the lock is
    // flagged as shown.
    LockManager.getInstance().setLastActiveTime(0);
    LockManager.getInstance().setLockShown(true);
  }

  @Override
  public void onBackPressed() {
    moveTaskToBack(true);
  }

  public void shakeTipView() {
    if (slideAnimation == null) {
      // Moves the tip 10 px to the right; with CycleInterpolator(6) over 500 ms it swings back and
      // forth six times.
      slideAnimation = new TranslateAnimation(0, 10, 0, 0);
      slideAnimation.setDuration(500);
      CycleInterpolator cycleInterpolator = new CycleInterpolator(6);
      slideAnimation.setInterpolator(cycleInterpolator);
    }

    // The listener clears the animation from the tip when it ends; mTvTip is null-checked because
    // the bindings may be cleared by then.
    slideAnimation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);

        if (mTvTip != null) {
          mTvTip.clearAnimation();
        }
      }
    });

    mTvTip.startAnimation(slideAnimation);
  }
}
