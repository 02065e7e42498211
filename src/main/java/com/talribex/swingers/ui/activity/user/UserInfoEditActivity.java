/*
 * Lets the logged-in user edit their profile and save it, optionally with a new cropped avatar. A
 * user received in onUserLoaded fills the views, and every tap handler opens a picker or text
 * dialog whose callback writes both the matching TextView and that same user object. Saving runs
 * validateUser, then either updates the profile directly or requests an upload token, uploads the
 * crop file in onAuthorized and updates with the uploaded path. onUnfollowFailed then copies the
 * edits into UserManager, broadcasts and finishes. The avatar goes from camera or gallery to a
 * crop whose result reaches showAvatar, which sets avatarChanged, and only then does save upload
 * it.
 */
package com.talribex.swingers.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.UserProfilePresenter;
import com.talribex.swingers.presenter.view.UserActionView;
import com.talribex.swingers.presenter.view.ViewTag;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.ui.dialog.AddressPickerDialog;
import com.talribex.swingers.ui.dialog.ListDialog;
import com.talribex.swingers.ui.dialog.NumberPickerDialog;
import com.talribex.swingers.ui.dialog.TextInputDialog;
import com.talribex.swingers.ui.listener.IndexSelectionListener;
import com.talribex.swingers.ui.listener.TripleStringCallback;
import com.talribex.swingers.util.CollectionUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.FileUtils;
import com.talribex.swingers.util.FormatUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ImageUploader;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.LocationTracker;
import com.talribex.swingers.util.NumberUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.WebUrls;
import com.talribex.swingers.util.AnalyticsUtils;
import com.talribex.swingers.util.photo.PhotoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;
import java.util.List;

/**
 * 修改个人资料界面
 *
 */
public class UserInfoEditActivity extends LoadingActivity implements UserActionView, EasyPermissions.PermissionCallbacks, ViewTag {
    /**
     * The bound views also act as state: validateUser reads the text of mTvSexOrientation and
     * mTvSmoke to tell whether those choices were made, so prefilling or clearing those views
     * changes what passes validation.
     */
    @BindView(R.id.civ_avatar) SimpleDraweeView mAvatar;
    @BindView(R.id.tv_sex_orientation) TextView mTvSexOrientation;
    @BindView(R.id.tv_gender) TextView mTvGender;
    @BindView(R.id.tv_nickname) TextView mTvNickname;
    @BindView(R.id.tv_age) TextView mTvAge;
    @BindView(R.id.tv_height) TextView mTvHeight;
    @BindView(R.id.tv_weight) TextView mTvWeight;
    @BindView(R.id.tv_location) TextView mTvLocation;
    @BindView(R.id.tv_hometown) TextView mTvHometown;
    @BindView(R.id.tv_education) TextView mTvEducation;
    @BindView(R.id.tv_work) TextView mTvWork;
    @BindView(R.id.tv_smoke) TextView mTvSmoke;
    @BindView(R.id.tv_wechat) TextView mTvWechat;
    @BindView(R.id.tv_qq) TextView mTvQQ;

    /**
     * Holds a typed reference to the same instance createPresenter hands to the base class, so
     * requestUploadToken and updateProfile can be called directly.
     */
    private UserProfilePresenter presenter;

    /**
     * Labels and stored values are parallel arrays and the wheel index picks both, so index 1
     * shows "女" and writes 4 into user.type; reordering one array without the other makes the
     * shown label and the saved value disagree.
     */
    final String[] genderOptions = { "男", "女" };
    final int[] genderValues = { 2, 4 };

    /**
     * Same parallel layout, but the values are not in index order: index 0 stores 1, index 1
     * stores 0 and index 2 stores 2, so a stored sexual_ori of 0 opens the wheel on the second
     * label.
     */
    final String[] sexOrientationOptions = { "异性恋", "同性恋", "双性恋" };
    final int[] sexOrientationValues = { 1, 0, 2 };

    /**
     * Filled lazily from string-array resources on first tap; the chosen label itself is stored in
     * the user, not its index.
     */
    String[] educationOptions;
    String[] workOptions;
    /**
     * Index 0 stands for false and index 1 for true in user.m_smoke, matching the text
     * showUserInfo writes for each boolean.
     */
    final String[] smokeOptions = { "不吸", "吸" };

    /**
     * Upper bound of the birth-year wheel; the initial value is replaced in onCreate with the
     * current year minus 18.
     */
    int maxBirthYear = 1998;
    /** 临时图片，选择本地或直接拍摄后产生的文件。界面销毁时会删除此文件 */
    private String avatarPath;
    /**
     * Set only when a crop returns RESULT_OK (request 35) or on restore, unlike avatarPath, which
     * already points at the crop output before cropping completes; only this path is written to
     * the saved state.
     */
    private String savedAvatarPath;
    private User user;
    /**
     * Set only by showAvatar; together with a non-null avatarPath it decides in onSaveClick
     * whether an upload token is requested.
     */
    private boolean avatarChanged = false;
    /**
     * Storage permissions checked both on start and before the avatar picker; 11 is the request
     * code used for them in both places and matched in onPermissionsDenied.
     */
    private final String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };


    /**
     * Asks for the storage permissions as soon as the screen opens, but the screen stays usable if
     * they are refused; the avatar tap checks again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_edit_userinfo);

        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, ResUtil.getString3(R.string.need_permissions), 11, permissions);
        }
        // 限制选择年龄不小于18岁
        maxBirthYear = Calendar.getInstance().get(Calendar.YEAR) - 18;
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_info_edit_activity, container, false);
    }

    @Override
    protected View createOverlayView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_user_info_edit_overlay, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter = new UserProfilePresenter();
    }

    /**
     * Only a finished crop path survives recreation; a crop still in progress is not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (savedAvatarPath != null) {
            outState.putString("photo", savedAvatarPath);
        }
    }

    /**
     * Restoring also sets avatarPath and calls showAvatar, which marks avatarChanged, so a
     * recreated screen still uploads the restored picture on save.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String path = savedInstanceState.getString("photo", null);

        if (path != null) {
            savedAvatarPath = path;
            avatarPath = savedAvatarPath;
            showAvatar(savedAvatarPath);
        }
    }

    /**
     * Any result other than RESULT_OK returns early, so a cancelled pick or crop leaves
     * savedAvatarPath and the shown avatar as they were. Both source branches create a fresh crop
     * output, point avatarPath at it and start a 640 by 640 crop under request code 35, whose
     * result then publishes avatarPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case 37:
                // This branch reads the picked image from the "extra_uri" extra; with no intent,
                // nothing is cropped.
                if (intent != null) {
                    PhotoHelper.CropOutput cropOutput = PhotoHelper.CropOutput.create(this);
                    avatarPath = cropOutput.outputPath;
                    PhotoHelper.cropImage(
                            this, false, (Uri) intent.getParcelableExtra("extra_uri"), cropOutput.outputUri,
                            640, 640, 35
                    );
                }
                break;

            // 36 is the request code onTakePhotoClick passes to startCameraCapture; the intent is
            // not read, and the Uri is rebuilt from the same camera path.
            case 36:
                PhotoHelper.CropOutput cropOutput = PhotoHelper.CropOutput.create(this);
                avatarPath = cropOutput.outputPath;
                // 直接拍摄后则已经有一个Uri，直接使用即可
                Uri imageUri = PhotoHelper.getUriForFile(this, PhotoHelper.getAvatarCameraPath(this));
                PhotoHelper.cropImage(
                        this, true, imageUri, cropOutput.outputUri,
                        640, 640, 35
                );
                break;

            case 35:
                // Copies the crop output into savedAvatarPath so it survives recreation, and
                // showAvatar also sets avatarChanged for the next save.
                showAvatar(savedAvatarPath = avatarPath);
                break;

            default:
                break;
        }
    }

    /**
     * Passes the result to EasyPermissions with this activity as the callback, which is how
     * onPermissionsGranted and onPermissionsDenied are reached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only request code 11, the storage request, leads to the rationale dialog with a settings
     * button.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 11) {
            EasyPermissions.showRationale(this, ResUtil.getString3(R.string.need_permissions),
                                          R.string.goto_settings, R.string.action_cancel, null, perms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleans up the temporary crop file whether or not it was uploaded, once the screen is
        // left for good; a recreated screen restores and still uploads it.
        if (avatarPath != null && isFinishing()) {
            // 删除头像文件缓存
            ImageLoadUtils.prefetchUrl(avatarPath);
            // 删除系统中的此文件
            PhotoHelper.deleteImageFromMediaStore(this, avatarPath);
        }
    }

    /**
     * Second step of an avatar save, taking the token response that follows requestUploadToken. If
     * the crop file exists it is compressed at quality 60 and uploaded with the token, and
     * updateProfile receives the uploaded path; if the file is gone, the profile is saved with a
     * null avatar path instead.
     */
    @Override
    public void onAuthorized(TokenResponse response) {
        if (FileUtils.exists(avatarPath)) {
            ImageUploader.compressAndUploadWithQuality(UriUtils2.fromPath(avatarPath), response.getUploadToken(), 60,
                    new ImageUploader.UploadCallback() {
                        // Upload callbacks switch to the UI thread before touching views or the
                        // presenter; a success is dropped when the view is no longer attached, so
                        // a closed screen sends no profile update.
                        @Override
                        public void onUploadSuccess(final String uploadPath) {
                            if (presenter.isViewAttached()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.updateProfile(uploadPath, user);
                                    }
                                });
                            }
                        }


                        // A failed upload ends the loading state and shows an alert; the profile
                        // is not updated, and the user can press save again.
                        @Override
                        public void onUploadFailure() {
                            UserInfoEditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    showAlertById(R.string.msg_upload_failed);
                                }
                            });
                        }
                    }
            );
        } else {
            presenter.updateProfile(null, user);
        }
    }

    /**
     * The loaded user becomes the single object that every picker writes into and that
     * validateUser and updateProfile read; its uid is replaced with the logged-in user's uid from
     * UserManager before the views are filled.
     */
    @Override
    public void onUserLoaded(User user) {
        this.user = user;
        user.uid = UserManager.getInstance().getCurrentUser().uid;
        showUserInfo(user);
    }

    /**
     * Treated here as the end of a successful save. copyUserFields runs before saveUser so the
     * persisted user holds the edits, and the broadcasts follow so receivers reading UserManager
     * see the new values; RESULT_OK tells the caller something changed.
     */
    @Override
    public void onUnfollowFailed(HttpResponse response) {
        ToastUtils.showToastRes(this, R.string.save_success);
        copyUserFields(user);
        UserManager.getInstance().saveUser(this, user);
        LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action.user_info_updated");
        LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_locate");
        AnalyticsUtils.onEvent(this, "user_info_success");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Shows the server's error from the response, with the upload-failed text as the fallback.
     */
    @Override
    public void onBlockFailed(HttpResponse response) {
        showResponseError(response, R.string.msg_upload_failed);
    }

    @Override
    public void onFollowCancelFailed(HttpResponse response) {
        showToastById(R.string.action_cancel_follow_failed);
    }


    /**
     * Three gates run in order: missing storage permission triggers the request and stops, an
     * unverified current user gets the verification prompt and stops, and only then the source
     * dialog opens. Position 0 starts the camera and position 1 the gallery chooser, and the
     * dialog closes after either tap.
     */
    @OnClick(R.id.civ_avatar)
    void onAvatarClick() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, ResUtil.getString3(R.string.need_permissions), 11, permissions);
            return;
        }
        if (!UserManager.getInstance().getCurrentUser().isVerify()) {
            DialogUtil.showVerifyPrompt(this, ResUtil.getString3(R.string.after_pass_verify_can_change_avatar));
            return;
        }
        if (avatarPath != null) {
            // 防止数据缓存导致结果一样
            ImageLoadUtils.prefetchUrl(avatarPath);
        }
        final ListDialog listDialog = new ListDialog(this);
        listDialog.setTitle(R.string.title_choose_avatar);
        listDialog.setItemsArray(new String[]{
                ResUtil.getString3(R.string.action_take_photo),
                ResUtil.getString3(R.string.action_read_from_gallery),
        });
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        onTakePhotoClick();
                        break;
                    case 1:
                        PhotoHelper.openImageChooser(UserInfoEditActivity.this);
                        break;
                    default:
                        break;
                }
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }

    /**
     * The photo goes to the fixed avatar camera path, which the 36 branch of onActivityResult
     * reads back through the same call.
     */
    private void onTakePhotoClick() {
        PhotoHelper.startCameraCapture(this, PhotoHelper.getAvatarCameraPath(this), 36);
    }


    /**
     * Gender is locked once the current user already has a nickname, as UserChecks.hasNickname
     * reports, and then only the warning dialog shows. Otherwise the wheel starts at the index
     * whose genderValues entry equals user.type, and a pick updates both the label and user.type.
     */
    @OnClick({R.id.tv_gender})
    void onGenderClick() {
        if (UserChecks.hasNickname(UserManager.getInstance().getCurrentUser())) {
            DialogUtil.showVerifyDialog(this, ResUtil.getString3(R.string.cannot_change_gender_warning), true);
        } else {
            self();
            NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                    this, 0, genderOptions.length - 1
            );
            builder.setTitle(getString(R.string.label_select_gender));
            builder.setDisplayedValues(genderOptions);

            int type = user.type;
            builder.setValue(CollectionUtils.indexOfInt(type, genderValues, 0));
            builder.setOnValueSelectedListener(new IndexSelectionListener() {
                @Override
                public void onIndexSelected(int newIndex) {
                    mTvGender.setText(genderOptions[newIndex]);
                    user.type = genderValues[newIndex];
                }
            });
            builder.build().show();
        }
    }

    /**
     * The wheel opens at the position of user.sexual_ori in sexOrientationValues, so a stored 2
     * opens on the third label; a pick writes the mapped value, not the index.
     */
    @OnClick(R.id.tv_sex_orientation)
    void onSexOrientationClick() {
        self();

        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 0, sexOrientationOptions.length - 1
        );
        builder.setTitle(getString(R.string.toast_choose_orientation));
        builder.setDisplayedValues(sexOrientationOptions);
        builder.setValue(CollectionUtils.indexOfInt(user.sexual_ori, sexOrientationValues, 0));
        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int newIndex) {
                mTvSexOrientation.setText(sexOrientationOptions[newIndex]);
                user.sexual_ori = sexOrientationValues[newIndex];
            }
        });
        builder.build().show();
    }

    @OnClick({R.id.tv_smoke})
    void onSmokeClick() {
        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 0, smokeOptions.length - 1
        );
        builder.setTitle(getString(R.string.label_select_smoke));
        builder.setDisplayedValues(smokeOptions);
        // A true m_smoke opens the wheel on index 1.
        builder.setValue(user.m_smoke ? 1 : 0);
        // Turning off wrapping keeps the two-entry wheel from cycling around past either end.
        builder.setWrapSelectorWheel(false);
        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int newIndex) {
                mTvSmoke.setText(smokeOptions[newIndex]);
                user.m_smoke = newIndex > 0;
            }
        });
        builder.build().show();
    }

    /**
     * The dialog opens with the trimmed text of the nickname view; the entered text is stored as
     * is, and its length is only checked later by validateUser.
     */
    @OnClick(R.id.tv_nickname)
    void onNicknameClick() {
        TextInputDialog.Builder builder = new TextInputDialog.Builder(this);
        builder.setTitle(R.string.title_edit_nickname);
        builder.setContent(TextViewUtils.getTrimmedText(mTvNickname));
        builder.setHint(R.string.msg_tip_nickname);
        builder.setConfirmCallback(new TextInputDialog.InputCallback() {
            @Override
            public void onInput(String nickname) {
                mTvNickname.setText(nickname);
                user.nickname = nickname;
            }
        });
        builder.build().show();
    }

    /**
     * The wheel value is a birth year from 1950 to maxBirthYear, stored as a string in user.m_born
     * and passed to FormatUtils.formatAge for display.
     */
    @OnClick(R.id.tv_age)
    void onAgeClick() {
        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 1950, maxBirthYear
        );
        builder.setTitle(getString(R.string.label_select_age));
        builder.setUnit(getString(R.string.age_unit));

        // A missing or unparsable m_born gives 0, which is below 1950, so the wheel opens at 1985;
        // a stored year after maxBirthYear falls back to 1985 the same way.
        int age = user.m_born == null ? 0 : NumberUtils.parseIntOrZero(user.m_born);
        if (age < 1950 || age > maxBirthYear) {
            age = 1985;
        }
        builder.setValue(age);
        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int newIndex) {
                mTvAge.setText(FormatUtils.formatAge(newIndex));
                user.m_born = String.valueOf(newIndex);
            }
        });
        builder.build().show();
    }

    /**
     * Because the label string is what is stored, indexOfString finds the wheel position by text;
     * a stored label that no longer appears in the resource array finds no match.
     */
    @OnClick(R.id.tv_education)
    void onEducationClick() {
        if (educationOptions == null) {
            educationOptions = ResUtil.getStringArray2(R.array.education_options);
        }
        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 0, educationOptions.length - 1
        );
        builder.setTitle(getString(R.string.label_select_education));
        builder.setDisplayedValues(educationOptions);

        int educationIndex = CollectionUtils.indexOfString(user.m_edu, educationOptions, 0);
        builder.setValue(educationIndex);
        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int newIndex) {
                mTvEducation.setText(educationOptions[newIndex]);
                user.m_edu = educationOptions[newIndex];
            }
        });
        builder.build().show();
    }

    /**
     * Same pattern as the age wheel over the range 140 to 220, with the height kept as a string in
     * user.m_tall.
     */
    @OnClick(R.id.tv_height)
    void onHeightClick() {
        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 140, 220
        );
        builder.setTitle(getString(R.string.please_choose_height));
        builder.setUnit(getString(R.string.height_unit));

        // Example: a null or "abc" m_tall gives 0 and opens at 170; "180" opens at 180; "230" is
        // out of range and also opens at 170.
        int tall = user.m_tall == null ? 0 : NumberUtils.parseIntOrZero(user.m_tall);
        if (tall < 140 || tall > 220) {
            tall = 170;
        }
        builder.setValue(tall);

        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int newIndex) {
                mTvHeight.setText(FormatUtils.formatHeight(newIndex));
                user.m_tall = String.valueOf(newIndex);
            }
        });
        builder.build().show();
    }

    @OnClick(R.id.tv_weight)
    void onWeightClick() {
        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 30, 150
        );
        builder.setTitle(getString(R.string.please_choose_weight));
        builder.setUnit(getString(R.string.weight_unit));

        // Same fallback over 30 to 150: a stored "200" or unparsable text opens the wheel at 60.
        int weight = user.m_weight == null ? 0 : NumberUtils.parseIntOrZero(user.m_weight);
        if (weight < 30 || weight > 150) {
            weight = 60;
        }
        builder.setValue(weight);

        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int newIndex) {
                mTvWeight.setText(FormatUtils.formatWeight(newIndex));
                user.m_weight = String.valueOf(newIndex);
            }
        });
        builder.build().show();
    }

    /**
     * Mirrors onEducationClick with the work array and user.m_work.
     */
    @OnClick(R.id.tv_work)
    void onWorkClick() {
        if (workOptions == null) {
            workOptions = ResUtil.getStringArray2(R.array.work_options);
        }
        NumberPickerDialog.NumberPickerBuilder builder = new NumberPickerDialog.NumberPickerBuilder(
                this, 0, workOptions.length - 1
        );
        builder.setTitle(getString(R.string.label_select_work));
        builder.setDisplayedValues(workOptions);

        int workIndex = CollectionUtils.indexOfString(user.m_work, workOptions, 0);
        builder.setValue(workIndex);
        builder.setOnValueSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int newIndex) {
                mTvWork.setText(workOptions[newIndex]);
                user.m_work = workOptions[newIndex];
            }
        });
        builder.build().show();
    }

    /**
     * A saved province opens the picker on the saved province, city and area. Without one, the
     * picker starts from LocationTracker's real-time location when it has one, with suffixes
     * removed to match the picker's lists; with no location, no initial values are set.
     */
    @OnClick({R.id.tv_location})
    void onLocationClick() {
        final AddressPickerDialog.Builder builder = new AddressPickerDialog.Builder(this);
        builder.setTitle("常住");

        // 如果没有常住地，选择默认当前城市
        if (TextUtils.isEmpty(user.province)) {
            RealTimeLocations locations = LocationTracker.getInstance(this).getRealTimeLocations();
            if (locations != null) {
                if (locations.province != null) {
                    // AddressPickerDialog 使用的省份列表是没有"市"或"省"后缀的
                    builder.setInitialProvince(locations.province.replace("省", "").replace("市", ""));
                    if (locations.city != null) {
                        // AddressPickerDialog使用的常住城市列表也是不带后缀的
                        int lastChar = locations.city.lastIndexOf("市");
                        // Only the last "市" and what follows it are cut, so "杭州市" gives "杭州"; a
                        // city whose only "市" is at index 0 is kept unchanged because the check
                        // needs an index above 0.
                        builder.setInitialCity(lastChar > 0 ? locations.city.substring(0, lastChar) : locations.city);
                    }
                }
            }
        } else {
            builder.setInitialProvince(user.province);
            builder.setInitialCity(user.city);
            builder.setInitialArea(user.area);
        }
        builder.setListener(new TripleStringCallback() {
            @Override
            public void onTripleSelected(String province, String city, String area) {
                mTvLocation.setText(FormatUtils.joinAddress(province, city, area));
                user.province = province;
                user.city = city;
                user.area = area;
            }
        });
        builder.show2();
    }

    /**
     * The initial selection falls back from the saved hometown to the saved residence and then to
     * the real-time location's cleaned names. The test is home_province being null, so an empty
     * string still counts as a saved hometown. setShowArea(false) hides the area level, but the
     * callback still stores whatever area it receives.
     */
    @OnClick({R.id.tv_hometown})
    void onHometownClick() {
        final AddressPickerDialog.Builder builder = new AddressPickerDialog.Builder(this);
        builder.setTitle(ResUtil.getString3(R.string.please_choose_hometown));

        // 如果没有家乡，默认使用常住地，再没有则使用当前城市
        if (user.home_province == null) {
            if (TextUtils.isEmpty(user.province)) {
                RealTimeLocations locations = LocationTracker.getInstance(this).getRealTimeLocations();
                if (locations != null) {
                    builder.setInitialProvince(locations.getPureProvince());
                    builder.setInitialCity(locations.getPureCity());
                }
            } else {
                builder.setInitialProvince(user.province);
                builder.setInitialCity(user.city);
                builder.setInitialArea(user.area);
            }
        } else {
            builder.setInitialProvince(user.home_province);
            builder.setInitialCity(user.home_city);
            builder.setInitialArea(user.home_area);
        }
        builder.setShowArea(false);
        builder.setListener(new TripleStringCallback() {
            @Override
            public void onTripleSelected(String province, String city, String area) {
                mTvHometown.setText(FormatUtils.joinAddress(province, city, area));
                user.home_province = province;
                user.home_city = city;
                user.home_area = area;
            }
        });
        builder.show2();
    }

    /**
     * The entered text is stored without checks, and validateUser does not look at it, so an empty
     * entry is saved as empty.
     */
    @OnClick(R.id.tv_wechat)
    void onWechatClick() {
        // 微信号
        TextInputDialog.Builder builder = new TextInputDialog.Builder(this);
        builder.setTitle(R.string.label_wechat);
        builder.setContent(TextViewUtils.getTrimmedText(mTvWechat));
        builder.setHint(R.string.hint_wechat);
        builder.setConfirmCallback(new TextInputDialog.InputCallback() {
            @Override
            public void onInput(String input) {
                mTvWechat.setText(input);
                user.wechat = input;
            }
        });
        builder.build().show();
    }

    /**
     * Same flow as onWechatClick for user.qq, reusing the WeChat hint text.
     */
    @OnClick(R.id.tv_qq)
    void onQQClick() {
        TextInputDialog.Builder builder = new TextInputDialog.Builder(this);
        builder.setTitle("QQ");
        builder.setContent(TextViewUtils.getTrimmedText(mTvQQ));
        builder.setHint(R.string.hint_wechat);
        builder.setConfirmCallback(new TextInputDialog.InputCallback() {
            @Override
            public void onInput(String input) {
                mTvQQ.setText(input);
                user.qq = input;
            }
        });
        builder.build().show();
    }

    @OnClick(R.id.tv_avatar_rule)
    void onReadAvatarRuleClick() {
        IntentUtils.openWebView(this, WebUrls.getInfoRuleUrl());
    }

    /**
     * Validation failures arrive as ValidationException and show their message in an alert; a null
     * user makes validateUser return false and nothing happens. A new avatar, marked by
     * avatarChanged with a non-null avatarPath, goes through requestUploadToken and onAuthorized;
     * otherwise the profile is saved right away with a null avatar path.
     */
    @OnClick(R.id.btn_save)
    void onSaveClick() {
        try {
            if (validateUser(user)) {
                if (avatarChanged && avatarPath != null) {
                    presenter.requestUploadToken();
                } else {
                    presenter.updateProfile(null, user);
                }
            }
        } catch (ValidationException e) {
            self();
            DialogUtil.showAlertDialog(this, null, e.getMessage(), null, false);
        }
    }

    /**
     * Checks run in a fixed order and the first failure throws, so the user sees one message at a
     * time. Orientation and smoke are judged by their views' text rather than user fields, because
     * 0 is a valid orientation value and false a valid smoking answer, while the views stay empty
     * until a choice is made or showUserInfo fills them.
     */
    private boolean validateUser(User user) throws ValidationException {
        if (user == null) {
            return false;
        }
        // A type of 0 matches neither genderValues entry, so it means no gender has been picked.
        if (user.type == 0) {
            throw new ValidationException(getString(R.string.msg_tip_select_gender));
        }
        if (TextUtils.isEmpty(TextViewUtils.getTrimmedText(mTvSexOrientation))) {
            throw new ValidationException(getString(R.string.toast_choose_orientation));
        }
        // 昵称将检查中文字数
        if (TextUtils.isEmpty(user.nickname)
                || user.nickname.length() < 2
                || user.nickname.length() > 8) {
            // Length is counted in Java chars: "a" fails, a 9-character nickname fails, and 2 to 8
            // characters pass.
            throw new ValidationException(ResUtil.getFormattedString(
                    R.string.please_choose_nickname, getString(R.string.msg_tip_nickname))
            );
        }
        if (TextUtils.isEmpty(user.m_born)) {
            throw new ValidationException(getString(R.string.please_choose_age));
        }
        if (TextUtils.isEmpty(user.m_tall)) {
            throw new ValidationException(getString(R.string.please_choose_height));
        }
        if (TextUtils.isEmpty(user.m_weight)) {
            throw new ValidationException(getString(R.string.please_choose_weight));
        }
        if (TextUtils.isEmpty(user.province)) {
            throw new ValidationException(getString(R.string.please_choose_city));
        }
        if (TextUtils.isEmpty(user.home_province)) {
            throw new ValidationException(getString(R.string.please_choose_hometown));
        }
        if (TextUtils.isEmpty(user.m_work)) {
            throw new ValidationException(getString(R.string.please_choose_work));
        }
        if (TextUtils.isEmpty(user.m_edu)) {
            throw new ValidationException(getString(R.string.please_choose_education));
        }
        if (TextUtils.isEmpty(TextViewUtils.getTrimmedText(mTvSmoke))) {
            throw new ValidationException(getString(R.string.please_choose_smoke_or_not));
        }
        return true;
    }

    /**
     * 将编辑过的内容复制到 UserManager 的当前用户中
     * @param nUser 编辑后的个人信息
     */
    private void copyUserFields(User nUser) {
        // Only the editable profile fields are copied, so the current user's avatar and uid are
        // left as they were.
        User current = UserManager.getInstance().getCurrentUser();

        current.area = nUser.area;
        current.city = nUser.city;
        current.m_born = nUser.m_born;
        current.m_edu = nUser.m_edu;
        current.m_smoke = nUser.m_smoke;
        current.m_tall = nUser.m_tall;
        current.m_weight = nUser.m_weight;
        current.m_work = nUser.m_work;
        current.nickname = nUser.nickname;
        current.province = nUser.province;
        current.home_province = nUser.home_province;
        current.home_city = nUser.home_city;
        current.home_area = nUser.home_area;
        current.sexual_ori = nUser.sexual_ori;
        current.qq = nUser.qq;
        current.type = nUser.type;
        current.wechat = nUser.wechat;
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(User user) {
        // An empty avatar leaves the avatar view unchanged. Orientation and smoke text are only
        // filled for a user who has a nickname, so for others they stay empty and validateUser
        // asks for a choice; gender text appears only when FormatUtils.getRelationshipStatus gives
        // text, showing type 2 as "男" and any other value as "女".
        if (!TextUtils.isEmpty(user.avatar)) {
            ImageLoadUtils.displayImage(mAvatar, user.avatar);
        }

        if (UserChecks.hasNickname(user)) {
            TextViewUtils.setText(mTvSexOrientation, User.getSexOrientationText(user.sexual_ori));
            TextViewUtils.setText(mTvSmoke, user.m_smoke ? "吸" : "不吸");
        }
        if (!TextUtils.isEmpty(FormatUtils.getRelationshipStatus(user))) {
            TextViewUtils.setText(mTvGender, user.type == 2 ? "男" : "女");
        }

        // 昵称可修改
        TextViewUtils.setText(mTvNickname, user.nickname);

        TextViewUtils.setText(mTvAge, FormatUtils.formatAgeOrNull(user.m_born));
        TextViewUtils.setText(mTvHeight, FormatUtils.formatHeightOrNull(user.m_tall));
        TextViewUtils.setText(mTvWeight, FormatUtils.formatWeightOrNull(user.m_weight));
        TextViewUtils.setText(mTvLocation, FormatUtils.formatAddress(user));
        // The hometown text leaves out the area, matching the picker, which hides that level.
        TextViewUtils.setText(mTvHometown, FormatUtils.joinAddress(user.home_province, user.home_city, null));
        TextViewUtils.setText(mTvEducation, user.m_edu);
        TextViewUtils.setText(mTvWork, user.m_work);
        TextViewUtils.setText(mTvWechat, user.wechat);
        TextViewUtils.setText(mTvQQ, user.qq);
    }

    /**
     * The only place that sets avatarChanged; a null path leaves both the view and the flag as
     * they were, and the image is set through setImageUriEvicting with true.
     */
    private void showAvatar(String path) {
        if (path != null) {
            ImageLoadUtils.setImageUriEvicting(mAvatar, UriUtils2.fromPath(path), true);
            avatarChanged = true;
        }
    }
}
