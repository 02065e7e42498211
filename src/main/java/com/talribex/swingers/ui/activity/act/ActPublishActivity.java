/*
 * Screen for creating or editing an Act, built up from pickers, switches and a camera photo, then
 * checked and sent through ActEditPresenter. All pickers, switches and photo callbacks write into
 * the shared act field; a missing act_id means a new act, and an existing one is filled from the
 * intent or from onActAccessLoaded. Publishing runs onPublishClick, then validateAct, then one of
 * two paths. With no new photo it calls submitAct at once. With a photo it asks for an upload
 * token, and onAccessTokenLoaded compresses and uploads the photo, then submits with the returned
 * URL. The photo is taken by the camera request and then cropped by a second request before it is
 * used.
 */
package com.talribex.swingers.ui.activity.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.presenter.ActEditPresenter;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.ActAccessView;
import com.talribex.swingers.presenter.view.ViewTag;
import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.user.BindPartnerAccountActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.ui.dialog.AgeRangePickerDialog;
import com.talribex.swingers.ui.dialog.NumberPickerDialog;
import com.talribex.swingers.ui.listener.IndexPairCallback;
import com.talribex.swingers.ui.listener.IndexSelectionListener;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.widget.Borderable;
import com.talribex.swingers.ui.widget.SwitchView;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.CollectionUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.FileUtils;
import com.talribex.swingers.util.FormatUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ImageUploader;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.photo.PhotoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The publish activity of act.
 */
public class ActPublishActivity extends LoadingActivity implements ActAccessView,
        EasyPermissions.PermissionCallbacks, ViewTag, SwitchView.OnStateChangedListener {

    /**
     * Distinct request codes let onActivityResult and onPermissionsDenied tell the capture, crop
     * and permission results apart.
     */
    private final static int REQ_CODE_TAKE_PHOTO = 36;
    private final static int REQ_CODE_CROP_PHOTO = 35;
    private final static int REQ_PERMISSION_CAMERA_STORAGE = 11;

    /**
     * The permissions used in taking a picture.
     */
    private final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Created in createPresenter; it submits the act and requests the upload token, and its
     * isViewAttached check gates the upload callbacks.
     */
    private ActEditPresenter actPresenter;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.sdv_photo)
    SimpleDraweeView mSdvPhoto;

    @BindView(R.id.tv_act_title)
    TextView mTvActTitle;
    @BindView(R.id.tv_act_countdown)
    TextView mTvActCountDown;
    @BindView(R.id.tv_act_location)
    TextView mTvActLocation;

    @BindView(R.id.sc_partner_act)
    SwitchView mScActWithPartner;
    @BindView(R.id.sc_forbid_verify)
    SwitchView mScForbidVerify;
    @BindView(R.id.sc_forbid_vip)
    SwitchView mScForbidVip;

    @BindView(R.id.sc_couple)
    SwitchView mScCouple;
    @BindView(R.id.layout_couple_m)
    View mCoupleMaleLayout;
    @BindView(R.id.tv_couple_age_m)
    TextView mTvCoupleMaleAge;
    @BindView(R.id.layout_couple_f)
    View mCoupleFemaleLayout;
    @BindView(R.id.tv_couple_age_f)
    TextView mTvCoupleFemaleAge;

    @BindView(R.id.sc_single_female)
    SwitchView mScSingleFemale;
    @BindView(R.id.layout_single_f)
    View mSingleFemaleLayout;
    @BindView(R.id.tv_single_age_f)
    TextView mTvSingleFemaleAge;

    @BindView(R.id.sc_single_male)
    SwitchView mScSingleMale;
    @BindView(R.id.layout_single_m)
    View mSingleMaleLayout;
    @BindView(R.id.tv_single_age_m)
    TextView mTvSingleMaleAge;

    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;

    @BindView(R.id.sc_push)
    SwitchView mScPush;
    @BindView(R.id.tv_push)
    TextView mTvPush;

    @BindView(R.id.tv_male_title)
    Borderable mMaleTitle;

    /**
     * The act being edited, shared by every picker and switch handler; readSavedState sets it from
     * the intent or to a fresh Act.
     */
    private Act act;
    /**
     * Current photo file; null means no new photo, so publishing skips the upload and submits
     * directly.
     */
    private String photoPath;
    /**
     * The photoPath that was current before a capture started, restored if the capture is
     * cancelled.
     */
    private String lastPhotoPath;
    /**
     * Crop output path, recorded when the crop starts and read when the crop result arrives.
     */
    private String cropPath;
    /**
     * Title options, loaded from resources on first use of the title picker.
     */
    private String[] actTitles;

    /**
     * Runs its checks in order and throws a ValidationException on the first failure, otherwise
     * returns true. Photo, location and countdown are required only for a new act (null act_id);
     * the title, at least one open audience switch and the agreement checkbox are required in both
     * cases. For example, an edited act with lat and lng of 0 passes the location check.
     */
    private boolean validateAct(Act act) throws ValidationException {
        if (act.act_id == null && TextUtils.isEmpty(photoPath)) {
            throw new ValidationException("请拍摄活动环境");
        }

        if (TextUtils.isEmpty(act.title)) {
            throw new ValidationException(ResUtil.getString3(R.string.label_act_title));
        }

        String actId = act.act_id;
        // Coordinates of exactly 0,0 for both values count as no location having been fetched.
        if (actId == null && act.lat == 0 && act.lng == 0) {
            throw new ValidationException("请点击获取活动地点");
        }

        if (actId == null && act.valid_seconds <= 0) {
            throw new ValidationException(ResUtil.getString3(R.string.select_activity_countdown));
        }

        // The three switches are the couple, single-female and single-male audience groups; all
        // three closed would leave no one able to see the act.
        if (!mScCouple.isOpened() && !mScSingleFemale.isOpened() && !mScSingleMale.isOpened()) {
            throw new ValidationException("可见条件中，至少要开启一种性别");
        }

        if (!mCbAgree.isChecked()) {
            // Scrolls to the bottom before throwing so the unchecked agreement box is on screen
            // when the alert appears.
            mScrollView.fullScroll(View.FOCUS_DOWN);
            throw new ValidationException("请阅读并同意注意事项");
        }

        return true;
    }

    private boolean hasLocationPermission() {
        // Checked against the application context and for fine location only.
        return EasyPermissions.hasPermissions(SwingersApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void startLocationUpdates() {
    }

    private void fetchLocation() {
    }

    private void setPushTip() {
        // The tip resource is parsed as HTML so any markup in it is shown as styled text.
        mTvPush.setText(Html.fromHtml(getString(R.string.tips_push)));
    }

    /**
     * Copies an Act into the views. Each audience switch counts as on when that group's max age is
     * above 0, and only then are its age labels filled. The location row shows a fixed label, not
     * the coordinates.
     */
    private void fillActInfo(Act act) {
        ImageLoadUtils.displayImage(mSdvPhoto, act.picture);
        TextViewUtils.setText(mTvActTitle, act.title);
        // Whole hours, truncated: valid_seconds 5400 shows as 1.
        TextViewUtils.setText(mTvActCountDown, (int) (act.valid_seconds / 3600) + "小时");
        TextViewUtils.setTextRes(mTvActLocation, R.string.select_activity_location);
        mScActWithPartner.setChecked(act.option_partner > 0);
        mScForbidVerify.setChecked(act.option_refuse_no_verify > 0);
        mScForbidVip.setChecked(act.option_refuse_no_pay > 0);
        if (act.cond_couple_m_age_max > 0) {
            mScCouple.setChecked(true);
            mTvCoupleMaleAge.setText(FormatUtils.formatRange(act.cond_couple_m_age_min, act.cond_couple_m_age_max));
            mTvCoupleFemaleAge.setText(FormatUtils.formatRange(act.cond_couple_f_age_min, act.cond_couple_f_age_max));
        } else {
            mScCouple.setChecked(false);
        }

        if (act.cond_f_age_max > 0) {
            mScSingleFemale.setChecked(true);
            mTvSingleFemaleAge.setText(FormatUtils.formatRange(act.cond_f_age_min, act.cond_f_age_max));
        } else {
            mScSingleFemale.setChecked(false);
        }
        if (act.cond_m_age_max > 0) {
            mScSingleMale.setChecked(true);
            mTvSingleMaleAge.setText(FormatUtils.formatRange(act.cond_m_age_min, act.cond_m_age_max));
        } else {
            mScSingleMale.setChecked(false);
        }
    }

    private void showBindPartnerDialog() {
        // The confirm button opens the partner binding screen; cancel passes no listener.
        DialogUtil.showConfirmDialog(this, ResUtil.getString3(R.string.bind_partner_tip),
                getString(R.string.button_cancel), getString(R.string.label_confirm),
                null, new SafeClickListener() {
                    @Override
                    public void onViewClicked(int which) {
                        openActivity(BindPartnerAccountActivity.class);
                    }
                });
    }

    /**
     * Stores the path as the photo to upload and shows it from a file URI.
     */
    private void setPhoto(String photoPath) {
        this.photoPath = photoPath;
        ImageLoadUtils.setImageUri(mSdvPhoto, UriUtils2.fromFilePath(photoPath));
    }

    private void showPublishConfirmDialog(String message) {
        // Used after a failed upload; the publish button reruns onPublishClick, which validates
        // again and requests a new token.
        DialogUtil.showDialogWithTitle(this, getString(R.string.text_confirm_publish_act), message,
                getString(R.string.button_publish), new SafeClickListener() {
                    @Override
                    public void onViewClicked(int which) {
                        onPublishClick();
                    }
                }, false);
    }

    private void showVipDialog() {
        // The confirm button opens the payment info screen.
        DialogUtil.showConfirmDialog(this, ResUtil.getString3(R.string.vip_function_check_tip),
                getString(R.string.button_cancel), getString(R.string.vip_charge_dialog_submit_btn_text),
                null, new SafeClickListener() {
                    @Override
                    public void onViewClicked(int which) {
                        openActivity(DiamondPayInfoActivity.class);
                    }
                });
    }

    /**
     * Shows or hides both couple age rows together.
     */
    void setCoupleVisible(boolean visible) {
        ViewUtils.setVisibleState(mCoupleMaleLayout, visible);
        ViewUtils.setVisibleState(mCoupleFemaleLayout, visible);
    }

    /**
     * Stored as a 1/0 flag on the act.
     */
    void setRefuseNoVerify(boolean refuseNoVerify) {
        act.option_refuse_no_verify = refuseNoVerify ? 1 : 0;
    }

    void setRefuseNoPay(boolean refuseNoPay) {
        act.option_refuse_no_pay = refuseNoPay ? 1 : 0;
    }

    /**
     * The picker spans indexes 0 to length-1 of the title array and starts at the current title's
     * position. The chosen entry is written to both the label and act.title.
     */
    @OnClick({R.id.tv_act_title})
    void onActContentClick() {
        if (actTitles == null) {
            actTitles = ResUtil.getStringArray2(R.array.act_options);
        }
        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 0, actTitles.length - 1);
        builder.setTitle(getString(R.string.label_act_title));
        builder.setDisplayedValues(actTitles);
        builder.setValue(CollectionUtils.indexOfString(act.title, actTitles, 0));
        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int index) {
                mTvActTitle.setText(actTitles[index]);
                act.title = actTitles[index];
            }
        });
        builder.build().show();
    }

    /**
     * Offers 1 to 24; the picked value is used directly as hours, so choosing 3 sets valid_seconds
     * to 10800 and shows 3 with the hour suffix.
     */
    @OnClick({R.id.tv_act_countdown})
    void onActCountDownClick() {
        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 1, 24);
        builder.setTitle(getString(R.string.select_activity_countdown));
        builder.setUnit(getString(R.string.units_hour));
        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int index) {
                mTvActCountDown.setText(index + "小时");
                act.valid_seconds = index * 3600;
            }
        });
        builder.build().show();
    }


    /**
     * Once either coordinate is nonzero the location is locked, and only a message is shown.
     * Without fine location permission it shows a toast and opens the app settings screen instead
     * of locating.
     */
    @OnClick({R.id.tv_act_location})
    void onActLocationClick() {
        if (act.lat != 0 || act.lng != 0) {
            self();
            DialogUtil.showMessageDialog(this, ResUtil.getString3(R.string.tips_act_forbid_edit_location), null, false);
            return;
        }

        if (hasLocationPermission()) {
            mTvActLocation.setText("定位中...");
            startLocationUpdates();
            fetchLocation();
        } else {
            showToastById(R.string.permission_location_tip);
            self();
            IntentUtils.openAppSettings(this);
        }
    }

    /**
     * A non-OK result from the capture puts back lastPhotoPath, because onCameraClick already
     * replaced photoPath with the new camera file. Only the capture request may arrive with null
     * data; any other request with no data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_TAKE_PHOTO) {
                photoPath = lastPhotoPath;
            }
            return;
        }
        if (requestCode != REQ_CODE_TAKE_PHOTO && data == null) {
            return;
        }

        switch (requestCode) {
            // The capture went to photoPath, so the file is passed to a 1068 by 1068 crop, with
            // its output path kept in cropPath for the crop result.
            case REQ_CODE_TAKE_PHOTO: {
                if (photoPath != null) {
                    PhotoHelper.CropOutput cropOutput = PhotoHelper.CropOutput.create(this);
                    Uri inputUri = PhotoHelper.getUriForFile(this, photoPath);
                    Uri outputUri = cropOutput.outputUri;
                    cropPath = cropOutput.outputPath;
                    PhotoHelper.cropImage(this, true, inputUri, outputUri, 1068, 1068, REQ_CODE_CROP_PHOTO);
                }
                break;
            }
            // The cropped file becomes the photo that is shown and uploaded.
            case REQ_CODE_CROP_PHOTO: {
                setPhoto(cropPath);
                photoPath = cropPath;
                break;
            }
            default:
                break;
        }
    }


    /**
     * Without the storage permissions it only requests them and returns, so a second tap is needed
     * after granting. Otherwise it saves the old path, picks a fresh camera path and starts the
     * capture.
     */
    @OnClick({R.id.iv_camera})
    void onCameraClick() {
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            EasyPermissions.requestPermissions(this,
                    ResUtil.getString3(R.string.permission_camera_rationale),
                    REQ_PERMISSION_CAMERA_STORAGE, storagePermissions);
            return;
        }

        if (photoPath != null) {
            ImageLoadUtils.prefetchUrl(photoPath);
        }

        self();
        // Keeping the previous path first lets a cancelled capture restore it in onActivityResult.
        this.lastPhotoPath = photoPath;
        this.photoPath = PhotoHelper.getCameraPhotoPath(this);
        self();
        PhotoHelper.startCameraCapture(this, photoPath, REQ_CODE_TAKE_PHOTO);
    }

    /**
     * A range whose end is below its start is rejected with a toast and the act is left unchanged.
     * The dialog opens at the act's current couple-female range, which is 0 to 0 on a new act.
     */
    @OnClick({R.id.tv_couple_age_f})
    void onCoupleFemaleAgeClick() {
        AgeRangePickerDialog dialog = new AgeRangePickerDialog(this);
        dialog.setListener(new IndexPairCallback() {
            @Override
            public void onIndexChanged(int from, int to) {
                if (to < from) {
                    self();
                    ToastUtils.showToastRes(ActPublishActivity.this, R.string.msg_invalid_age_range);
                    return;
                }
                mTvCoupleFemaleAge.setText(FormatUtils.formatRange(from, to));
                act.cond_couple_f_age_min = from;
                act.cond_couple_f_age_max = to;
            }
        });
        dialog.setAgeRange(act.cond_couple_f_age_min, act.cond_couple_f_age_max);
        dialog.show();
    }

    /**
     * Same flow as the couple-female picker, for the couple-male age fields.
     */
    @OnClick({R.id.tv_couple_age_m})
    void onCoupleMaleAgeClick() {
        AgeRangePickerDialog dialog = new AgeRangePickerDialog(this);
        dialog.setListener(new IndexPairCallback() {
            @Override
            public void onIndexChanged(int from, int to) {
                if (to < from) {
                    self();
                    ToastUtils.showToastRes(ActPublishActivity.this, R.string.msg_invalid_age_range);
                    return;
                }
                mTvCoupleMaleAge.setText(FormatUtils.formatRange(from, to));
                act.cond_couple_m_age_min = from;
                act.cond_couple_m_age_max = to;
            }
        });
        dialog.setAgeRange(act.cond_couple_m_age_min, act.cond_couple_m_age_max);
        dialog.show();
    }

    /**
     * Uploads only when the photo file exists; otherwise nothing is submitted. The image is
     * compressed to at most 1068 by 1068 at quality 80.
     */
    @Override
    public void onAccessTokenLoaded(TokenResponse res) {
        if (FileUtils.isFileExists(photoPath)) {
            ImageUploader.compressAndUploadUri(UriUtils2.fromFilePath(photoPath),
                    res.getUploadToken(), 1068.0F, 1068.0F, 80,
                    new ImageUploader.UploadCallback() {
                        @Override
                        public void onUploadSuccess(String url) {
                            // Results are ignored once the presenter's view is detached; otherwise
                            // the work is moved to the UI thread before the act is touched.
                            if (actPresenter.isViewAttached()) {
                                final String uploadedUrl = url;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The uploaded URL must be set before submitAct so the act
                                        // is sent with its picture.
                                        act.picture = uploadedUrl;
                                        actPresenter.submitAct(act);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onUploadFailure() {
                            if (actPresenter.isViewAttached()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clears the progress shown for the upload, then offers a
                                        // retry through the publish confirm dialog.
                                        hideProgress();
                                        showPublishConfirmDialog(ResUtil.getString3(R.string.msg_upload_photo_failed));
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    protected void attachToRoot(View contentLayout) {
        // Adds the content layout to the root layout.
        getRootLayout().addView(contentLayout);
    }

    @Override
    public void onJoinFailed(HttpResponse res) {
        showToastById(R.string.msg_join_act_failed);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the camera/storage request is handled; for permanently denied permissions it offers
        // a dialog leading to settings.
        if (requestCode == REQ_PERMISSION_CAMERA_STORAGE) {
            EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, ResUtil.getString3(R.string.permission_camera_rationale),
                    R.string.label_setting, R.string.button_cancel, null, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onLeaveFailed(HttpResponse response) {
        showResponseError(response, R.string.msg_leave_act_failed);
    }

    @Override
    public void onActionFailed(HttpResponse response) {
        self();
        DialogUtil.showAlertDialog(this, ResUtil.getString3(R.string.text_confirm_publish_act),
                ResUtil.getString3(R.string.text_publish_act_success), new SafeClickListener() {
                    @Override
                    public void onViewClicked(int which) {
                        BaseActivity activity = ActPublishActivity.this;
                        activity.self();
                        LocalBroadcastUtils.sendAction(activity, "com.talribex.swingers.action_act_changed");
                        BaseActivity activity2 = ActPublishActivity.this;
                        activity2.self();
                        Analytics.onEvent(activity2, "act_publish");
                        finish();
                    }
                }, false);
    }

    /**
     * The act comes from the intent extra "act", not from the saved bundle; with no extra a new
     * Act is made, which the rest of the screen treats as a new publish.
     */
    @Override
    protected void readSavedState(Bundle state) {
        super.readSavedState(state);

        Act act = (Act) IntentUtils.getSerializableExtra(getIntent(), "act");
        if (act == null) {
            act = new Act();
        }
        this.act = act;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // photoPath is replaced only when a value was saved; lastPhotoPath falls back to its
        // current value.
        String photoPath = state.getString("photo", null);
        if (photoPath != null) {
            this.photoPath = photoPath;
        }
        lastPhotoPath = state.getString("last_photo", lastPhotoPath);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both paths are kept across recreation, for example while the camera app is in front, so
        // the capture and crop results still find them.
        super.onSaveInstanceState(outState);
        if (photoPath != null) {
            outState.putString("photo", photoPath);
        }
        if (lastPhotoPath != null) {
            outState.putString("last_photo", lastPhotoPath);
        }
    }

    /**
     * Same flow as the couple pickers, for the single-female age fields.
     */
    @OnClick({R.id.tv_single_age_f})
    void onSingleFemaleAgeClick() {
        AgeRangePickerDialog dialog = new AgeRangePickerDialog(this);
        dialog.setListener(new IndexPairCallback() {
            @Override
            public void onIndexChanged(int from, int to) {
                if (to < from) {
                    self();
                    ToastUtils.showToastRes(ActPublishActivity.this, R.string.msg_invalid_age_range);
                    return;
                }
                mTvSingleFemaleAge.setText(FormatUtils.formatRange(from, to));
                act.cond_f_age_min = from;
                act.cond_f_age_max = to;
            }
        });
        dialog.setAgeRange(act.cond_f_age_min, act.cond_f_age_max);
        dialog.show();
    }

    /**
     * Same flow, for the single-male age fields.
     */
    @OnClick({R.id.tv_single_age_m})
    void onSingleMaleAgeClick() {
        AgeRangePickerDialog dialog = new AgeRangePickerDialog(this);
        dialog.setListener(new IndexPairCallback() {
            @Override
            public void onIndexChanged(int from, int to) {
                if (to < from) {
                    self();
                    ToastUtils.showToastRes(ActPublishActivity.this, R.string.msg_invalid_age_range);
                    return;
                }
                mTvSingleMaleAge.setText(FormatUtils.formatRange(from, to));
                act.cond_m_age_min = from;
                act.cond_m_age_max = to;
            }
        });
        dialog.setAgeRange(act.cond_m_age_min, act.cond_m_age_max);
        dialog.show();
    }

    /**
     * With no partner bound, after a 350 ms delay the bind dialog is shown and the switch is
     * turned back off. With a partner, option_partner follows the switch state as 1 or 0.
     */
    @OnClick({R.id.sc_partner_act})
    void onWithPartnerSwitchClick() {
        if (UserManager.getInstance().getCurrentUser().partner == null) {
            mScActWithPartner.postDelayed(new ActivityAwareTask(this) {
                @Override
                public void onTaskReady() {
                    showBindPartnerDialog();
                    mScActWithPartner.setChecked(false);
                }
            }, 350L);
        } else {
            act.option_partner = mScActWithPartner.isOpened() ? 1 : 0;
        }
    }

    /**
     * Shows or hides the single-female age row.
     */
    void setSingleFemaleVisible(boolean visible) {
        ViewUtils.setVisibleState(mSingleFemaleLayout, visible);
    }

    /**
     * Also toggles the border of the male title along with the single-male age row.
     */
    void setSingleMaleVisible(boolean visible) {
        ViewUtils.setVisibleState(mSingleMaleLayout, visible);
        mMaleTitle.setBorderVisible(visible);
    }

    @Override
    public void onActAccessLoaded(Act result) {
        // Replaces the act with the loaded copy. For example, end_time 9000 s ahead gives 2 hours,
        // so valid_seconds is 7200; an ended act gets 1 hour.
        this.act = result;

        // remaining hours until the act ends, at least one
        int resetTime = (int) ((act.end_time - System.currentTimeMillis() / 1000) / 3600);
        if (resetTime < 1) {
            resetTime = 1;
        }

        act.valid_seconds = resetTime * 3600;
        fillActInfo(this.act);

        // Cleared after display, so the act carries no picture unless a new upload sets one.
        this.act.picture = null;
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_content_act_publish, rootLayout, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the listeners are registered, so this does not write option_refuse_no_pay;
        // the new-act branch sets that flag itself.
        mScForbidVip.setChecked(true);
        mScCouple.setOnStateChangedListener(this);
        mScActWithPartner.setOnStateChangedListener(this);
        mScForbidVerify.setOnStateChangedListener(this);
        mScForbidVip.setOnStateChangedListener(this);
        mScSingleFemale.setOnStateChangedListener(this);
        mScSingleMale.setOnStateChangedListener(this);

        // An empty or null act_id means a new act: the pay-refusal flag defaults to 1, and the
        // location is taken from the application's cached real-time locations when present.
        if (TextUtils.isEmpty(act.act_id)) {
            setTitle(R.string.label_act_publish);
            act.option_refuse_no_pay = 1;

            RealTimeLocations locations = SwingersApplication.getInstance().getRealTimeLocations();
            // No cached location yet, so the row asks the user to tap for the current position.
            if (locations == null) {
                mTvActLocation.setText("点击获取当前位置");
                startLocationUpdates();
                fetchLocation();
            } else {
                // Even when a refresh is needed, the cached coordinates are used right away.
                if (locations.isNeedLocate()) {
                    startLocationUpdates();
                    fetchLocation();
                }
                act.lat = locations.lat;
                act.lng = locations.lng;
                mTvActLocation.setText(R.string.select_activity_location);
            }

            actPresenter.setCompleted(true);
            mMaleTitle.setBorderVisible(false);

            showContentView();
        } else {
            setTitle(R.string.label_edit_act);
            // An edited act that already has a picture is filled from the intent copy, with the
            // same remaining-hours rounding as onActAccessLoaded, and its picture is then cleared.
            if (!TextUtils.isEmpty(act.picture)) {
                actPresenter.setCompleted(true);
                int resetTime = (int) ((act.end_time - System.currentTimeMillis() / 1000) / 3600);
                if (resetTime < 1) {
                    resetTime = 1;
                }

                act.valid_seconds = resetTime * 3600;
                fillActInfo(this.act);

                act.picture = null;
            }
        }

        setPushTip();
    }

    @Override
    public void toggleToOn(View view) {
        // Maps each switch to the act flag or the view rows it controls; switches without a case
        // here, such as the push switch, are handled by their click handlers.
        switch (view.getId()) {
            case R.id.sc_partner_act:
                setActWithPartner(true);
                break;
            case R.id.sc_couple:
                setCoupleVisible(true);
                break;
            case R.id.sc_single_female:
                setSingleFemaleVisible(true);
                break;
            case R.id.sc_single_male:
                setSingleMaleVisible(true);
                break;
            case R.id.sc_forbid_verify:
                setRefuseNoVerify(true);
                break;
            case R.id.sc_forbid_vip:
                setRefuseNoPay(true);
                break;
        }
    }

    @Override
    public void toggleToOff(View view) {
        // The off-side counterpart of toggleToOn, with the same mapping.
        switch (view.getId()) {
            case R.id.sc_partner_act:
                setActWithPartner(false);
                break;
            case R.id.sc_couple:
                setCoupleVisible(false);
                break;
            case R.id.sc_single_female:
                setSingleFemaleVisible(false);
                break;
            case R.id.sc_single_male:
                setSingleMaleVisible(false);
                break;
            case R.id.sc_forbid_verify:
                setRefuseNoVerify(false);
                break;
            case R.id.sc_forbid_vip:
                setRefuseNoPay(false);
                break;
        }
    }

    @OnClick({R.id.sc_push})
    void onPushSwitchClick() {
        // A non-VIP user gets option_push 0, then after 350 ms the VIP dialog, and the switch is
        // reset off; a VIP user's choice is stored as 1 or 0.
        if (!UserManager.getInstance().getCurrentUser().isVip()) {
            act.option_push = 0;
            mScPush.postDelayed(new ActivityAwareTask(this) {
                @Override
                public void onTaskReady() {
                    showVipDialog();
                    mScPush.setChecked(false);
                }
            }, 350L);
        } else {
            act.option_push = mScPush.isOpened() ? 1 : 0;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Reads act, so readSavedState must already have set it; a new act is given an empty id.
        String actId = TextUtils.isEmpty(act.act_id) ? "" : act.act_id;
        actPresenter = new ActEditPresenter(actId);
        return actPresenter;
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent.
        return (ViewGroup) inflater.inflate(R.layout.layout_activity_act_publish, null);
    }

    /**
     * An open audience group must have a nonzero max age. A closed group has its ages zeroed and
     * labels cleared, so stale ranges are not submitted: couple off with an earlier 20 to 30 range
     * sends 0 to 0. After validateAct, a missing photo submits directly; otherwise an upload token
     * is requested and publishing continues in onAccessTokenLoaded. Any ValidationException
     * message is shown in an alert.
     */
    @OnClick({R.id.tv_publish})
    void onPublishClick() {
        try {
            if (mScCouple.isOpened()) {
                if (act.cond_couple_f_age_max == 0 || act.cond_couple_m_age_max == 0) {
                    throw new ValidationException("请选择情侣男女的年龄范围");
                }
            } else {
                act.cond_couple_m_age_max = 0;
                act.cond_couple_m_age_min = 0;
                act.cond_couple_f_age_min = 0;
                act.cond_couple_f_age_max = 0;
                mTvCoupleMaleAge.setText("");
                mTvCoupleFemaleAge.setText("");
            }
            if (mScSingleMale.isOpened()) {
                if (act.cond_m_age_max == 0) {
                    throw new ValidationException("请选择单男的年龄范围");
                }
            } else {
                act.cond_m_age_max = 0;
                act.cond_m_age_min = 0;
                mTvSingleMaleAge.setText("");
            }
            if (mScSingleFemale.isOpened()) {
                if (act.cond_f_age_max == 0) {
                    throw new ValidationException("请选择单女的年龄范围");
                }
            } else {
                act.cond_f_age_max = 0;
                act.cond_f_age_min = 0;
                mTvSingleFemaleAge.setText("");
            }

            if (!validateAct(act)) {
                return;
            }

            if (photoPath == null) {
                showMessageRes(R.string.text_publish_user);
                actPresenter.submitAct(act);
            } else {
                actPresenter.requestUploadToken();
            }
        } catch (ValidationException valid) {
            DialogUtil.showAlertDialog(this, null, valid.getMessage(), null, false);
        }
    }

    /**
     * Any leftover photo file at photoPath is removed from the media store when the screen is
     * left for good; a recreated screen restores the path and still uploads the photo.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isFinishing is false on a configuration change, so a recreated screen keeps its photo
        // file.
        if (photoPath != null && isFinishing()) {
            ImageLoadUtils.prefetchUrl(photoPath);
            PhotoHelper.deleteImageFromMediaStore(this, photoPath);
        }

        releaseResources();
    }

    private void releaseResources() {
    }

    void setActWithPartner(boolean actWithPartner) {
        // Stored as a 1/0 flag; called from both toggle callbacks for the partner switch.
        act.option_partner = actWithPartner ? 1 : 0;
    }

}
