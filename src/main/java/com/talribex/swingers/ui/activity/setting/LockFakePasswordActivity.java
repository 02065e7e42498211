/*
 * Sets the second lock password, entered twice through LockPasswordViewHolder. onPasswordComplete
 * keeps the first entry unless it equals the main password, then compares the second entry: a
 * match is stored as confirmPassword, and a mismatch resets both entries. Save checks the length,
 * the difference from the main password and the match before storing the password through
 * LockManager and closing.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.ViewMarker;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.viewholder.LockPasswordViewHolder;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;

public class LockFakePasswordActivity extends BaseActivity
    implements LockPasswordViewHolder.OnPasswordCompleteListener, ViewMarker {

  @BindView(R.id.tv_tip)
  TextView mTvTip;
  private LockPasswordViewHolder passwordHolder;

  /**
   * The first entry; null means the next completed entry starts over as a first entry.
   */
  private String firstPassword;
  /**
   * Set only when the second entry matches firstPassword.
   */
  private String confirmPassword;

  /** {@inheritDoc} */
  @Override
  protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_lock_second_password, parent, true);
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  public void onPasswordComplete(EditText editText, String text) {
    // If the main password is "1234", entering "1234" clears firstPassword, so the next entry is
    // again treated as the first one.
    if (firstPassword == null) {
      firstPassword = text;
      passwordHolder.clearInput();

      if (LockManager.getInstance().checkPassword(firstPassword)) {
        firstPassword = null;
        TextViewUtils.setTextRes(mTvTip, R.string.error_same_main_lock_password);
      } else {
        TextViewUtils.setTextRes(mTvTip, R.string.text_input_password_again_to_confirm);
      }

      return;
    }

    // On a match the value is kept, the tip is cleared and the keyboard is hidden; on a mismatch
    // both values reset and the digits are cleared and shaken.
    if (firstPassword.equals(text)) {
      confirmPassword = text;
      TextViewUtils.setText(mTvTip, "");
      ViewUtils.hideKeyboard(editText);
    } else {
      firstPassword = null;
      confirmPassword = null;
      passwordHolder.clearInput();
      passwordHolder.shakeDigits();
      TextViewUtils.setTextRes(mTvTip, R.string.prompt_password_not_match);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.title_enable_fake_password);

    // The holder wraps the password row and reports each completed entry back through
    // onPasswordComplete.
    passwordHolder = new LockPasswordViewHolder(findViewById(R.id.ll_password));
    passwordHolder.setListener(this);
  }

  @Override
  protected void setupToolbar(Toolbar toolbar) {
    super.setupToolbar(toolbar);

    toolbar.setTitleTextColor(ResUtil.getColor4(this, R.color.color_white));

    // The content layout gets the night color behind the white toolbar title.
    View view = getContentLayout();
    view.setBackgroundColor(ResUtil.getColor4(getContext(), R.color.color_night));
  }

  @OnClick(R.id.btn_save)
  void onSaveClick() {
    // Checks run in order: a missing or short first entry fails first, then a clash with the main
    // password, then a mismatch; for example "12" fails the first check.
    if (TextUtils.isEmpty(firstPassword) || firstPassword.length() < 4) {
      DialogUtil.showSingleButtonDialog(self(), R.string.error_password_format);
      return;
    }

    if (LockManager.getInstance().checkPassword(firstPassword)) {
      DialogUtil.showSingleButtonDialog(self(), R.string.error_same_main_lock_password);
      return;
    }

    if (!firstPassword.equals(confirmPassword)) {
      DialogUtil.showSingleButtonDialog(self(), R.string.error_password_mismatch);
      return;
    }

    LockManager.getInstance().setSecondPassword(firstPassword);
    showToastById(R.string.prompt_your_new_password);
    finish();
  }
}
