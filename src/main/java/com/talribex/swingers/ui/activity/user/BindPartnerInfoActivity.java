/*
 * Edits a partner profile held in mUser. Each tap on a row opens a number or address picker seeded
 * from the current value, and the selection updates both the row's text and the matching mUser
 * field. A "user" intent extra switches the screen to editing that user, showing its values and a
 * remove button; without the extra, a new User is filled in from scratch. Save runs validateInput,
 * which throws on the first missing field, and then passes mUser to
 * ProfileUpdatePresenter.updateProfile. The outcome arrives through UserBlockView callbacks, two
 * of which show a success toast, broadcast a local action, set RESULT_OK and finish.
 */
package com.talribex.swingers.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.presenter.ProfileUpdatePresenter;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.UserBlockView;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.dialog.AddressPickerDialog;
import com.talribex.swingers.ui.dialog.NumberPickerDialog;
import com.talribex.swingers.ui.listener.TripleStringCallback;
import com.talribex.swingers.ui.listener.IndexSelectionListener;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.FormatUtils;
import com.talribex.swingers.util.CollectionUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.NumberUtils;
import com.talribex.swingers.util.LocationTracker;

public class BindPartnerInfoActivity extends BaseActivity implements UserBlockView {

  /**
   * Indexes line up with mGenderValues, so the first label is stored as type 2 and the second as
   * 4, leaving 0 to mean no gender chosen.
   */
  final String[] mGenderLabels = {"男", "女"};
  final int[] mGenderValues = {2, 4};

  /**
   * Paired by index with mSexOrientationValues: the first label maps to 1, the second to 0 and the
   * third to 2.
   */
  final String[] mSexOrientationLabels = {"异性恋", "同性恋", "双性恋"};
  final int[] mSexOrientationValues = {1, 0, 2};

  /**
   * Index 0 is stored as m_smoke false and index 1 as true.
   */
  final String[] mSmokeLabels = {"不吸", "吸"};

  private ProfileUpdatePresenter mPresenter;

  private User mUser;

  private int mRelation = 3;

  @BindView(R.id.tv_gender)
  TextView mTvGender;

  @BindView(R.id.tv_sex_orientation)
  TextView mTvSexOrientation;

  @BindView(R.id.tv_age)
  TextView mTvAge;

  @BindView(R.id.tv_height)
  TextView mTvHeight;

  @BindView(R.id.tv_weight)
  TextView mTvWeight;

  @BindView(R.id.tv_hometown)
  TextView mTvHometown;

  @BindView(R.id.btn_remove)
  Button mBtnRemove;

  @BindView(R.id.tv_work)
  TextView mTvWork;

  @BindView(R.id.tv_education)
  TextView mTvEducation;

  @BindView(R.id.tv_smoke)
  TextView mTvSmoke;

  /**
   * Loaded from string arrays on first use and then kept, so later picks are matched against the
   * same strings.
   */
  String[] mEducationItems;
  String[] mWorkItems;

  @Override
  protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_bind_partner_info, parent, false);
  }

  @Override protected View createOverlayView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.full_view_user_block, parent, false);
  }

  @Override
  protected BasePresenter createPresenter() {
    mPresenter = new ProfileUpdatePresenter();
    return mPresenter;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a "user" extra, a new User is created so the pickers always have an object to write
    // into; the remove button is left at its layout visibility.
    if (mUser == null) {
      mUser = new User();
      setTitle(R.string.partner_account_bind_partner_info);
    } else {
      setTitle(R.string.partner_account_modify_partner_info);
      ViewUtils.setVisibleState(mBtnRemove, true);
      showUserInfo(mUser);
    }
  }

  private void showUserInfo(User user) {
    // Gender text is filled only when the relationship status is not empty; a type of 2 shows as
    // male, as the gender picker stores 2 for its first label.
    if (!TextUtils.isEmpty(FormatUtils.getRelationshipStatus(user))) {
      TextViewUtils.setText(mTvGender, ResUtil.getString3(user.type == 2 ? R.string.common_male : R.string.common_female));
    }
    TextViewUtils.setText(mTvSexOrientation, User.getSexOrientationText(user.sexual_ori));
    TextViewUtils.setText(mTvAge, FormatUtils.formatAgeOrNull(user.m_born));
    TextViewUtils.setText(mTvHeight, FormatUtils.formatHeightOrNull(user.m_tall));
    TextViewUtils.setText(mTvWeight, FormatUtils.formatWeightOrNull(user.m_weight));
    TextViewUtils.setText(mTvHometown, FormatUtils.joinAddress(user.home_province, user.home_city, null));
    TextViewUtils.setText(mTvWork, user.m_work);
    TextViewUtils.setText(mTvEducation, user.m_edu);
    TextViewUtils.setText(mTvSmoke, FormatUtils.formatYesNo(user.m_smoke));
  }

  @OnClick(R.id.tv_gender) void onGenderClick() {
    self();
    int maxIndex = mGenderLabels.length - 1;

    // The picker's values are the indexes 0 and 1, which map to labels for display and to stored
    // values on selection.
    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(this, 0, maxIndex);
    builder.setTitle(getString(R.string.common_please_select_partner_gender));
    builder.setDisplayValues(mGenderLabels);
    // Opens on the label whose paired value in mGenderValues matches the stored type.
    builder.setInitialValue(CollectionUtils.indexOfInt(mUser.type, mGenderValues, 0));
    builder.setOnIndexSelectedListener(new IndexSelectionListener() {
      @Override public void onIndexSelected(int which) {
        mTvGender.setText(mGenderLabels[which]);
        mUser.type = mGenderValues[which];
      }
    });
    builder.build().show();
  }

  @OnClick(R.id.tv_sex_orientation) void onSexOrientationClick() {
    self();
    int maxIndex = mSexOrientationLabels.length - 1;

    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(this, 0, maxIndex);
    builder.setTitle(getString(R.string.common_sexual_orientation));
    builder.setDisplayValues(mSexOrientationLabels);
    builder.setInitialValue(CollectionUtils.indexOfInt(mUser.sexual_ori, mSexOrientationValues, 0));
    builder.setOnIndexSelectedListener(new IndexSelectionListener() {
      @Override public void onIndexSelected(int which) {
        mTvSexOrientation.setText(mSexOrientationLabels[which]);
        mUser.sexual_ori = mSexOrientationValues[which];
      }
    });
    builder.build().show();
  }

  @OnClick(R.id.tv_age) void onAgeClick() {
    // Values are years from 1950 to 1998, stored as a string in m_born.
    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
        this, 1950, 1998);
    builder.setTitle(getString(R.string.common_age));
    builder.setUnit(getString(R.string.common_unit_year_old));

    String strAge = mUser.m_born;
    // A missing or unparseable value becomes 0, which opens the picker at 1900 + 85 = 1985; a
    // stored "1990" opens at 1990.
    int age = strAge != null ? NumberUtils.parseIntOrZero(strAge) : 0;
    builder.setInitialValue(age == 0 ? 85 + 1900 : age);
    builder.setOnIndexSelectedListener(new IndexSelectionListener() {
      // Here which is the picked value itself rather than an index, because the range starts at
      // 1950; picking 1990 stores "1990".
      @Override public void onIndexSelected(int which) {
        mTvAge.setText(FormatUtils.formatAge(which));
        mUser.m_born = String.valueOf(which);
      }
    });
    builder.build().show();
  }

  @OnClick(R.id.tv_height) void onHeightClick() {
    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
        this, 140, 220);
    builder.setTitle(getString(R.string.common_height));
    builder.setUnit(getString(R.string.common_unit_cm));

    String strHeight = mUser.m_tall;
    int height = strHeight != null ? NumberUtils.parseIntOrZero(strHeight) : 0;
    // Same fallback pattern: with no stored height the picker starts at 170 within 140 to 220, and
    // the weight picker below starts at 60 within 30 to 150.
    builder.setInitialValue(height == 0 ? 170 : height);
    builder.setOnIndexSelectedListener(new IndexSelectionListener() {
      @Override public void onIndexSelected(int which) {
        mTvHeight.setText(FormatUtils.formatHeight(which));
        mUser.m_tall = String.valueOf(which);
      }
    });
    builder.build().show();
  }

  @OnClick(R.id.tv_weight) void onWeightClick() {
    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
        this, 30, 150);
    builder.setTitle(getString(R.string.common_weight));
    builder.setUnit(getString(R.string.common_unit_kg));

    String strWeight = mUser.m_weight;
    int weight = strWeight != null ? NumberUtils.parseIntOrZero(strWeight) : 0;
    builder.setInitialValue(weight == 0 ? 60 : weight);
    builder.setOnIndexSelectedListener(new IndexSelectionListener() {
      @Override public void onIndexSelected(int which) {
        mTvWeight.setText(FormatUtils.formatWeight(which));
        mUser.m_weight = String.valueOf(which);
      }
    });
    builder.build().show();
  }

  @OnClick(R.id.tv_hometown) void onHometownClick() {
    AddressPickerDialog.Builder builder = new AddressPickerDialog.Builder(this);
    builder.setTitle(ResUtil.getString3(R.string.common_hometown));
    String home_province = mUser.home_province;

    // Seeding order: the partner's own hometown first, then the signed-in user's province, city
    // and area, then the last real-time location's province and city; if none is available, the
    // dialog opens with no initial place.
    if (home_province == null) {
      User user = UserManager.getInstance().getCurrentUser();
      if (TextUtils.isEmpty(user.province)) {
        RealTimeLocations realTimeLocations = LocationTracker.getInstance(this).getRealTimeLocations();
        if (realTimeLocations != null) {
          builder.setInitialProvince(realTimeLocations.getPureProvince());
          builder.setInitialCity(realTimeLocations.getPureCity());
        }
      } else {
        builder.setInitialProvince(user.province);
        builder.setInitialCity(user.city);
        builder.setInitialArea(user.area);
      }
    } else {
      builder.setInitialProvince(home_province);
      builder.setInitialCity(mUser.home_city);
      builder.setInitialArea(mUser.home_area);
    }
    // The area column is hidden, yet the callback still stores whatever area value the dialog
    // returns.
    builder.setShowArea(false);
    builder.setListener(new TripleStringCallback() {
      @Override public void onTripleSelected(String province, String city, String area) {
        mTvHometown.setText(FormatUtils.joinAddress(province, city, area));
        mUser.home_province = province;
        mUser.home_city = city;
        mUser.home_area = area;
      }
    });
    builder.show2();
  }

  @OnClick(R.id.tv_work) void onWorkClick() {
    if (mWorkItems == null) {
      mWorkItems = ResUtil.getStringArray2(R.array.work_items3);
    }
    int maxIndex = mWorkItems.length - 1;

    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(this, 0, maxIndex);
    builder.setTitle(getString(R.string.common_profession));
    builder.setDisplayValues(mWorkItems);
    // Work is stored as the chosen label text, so the initial index comes from finding m_work
    // among the loaded items.
    builder.setInitialValue(CollectionUtils.indexOfString(mUser.m_work, mWorkItems, 0));
    builder.setOnIndexSelectedListener(new IndexSelectionListener() {
      @Override public void onIndexSelected(int which) {
        mTvWork.setText(mWorkItems[which]);
        mUser.m_work = mWorkItems[which];
      }
    });
    builder.build().show();
  }

  @OnClick(R.id.tv_education) void onEducationClick() {

    if (mEducationItems == null) {
      mEducationItems = ResUtil.getStringArray2(R.array.education_levels);
    }
    int maxIndex = mEducationItems.length - 1;

    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(this, 0, maxIndex);
    builder.setTitle(getString(R.string.common_education_level));
    builder.setDisplayValues(mEducationItems);
    builder.setInitialValue(CollectionUtils.indexOfString(mUser.m_edu, mEducationItems, 0));
    builder.setOnIndexSelectedListener(new IndexSelectionListener() {
      @Override public void onIndexSelected(int which) {
        mTvEducation.setText(mEducationItems[which]);
        mUser.m_edu = mEducationItems[which];
      }
    });
    builder.build().show();
  }

  @OnClick(R.id.tv_smoke) void onSmokeClick() {
    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(this, 0, mSmokeLabels.length - 1);
    builder.setTitle(getString(R.string.common_are_you_a_smoker));
    builder.setDisplayValues(mSmokeLabels);
    // Always opens on the first label, even when editing a partner whose m_smoke is true.
    builder.setInitialValue(0);
    builder.setWrapSelector(false);
    builder.setOnIndexSelectedListener(new IndexSelectionListener() {
      @Override public void onIndexSelected(int which) {
        mTvSmoke.setText(mSmokeLabels[which]);
        mUser.m_smoke = which > 0 ? true : false;
      }
    });
    builder.build().show();
  }

  @OnClick(R.id.btn_remove) void onRemovePartnerClick() {
    DialogUtil.showOkDialog(this, ResUtil.getString3(R.string.partner_account_bind_go_to_taobao),
        new SafeClickListener() {
          @Override public void onViewClicked(int which) {
            // Runs only after the user confirms the dialog.
            mPresenter.loadStatus();
          }
        });
  }

  @OnClick(R.id.btn_save) void onSaveClick() {
    try {
      // validateInput returns true or throws, so updateProfile runs only once every field is set,
      // with 3 passed as the relation.
      if (validateInput(mUser)) {
        mRelation = 3;
        mPresenter.updateProfile(mUser, 3);
      }
    } catch (ValidationException e) {
      showAlert(e.getMessage());
    }
  }

  /**
   * Fields are checked in the order below, and the first missing one throws with its prompt, so
   * only one message is shown per save.
   */
  private boolean validateInput(User user) throws ValidationException {

    // Gender values are 2 or 4, so 0 means nothing was picked.
    if (user.type == 0) {
      throw new ValidationException(getString(R.string.common_please_select_partner_gender));
    }

    // Orientation is checked through the row text, because 0 is a valid stored orientation and so
    // cannot mark an unset value.
    if (TextUtils.isEmpty(TextViewUtils.getTrimmedText(mTvSexOrientation))) {
      throw new ValidationException(getString(R.string.common_sexual_orientation));
    }

    if (TextUtils.isEmpty(user.m_born)) {
      throw new ValidationException(getString(R.string.prompt_select_age));
    }

    if (TextUtils.isEmpty(user.m_tall)) {
      throw new ValidationException(getString(R.string.common_height));
    }

    if (TextUtils.isEmpty(user.m_weight)) {
      throw new ValidationException(getString(R.string.common_weight));
    }

    if (TextUtils.isEmpty(user.home_province)) {
      throw new ValidationException(getString(R.string.common_hometown));
    }

    if (TextUtils.isEmpty(user.m_work)) {
      throw new ValidationException(getString(R.string.prompt_select_profession));
    }

    if (TextUtils.isEmpty(user.m_edu)) {
      throw new ValidationException(getString(R.string.prompt_select_education));
    }

    // m_smoke is a boolean with no unset state, so the row text, filled by a pick or by
    // showUserInfo, shows whether a choice exists.
    if (TextUtils.isEmpty(TextViewUtils.getTrimmedText(mTvSmoke))) {
      throw new ValidationException(getString(R.string.prompt_select_smoking_habit));
    }

    return true;
  }

  @Override protected void readSavedState(Bundle savedState) {
    super.readSavedState(savedState);

    // Read from the intent, so the edited partner comes from the starting extra rather than from
    // saved instance state.
    User user = (User) IntentUtils.getSerializableExtra(getIntent(), "user");
    mUser = user;
    if (user instanceof Partner) {
      mRelation = ((Partner) user).relation;
    }
  }

  /**
   * Shows the update-success toast, logs a bind_success event, broadcasts the bind action and
   * returns RESULT_OK to the caller.
   */
  @Override public void onUnblockFailed(HttpResponse response) {
    showToastById(R.string.partner_account_update_partner_info_success);
    Analytics.onEvent(this, "bind_success");

    LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_bind_partner");
    setResult(RESULT_OK);
    finish();
  }

  @Override public void onBlockFailed(HttpResponse response) {
    showResponseError(response, R.string.block_report_failed);
  }

  @Override public void onReportUserFailed(HttpResponse response) {
    showResponseError(response, R.string.block_report_failed);
  }

  /**
   * Same closing steps as onUnblockFailed, except that it broadcasts the unbind action and logs no
   * event.
   */
  @Override public void onMuteFailed(HttpResponse response) {
    showToastById(R.string.partner_account_update_partner_info_success);
    LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_unbind_partner");
    setResult(RESULT_OK);
    finish();
  }
}
