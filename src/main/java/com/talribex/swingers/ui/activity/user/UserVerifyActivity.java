/*
 * Runs the user photo verification screen. The presenter delivers a VerifyDetail, and
 * onVerifyDetailLoaded shows exactly one of five layouts according to verify_status. Status 0 also
 * shows the guide dialog and a menu entry. To submit, the user takes a camera photo (request code
 * 36, after the storage permissions requested under code 11) and picks a gender. onSubmitClick
 * checks both and asks the presenter for an upload token. onTokenReceived then uploads the photo
 * and passes the resulting URL and gender code to sendCode. photoPath survives recreation under
 * the "photo" key, and lastPhotoPath lets a cancelled capture restore the previous photo.
 */
package com.talribex.swingers.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.UserVerifyPresenter;
import com.talribex.swingers.presenter.view.VerifyView;
import com.talribex.swingers.presenter.view.ViewTag;
import com.talribex.swingers.model.entity.VerifyDetail;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.ui.dialog.NumberPickerDialog;
import com.talribex.swingers.ui.listener.IndexSelectionListener;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.CollectionUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ImageUploader;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.WebUrls;
import com.talribex.swingers.util.photo.PhotoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UserVerifyActivity extends LoadingActivity implements VerifyView, EasyPermissions.PermissionCallbacks, ViewTag {

  @BindView(R.id.btn_submit)
  Button mBtnSubmit;

  @BindView(R.id.checking_user_photo)
  SimpleDraweeView mUserPhoto;
  @BindView(R.id.tv_verify_expire_date)
  TextView mTvVerifyExpireDate;
  @BindView(R.id.tv_gender)
  TextView mTvGender;

  @BindView(R.id.layout_verify_start)
  View mVerifyStartLayout;
  @BindView(R.id.layout_verify_review)
  View mVerifyReviewLayout;
  @BindView(R.id.layout_verify_success)
  View mVerifySuccessLayout;
  @BindView(R.id.layout_verify_failed)
  View mVerifyFailedLayout;
  @BindView(R.id.verify_waiting)
  View mVerifyWaitingLayout;

  /**
   * Assigned only in createPresenter, and every presenter call in this class goes through this
   * field.
   */
  private UserVerifyPresenter verifyPresenter;
  /**
   * Both permissions are checked together. onCreate and onPhotoClick request them under code 11,
   * which is the code onPermissionsDenied reacts to.
   */
  private final String[] permissions = new String[]{
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  /**
   * Set to a fresh camera path before capture starts, so while the camera is open it may name a
   * file that does not exist yet.
   */
  private String photoPath;
  /**
   * The photoPath value from before the last capture, restored when that capture is cancelled.
   */
  private String lastPhotoPath;

  /**
   * Parallel to genderCodes, and the picker works by index. Picking index 1 shows "女" and sets
   * selectedGenderCode to 4.
   */
  private final String[] genderLabels = {"男", "女"};
  private final int[] genderCodes = {2, 4};
  /**
   * The default 2 is genderCodes[0], so the picker opens on the first label. Submission checks the
   * gender text, which stays empty until a pick is made, not this code.
   */
  private int selectedGenderCode = 2;

  /**
   * Stays null until onVerifyDetailLoaded. onCreateOptionsMenu and resetVerify both check for
   * null.
   */
  private VerifyDetail verifyDetail;

  private void openAppSettings() {
    IntentUtils.openWebView(this, WebUrls.getVerifyListUrl());
  }

  /**
   * After a new photo is shown, the gender picker opens on its own 1000 ms later, but only if no
   * gender text has been chosen yet.
   */
  private void showUserPhoto(String photoPath) {
    this.photoPath = photoPath;
    ImageLoadUtils.setImageUrl(mUserPhoto, photoPath);
    if (TextUtils.isEmpty(TextViewUtils.getTrimmedText(mTvGender))) {
      mTvGender.postDelayed(new ActivityAwareTask(this) {
        @Override
        public void onTaskReady() {
          // 选择性别
          showGenderPicker();
        }
      }, 1000);
    }
  }

  /**
   * The retry button reruns the whole onSubmitClick, so validation and the token request happen
   * again.
   */
  private void showSubmitConfirm(String message) {
    DialogUtil.showDialogWithTitle(this, getString(R.string.label_tip),
        message, getString(R.string.button_label_retry),
        new SafeClickListener() {
          @Override
          public void onViewClicked(int button) {
            onSubmitClick();
          }
        }, false);
  }

  /**
   * The picker ranges over indices 0 to genderLabels.length - 1, which is 0 to 1. Its start value
   * is the index of the current code, so code 4 starts it at 1.
   */
  private void showGenderPicker() {
    int minIndex = 0;
    int maxIndex = genderLabels.length - 1;
    NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog
        .NumberPickerBuilder(self(), minIndex, maxIndex);
    builder.setTitle(getString(R.string.label_select_sex));
    builder.setDisplayedValues(genderLabels);
    int selectedIndex = CollectionUtils.indexOfInt(selectedGenderCode, genderCodes, 0);
    builder.setValue(selectedIndex);
    builder.setListener(new IndexSelectionListener() {
      @Override
      public void onIndexSelected(int position) {
        mTvGender.setText(genderLabels[position]);
        selectedGenderCode = genderCodes[position];
      }
    });
    builder.create().show();
  }

  /**
   * Used by the failed, success and waiting layouts to start again. Setting verify_status to 0
   * locally makes the invalidated menu rebuild with the rule entry.
   */
  private void resetVerify() {
    showVerifyStartState(verifyDetail);
    showGuideDialog();
    if (verifyDetail != null) {
      verifyDetail.verify_status = 0;
      invalidateOptionsMenu();
    }
  }

  /**
   * Each of the five show*State methods makes exactly one layout visible and hides the other four.
   */
  private void showVerifyFailedState() {
    ViewUtils.setVisibleState(mVerifyStartLayout, false);
    ViewUtils.setVisibleState(mVerifyReviewLayout, false);
    ViewUtils.setVisibleState(mVerifySuccessLayout, false);
    ViewUtils.setVisibleState(mVerifyFailedLayout, true);
    ViewUtils.setVisibleState(mVerifyWaitingLayout, false);
  }

  private void showVerifyReviewState() {
    ViewUtils.setVisibleState(mVerifyStartLayout, false);
    ViewUtils.setVisibleState(mVerifyReviewLayout, true);
    ViewUtils.setVisibleState(mVerifySuccessLayout, false);
    ViewUtils.setVisibleState(mVerifyFailedLayout, false);
    ViewUtils.setVisibleState(mVerifyWaitingLayout, false);
  }

  /**
   * The second button opens the same web page as the status-0 menu entry.
   */
  private void showGuideDialog() {
    DialogUtil.showFullDialog(this, null, ResUtil.getString(R.string.hint_get_verify_photo), ResUtil.getString(R.string.button_label_ok),
        ResUtil.getString(R.string.button_label_view_typical), null,
        new SafeClickListener() {
          @Override
          public void onViewClicked(int button) {
            openAppSettings();
          }
        }, true);
  }

  private void showVerifyStartState(VerifyDetail detail) {
    ViewUtils.setVisibleState(mVerifyStartLayout, true);
    ViewUtils.setVisibleState(mVerifyReviewLayout, false);
    ViewUtils.setVisibleState(mVerifySuccessLayout, false);
    ViewUtils.setVisibleState(mVerifyFailedLayout, false);
    ViewUtils.setVisibleState(mVerifyWaitingLayout, false);
  }

  /**
   * detail must be non-null here because the expire date is read from it. The only caller passes
   * the detail it just received.
   */
  private void showVerifySuccessState(VerifyDetail detail) {
    ViewUtils.setVisibleState(mVerifyStartLayout, false);
    ViewUtils.setVisibleState(mVerifyReviewLayout, false);
    ViewUtils.setVisibleState(mVerifySuccessLayout, true);
    ViewUtils.setVisibleState(mVerifyFailedLayout, false);
    ViewUtils.setVisibleState(mVerifyWaitingLayout, false);
    TextViewUtils.setText(mTvVerifyExpireDate, ResUtil.getFormattedString(R.string.hint_user_verify_expire_date, detail.verify_expire_date));
  }

  private void showVerifyWaitingState() {
    ViewUtils.setVisibleState(mVerifyStartLayout, false);
    ViewUtils.setVisibleState(mVerifyReviewLayout, false);
    ViewUtils.setVisibleState(mVerifySuccessLayout, false);
    ViewUtils.setVisibleState(mVerifyFailedLayout, false);
    ViewUtils.setVisibleState(mVerifyWaitingLayout, true);
  }

  /**
   * Upload callbacks are moved to the UI thread with runOnUiThread. They are skipped when the
   * presenter's view is no longer attached, so a closed screen is not touched.
   */
  @Override
  public void onTokenReceived(TokenResponse response) {
    ImageUploader.compressAndUploadUri(UriUtils2.fromFilePath(photoPath),
        response.getUploadToken(), 1024.0F, 1024.0F, 60, new ImageUploader.UploadCallback() {
          @Override
          public void onUploadSuccess(final String imageUrl) {
            if (verifyPresenter.isViewAttached()) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Passes the uploaded image URL together with the gender code chosen in the
                  // picker.
                  verifyPresenter.sendCode(imageUrl, selectedGenderCode);
                }
              });
            }
          }

          @Override
          public void onUploadFailure() {
            if (verifyPresenter.isViewAttached()) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // On failure, progress is hidden and a dialog offers to retry the submission.
                  hideProgress();
                  showSubmitConfirm(ResUtil.getString(R.string.hint_upload_failed_retry));
                }
              });
            }
          }
        });
  }

  /**
   * Maps status to a layout: 0 start, 1 review, 2 success, 3 failed, 4 waiting. Only 0 adds the
   * guide dialog and the menu refresh.
   */
  @Override
  public void onVerifyDetailLoaded(VerifyDetail detail) {
    verifyDetail = detail;
    switch (detail.verify_status) {
      case 0:
        showVerifyStartState(detail);
        showGuideDialog();
        invalidateOptionsMenu();
        break;
      case 1:
        showVerifyReviewState();
        break;
      case 2:
        showVerifySuccessState(detail);
        break;
      case 3:
        showVerifyFailedState();
        break;
      case 4:
        showVerifyWaitingState();
        break;
      default:
        // Any other status is reported with a toast and the screen is closed.
        showToast("verify status error : " + detail.verify_status);
        finish();
        break;
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // Only denials from the code-11 request are handled. EasyPermissions is given the hint text
    // and the settings and cancel labels for its prompt.
    if (requestCode == 11) {
      EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, ResUtil.getString(R.string.hint_request_permissions), R.string.label_setting, R.string.button_label_cancel, null, perms);
    }
  }

  @Override
  public void onVerifyFailed(HttpResponse response) {
    showResponseError(response, R.string.hint_verify_error_retry);
  }

  @Override
  public void onCodeSent(HttpResponse response) {
    showToastById(R.string.hint_verify_error_retry);
  }

  @Override
  public void onCodeSendFailed(HttpResponse response) {
    ViewUtils.setVisibleState(mVerifyStartLayout, false);
    showVerifyReviewState();
    setResult(Activity.RESULT_OK);
  }

  /**
   * onPhotoClick has already overwritten photoPath before capture, so a non-OK result for code 36
   * rolls it back. A successful capture shows the new photo.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled capture keeps the earlier photo.
    if (resultCode != Activity.RESULT_OK && requestCode == 36) {
      photoPath = lastPhotoPath;
    }
    if (resultCode == Activity.RESULT_OK && (requestCode == 36 || data != null)) {
      if (requestCode == 36) {
        if (photoPath != null) {
          showUserPhoto(photoPath);
        }
      }
    }
  }

  @Override
  protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_user_verify, container, false);
  }

  /**
   * Storage permissions are requested as soon as the screen opens. The outcome arrives through
   * onRequestPermissionsResult.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.label_user_verify);
    // 判断是否有SD卡读取权限
    if (!EasyPermissions.hasPermissions(this, permissions)) {
      EasyPermissions.requestPermissions(this, ResUtil.getString(R.string.hint_request_permissions), 11, permissions);
    }
  }

  /**
   * The rule entry is added only while a detail with status 0 is loaded. Returning true displays
   * the menu.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (verifyDetail == null || verifyDetail.verify_status != 0) {
      return super.onCreateOptionsMenu(menu);
    } else {
      ActivityMenuUtils.initMenuWithTitleRes(this, menu, R.string.label_user_rule,
          new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
              openAppSettings();
              return true;
            }
          });
      return true;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (photoPath != null) {
      ImageLoadUtils.prefetchUrl(photoPath);
    }
  }

  /**
   * Forwards the results to EasyPermissions, which reports back through onPermissionsGranted or
   * onPermissionsDenied on this activity.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Replaces photoPath only when the "photo" key was saved, otherwise the current value is kept.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    String restoredPhotoPath = savedInstanceState.getString("photo", null);
    if (restoredPhotoPath != null) {
      photoPath = restoredPhotoPath;
    }
  }

  /**
   * Stores the path under the same "photo" key that onRestoreInstanceState reads.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (photoPath != null) {
      outState.putString("photo", photoPath);
    }
  }

  @Override
  protected BasePresenter createPresenter() {
    verifyPresenter = new UserVerifyPresenter();
    return verifyPresenter;
  }

  @OnClick(R.id.btn_verify_failed)
  void onFailedVerifyAgainClick() {
    resetVerify();
  }

  @OnClick(R.id.tv_gender)
  void onGenderClick() {
    showGenderPicker();
  }

  /**
   * Without permission, the first tap only requests it, and the user must tap again to capture.
   * With permission, the previous path is kept for rollback before a new camera path is made and
   * capture starts under code 36.
   */
  @OnClick(R.id.iv_verify_photo)
  void onPhotoClick() {
    // 判断是否有SD卡读取权限
    if (!EasyPermissions.hasPermissions(this, permissions)) {
      EasyPermissions.requestPermissions(this, ResUtil.getString(R.string.hint_request_permissions), 11, permissions);
    } else {
      if (photoPath != null) {
        ImageLoadUtils.prefetchUrl(photoPath);
      }
      self();
      lastPhotoPath = photoPath;
      photoPath = PhotoHelper.getCameraPhotoPath(this);
      self();
      PhotoHelper.startCameraCapture(this, photoPath, 36);
    }
  }

  /**
   * Checks the photo first and then the gender text, each with its own message. Only when both
   * pass is a token requested, and the flow continues in onTokenReceived.
   */
  @OnClick(R.id.btn_submit)
  void onSubmitClick() {
    if (TextUtils.isEmpty(photoPath)) {
      DialogUtil.showMessageDialog(self(), R.string.hint_verify_photo);
      return;
    }
    if (TextUtils.isEmpty(TextViewUtils.getTrimmedText(mTvGender))) {
      DialogUtil.showMessageDialog(self(), ResUtil.getString(R.string.error_not_selected_gender),
          new SafeClickListener() {
            @Override
            public void onViewClicked(int button) {
              showGenderPicker();
            }
          }, true);
      return;
    }
    verifyPresenter.requestUploadToken();
  }

  /**
   * The success and customer-service buttons both lead to resetVerify.
   */
  @OnClick({R.id.btn_verify_success, R.id.btn_contact_customer_service})
  void onSuccessVerifyAgainClick() {
    resetVerify();
  }

  @OnClick(R.id.btn_cancel)
  void onWaitingVerifyAgainClick() {
    resetVerify();
  }

}
