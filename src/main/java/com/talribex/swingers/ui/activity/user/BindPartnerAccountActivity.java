/*
 * Shows one of two modes depending on whether a "user" intent extra was passed. Without it, the
 * screen is a form where the partner's account and password are typed in and sent to
 * AccountPresenter.bindPartner. With it, the screen shows a card for that user, with buttons to
 * unbind or to fill in partner details. Results come back through the PartnerAccountView
 * callbacks: on success it shows a toast, sends a local broadcast action and finishes; on failure
 * it shows the response error. If BindPartnerInfoActivity returns RESULT_OK, this screen also sets
 * RESULT_OK and finishes, so the caller sees success from either path.
 */
package com.talribex.swingers.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.presenter.AccountPresenter;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.PartnerAccountView;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.viewholder.UserItemViewHolder;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.avoidonresult.ActivityResultHelper;

/**
 * Screen for entering a partner's account credentials, or, when a user is passed in, showing that
 * partner with options to remove or edit. The PartnerAccountView callbacks are reused as result hooks
 * for the bind and unbind requests.
 */
public class BindPartnerAccountActivity extends BaseActivity implements PartnerAccountView {

  private AccountPresenter mPresenter;

  /**
   * Partner passed in through the "user" extra; null selects the credential form in onCreate.
   */
  private User mUser;

  /**
   * Defaults to 3; readSavedState overwrites it from the relation of a Partner extra, and a bind
   * resets it to 3.
   */
  private int mRelation = 3;

  @BindView(R.id.edt_partner_account)
  EditText mEdtPartnerAccount;

  @BindView(R.id.edt_partner_password)
  EditText mEdtPartnerPassword;

  @BindView(R.id.input_layout)
  View mInputLayout;

  @BindView(R.id.modify_layout)
  View mModifyLayout;

  @BindView(R.id.partner_view)
  View mPartnerView;

  @Override
  protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_bind_partner_account, parent, false);
  }

  @Override protected BasePresenter createPresenter() {
    mPresenter = new AccountPresenter();
    return mPresenter;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // mUser is assigned only in readSavedState, so this branch reflects whether the starting
    // intent carried a "user" extra.
    if (mUser == null) {
      setTitle(R.string.partner_account_bind_partner_account);
      ViewUtils.setVisibleState(mInputLayout, true);
      ViewUtils.setVisibleState(mModifyLayout, false);
    } else {
      setTitle(R.string.partner_account_bind_partner_info);
      ViewUtils.setVisibleState(mInputLayout, false);
      ViewUtils.setVisibleState(mModifyLayout, true);

      UserItemViewHolder holder = new UserItemViewHolder(mPartnerView);
      holder.bind(mUser);
      // Tapping the partner card logs an analytics event and then opens that user's profile.
      holder.setItemClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Analytics.trackEvent(self(), "user_in", "填写伴侣");
          IntentUtils.openUserProfile(self(), mUser);
        }
      });
    }
  }

  @Override protected void readSavedState(Bundle savedState) {
    super.readSavedState(savedState);

    // Read from the intent rather than from savedState, so a restored activity gets the same
    // partner it was started with.
    User user = (User) IntentUtils.getSerializableExtra(getIntent(), "user");
    mUser = user;
    if (user instanceof Partner) {
      mRelation = ((Partner) user).relation;
    }
  }

  @OnClick(R.id.bt_bind_partner_info) void onBindPartnerInfoClick() {
    String partnerName = TextViewUtils.getTrimmedText(mEdtPartnerAccount);
    String password = TextViewUtils.getTrimmedText(mEdtPartnerPassword);
    try {
      // validateInput either returns true or throws, so the request is sent only when both trimmed
      // fields are non-empty, with 3 passed as the relation.
      if (validateInput(partnerName, password)) {
        mRelation = 3;
        mPresenter.bindPartner(partnerName, password, 3);
      }
    } catch (ValidationException e) {
      e.printStackTrace();
      showAlert(e.getMessage());
    }
  }

  /**
   * Checks the account before the password, so when both are empty only the account prompt
   * appears.
   */
  private boolean validateInput(String partnerName, String password)
      throws ValidationException {

    if (TextUtils.isEmpty(partnerName)) {
      throw new ValidationException(
          ResUtil.getString3(R.string.partner_account_please_input_partner_account));
    }

    if (TextUtils.isEmpty(password)) {
      throw new ValidationException(
          ResUtil.getString3(R.string.partner_account_please_input_partner_password));
    }

    return true;
  }

  /**
   * Setting RESULT_OK before finish tells the caller a partner was bound, and the broadcast also
   * reaches other receivers in the app.
   */
  @Override public void onPartnerBound(HttpResponse response) {
    showToastById(R.string.partner_account_bind_success);
    LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_bind_partner");
    setResult(RESULT_OK);
    finish();
  }

  @Override public void onPartnerBindFailed(HttpResponse response) {
    showResponseError(response, R.string.partner_account_remove_failed);
  }

  /**
   * Unbinding finishes without calling setResult, so a caller waiting for a result gets the
   * default result code.
   */
  @Override public void onPartnerUnbound(HttpResponse response) {
    showToastById(R.string.partner_account_remove_success);
    LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_unbind_partner");
    finish();
  }

  @Override public void onPartnerUnbindFailed(HttpResponse response) {
    showResponseError(response, R.string.block_report_failed);
  }

  /**
   * The unbind request is sent only after the user confirms the dialog.
   */
  @OnClick(R.id.btn_remove) void onRemoveClick() {
    DialogUtil.showOkDialog(self(), ResUtil.getString3(R.string.partner_account_bind_go_to_taobao),
        new SafeClickListener() {
          @Override public void onViewClicked(int which) {
            mPresenter.unbindPartner();
          }
        });
  }

  /**
   * A RESULT_OK from the details screen is passed on to this screen's caller and closes this
   * screen too; any other result leaves it open.
   */
  @OnClick(R.id.bt_write_partner_info) void onWritePartnerInfoClick() {
    Intent intent = new Intent(this, BindPartnerInfoActivity.class);
    new ActivityResultHelper(this).startForResult(intent,
        new ActivityResultHelper.ResultCallback() {
          @Override
          public void onResult(int resultCode, Intent data) {
            if (resultCode == RESULT_OK) {
              setResult(RESULT_OK);
              finish();
            }
          }
        });
  }
}
