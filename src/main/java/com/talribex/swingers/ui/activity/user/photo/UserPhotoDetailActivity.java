/*
 * Shows another user's photo album as a grid and drives a request-to-view exchange whose state
 * arrives from the server as applyStatus. onPhotoDetailLoaded refills photoList and binds the user
 * header. It then decides, for that status, which of three areas are visible: the bottom button,
 * the processing layout and the browse-count layout. Photo taps reach onPositionChanged, which
 * acts per status; in the applying state it requests a URL for the photo. onUploadUrlLoaded then
 * spends one browse, marks that photo destroyed and opens a timed image browser. Both the bottom
 * button and photo taps first require myPhotoCount above zero, or they show a dialog leading to
 * PhotoManageActivity.
 */
package com.talribex.swingers.ui.activity.user.photo;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.model.entity.PhotoDetail;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UrlResponse;
import com.talribex.swingers.model.response.UserPhotoDetailResponse;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.UserPhotoPresenter;
import com.talribex.swingers.presenter.view.PhotoUrlView;
import com.talribex.swingers.ui.adapter.PhotoDetailAdapter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.ui.listener.PositionChangeListener;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.viewholder.UserAndPartnerItemViewHolder;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoDetailActivity extends LoadingActivity implements PhotoUrlView, PositionChangeListener {

    /**
     * Values of response.getApply_status(), each selecting a branch in onPhotoDetailLoaded and in
     * onPositionChanged.
     */
    static final int APPLY_STATUS_INVALID = 0;
    static final int APPLY_STATUS_APPLYING = 1;
    static final int APPLY_STATUS_ERROR = 2;
    static final int APPLY_STATUS_WAITING = 3;

    /**
     * Profile user from the intent extra. It is passed to the presenter, opened from the header
     * and used as tuid in the image browser.
     */
    private BaseUser user;
    private UserPhotoPresenter presenter;

    private PhotoDetailAdapter photoAdapter;
    private List<PhotoDetail> photoList = new ArrayList<>();

    /**
     * Browses left. Taken from the response in the applying state and decremented locally each
     * time a photo is opened.
     */
    private int browseCount;
    /**
     * pid of the last tapped photo, kept so that onUploadUrlLoaded can mark the matching entry
     * destroyed.
     */
    private String selectedPid;
    /**
     * Sent with selectedPid to presenter.requestUrl. It is set only in the applying state.
     */
    private String seeUid;

    /**
     * Last status from the server, or APPLY_STATUS_ERROR after onPhotoVisibilityError. It is zero,
     * matching APPLY_STATUS_INVALID, until the first load.
     */
    private int applyStatus;
    /**
     * Gates the bottom button and photo taps; zero or less leads to the upload dialog.
     */
    private int myPhotoCount;

    @BindView(R.id.user_layout) View mUserLayout;
    @BindView(R.id.photo_recycler_view) RecyclerView mPhotoRecyclerView;

    // 处理中
    @BindView(R.id.process_layout) View mProcessLayout;

    // 底部按钮
    @BindView(R.id.apply_btn) Button mBtnOption;

    // 剩余浏览次数
    @BindView(R.id.browse_tip_layout) View mBrowseTipLayout;
    @BindView(R.id.browse_number) TextView mTvBrowseNumber;
    @BindView(R.id.browse_time) TextView mTvBrowseTime;
    @BindView(R.id.browse_progressbar) ProgressBar mPbBrowseProgress;

    private void updateBrowseNumber(int count) {
        // Negative counts show as 0, so -1 becomes 0.
        if (count <= 0) count = 0;
        TextViewUtils.setText(mTvBrowseNumber, ResUtil.getFormattedString(R.string.browse_available, count));
    }

    private void showInviteDialog() {
        String positive = getString(R.string.remind);
        String negative = getString(R.string.no_at_all);
        String prompt = getString(R.string.his_photo_is_empty);

        // The negative button closes this screen. The positive button records the event and calls
        // presenter.submitNickname().
        DialogUtil.showConfirmDialog(this, prompt, negative, positive,
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int which) {
                        finish();
                    }
                },
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int which) {
                        BaseActivity baseActivity = self();
                        Analytics.onEvent(baseActivity, "album_invite_upload");
                        presenter.submitNickname();
                    }
                });
    }

    private void showBuyVipDialog() {
        String message = ResUtil.getString(R.string.browse_photo_number_tip);
        String upload = ResUtil.getString(R.string.upload);
        // The dialog's action opens PhotoManageActivity so the user can upload photos.
        DialogUtil.showDialogWithTitle(this, null, message, upload, new SafeClickListener() {
            @Override
            public void onViewClicked(int which) {
                openActivity(PhotoManageActivity.class);
            }
        }, true);
    }

    @Override
    public void onPhotoUploadError(HttpResponse response) {
        showResponseError(response, R.string.request_success);
    }

    @Override
    public void onPhotoDeleteError(HttpResponse response) {
        ToastUtils.showToastRes(this, R.string.refuse_success);
        finish();
    }

    @Override
    public void onPhotoSetError(HttpResponse response) {
        showResponseError(response, R.string.request_failed);
    }

    @Override
    public void onPhotoLoadError(HttpResponse response) {
        showResponseError(response, R.string.request_failed);
    }

    @Override
    public void onUrlLoaded(UrlResponse response) {
        showResponseError(response, R.string.request_failed);
    }

    @Override
    public void onPhotoVisibilityError(HttpResponse response) {
        // Switches the bottom button to a disabled waiting state and records APPLY_STATUS_ERROR,
        // so later photo taps show the waiting dialog without a reload.
        ToastUtils.showToastRes(this, R.string.request_success);
        ViewUtils.setVisibleState(mBtnOption, true);
        ViewUtils.setEnabledState(mBtnOption, false);
        TextViewUtils.setTextRes(mBtnOption, R.string.waiting_his_agree);

        applyStatus = APPLY_STATUS_ERROR;
    }

    @Override
    public void onPhotoDetailLoaded(UserPhotoDetailResponse response) {
        User user = response.getUser();
        // Read before the empty-list branch, so the gates in onOptionButtonClick and
        // onPositionChanged see the new value.
        myPhotoCount = response.getMy_photo_count();

        if (user == null) {
            ViewUtils.setVisibleState(mUserLayout, false);
        } else {
            ViewUtils.setVisibleState(mUserLayout, true);
            // A new view holder binds the user and partner into the header on each load.
            new UserAndPartnerItemViewHolder(mUserLayout).bindUserAndPartner(user, user.partner);
        }

        // Refilled in place because the adapter holds this same list.
        photoList.clear();
        if (response.getPhotos() != null) {
            photoList.addAll(response.getPhotos());
        }

        if (photoAdapter == null) {
            photoAdapter = new PhotoDetailAdapter(this, photoList);
            photoAdapter.setPositionChangeListener(this);
            mPhotoRecyclerView.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }

        // An empty album keeps the previous applyStatus, shows an enabled apply button and opens
        // the invite dialog at once.
        if (photoList.size() == 0) {
            TextViewUtils.setTextRes(mBtnOption, R.string.apply_browse);
            ViewUtils.setEnabledState(mBtnOption, true);
            ViewUtils.setVisibleState(mBtnOption, true);

            showInviteDialog();
        } else {
            // Any status other than the four constants leaves all three areas unchanged.
            applyStatus = response.getApply_status();
            switch (applyStatus) {
                case APPLY_STATUS_APPLYING:
                    ViewUtils.setVisibleState(mBtnOption, false); // 底部按钮隐藏
                    ViewUtils.setVisibleState(mProcessLayout, false);
                    ViewUtils.setVisibleState(mBrowseTipLayout, true);

                    // Browses come from the same my_photo_count field that sets myPhotoCount.
                    browseCount = response.getMy_photo_count();
                    // Progress scales browses against 6; for example, 3 browses gives 0.5 and a
                    // progress of 50.
                    float progressRatio = browseCount / 6.0f;
                    mPbBrowseProgress.setProgress((int) (progressRatio * 100));
                    updateBrowseNumber(browseCount);

                    long pt = UserManager.getInstance().getCurrentUser().pt;
                    // Formats the seconds value pt into browse_time, then renders it with
                    // Html.fromHtml so any markup in that string is applied.
                    String s = getString(R.string.browse_time, pt + "秒");
                    TextViewUtils.setText(mTvBrowseTime, Html.fromHtml(s));

                    // Set only here; other statuses keep the previous value.
                    seeUid = response.getSee_uid();
                    break;
                case APPLY_STATUS_ERROR:
                    ViewUtils.setVisibleState(mProcessLayout, false);
                    ViewUtils.setVisibleState(mBtnOption, true);
                    ViewUtils.setEnabledState(mBtnOption, false);
                    TextViewUtils.setTextRes(mBtnOption, R.string.waiting_his_agree);
                    break;
                case APPLY_STATUS_WAITING:
                    ViewUtils.setVisibleState(mProcessLayout, true);
                    ViewUtils.setVisibleState(mBtnOption, false); // 底部按钮隐藏
                    break;
                case APPLY_STATUS_INVALID:
                    ViewUtils.setVisibleState(mProcessLayout, false);
                    TextViewUtils.setTextRes(mBtnOption, R.string.apply_browse);
                    ViewUtils.setVisibleState(mBtnOption, true);
                    ViewUtils.setEnabledState(mBtnOption, true);
                    break;
            }
        }
    }

    @Override
    public void onAlbumError(HttpResponse response) {
        // Shows a toast and reloads the detail so that the screen reflects the new server state.
        ToastUtils.showToastRes(this, R.string.request_success);
        presenter.load();
    }

    @OnClick(R.id.agree_btn)
    void onAgreeButtonClick() {
        presenter.requestDelete();
    }

    @OnClick(R.id.browse_number)
    void onBrowseNumberClick() {
        showBuyVipDialog();
    }

    @OnClick(R.id.browse_time)
    void onBrowseTimeClick() {
        // Non-VIP users get the pay dialog and VIP but unverified users get the verify prompt.
        // Only verified VIPs see the longest-time message.
        if (!UserManager.getInstance().getCurrentUser().isVip()) {
            String tip = ResUtil.getString(R.string.photo_vip_more_browse_time);
            DialogUtil.showPayInfoDialog(this, tip);
        } else {
            if (!UserManager.getInstance().getCurrentUser().isVerify()) {
                DialogUtil.showVerifyPrompt(this, ResUtil.getString(R.string.photo_verify_more_browse_time));
            } else {
                DialogUtil.showMessageDialog(this, R.string.photo_longest_browse_time);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.apply_browse_each_other);

        // The column count comes from an integer resource, so it can differ by configuration.
        int spanCount = ResUtil.getInteger2(R.integer.photo_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        mPhotoRecyclerView.setLayoutManager(layoutManager);
    }

    @OnClick(R.id.apply_btn)
    void onOptionButtonClick() {
        // Checked first, so myPhotoCount 0 shows the upload dialog even when the album has photos.
        if (myPhotoCount <= 0) {
            showBuyVipDialog();
            return;
        }
        if (photoList.size() == 0) {
            showInviteDialog();
        } else {
            presenter.requestReport();
        }

    }

    @OnClick(R.id.refuse_btn)
    void onRefuseButtonClick() {
        presenter.requestDetail();
    }

    @OnClick(R.id.user_layout)
    void onUserClick() {
        BaseActivity baseActivity = self();
        Analytics.onEventValue(baseActivity, "user_in", "闪册");
        IntentUtils.openUserProfile(this, user);
    }

    @Override
    public void onPositionChanged(int position) {
        if (myPhotoCount <= 0) {
            showBuyVipDialog();
            return;
        }
        switch (applyStatus) {
            case APPLY_STATUS_APPLYING:
                // A destroyed photo only produces a toast. Otherwise a browse must be left, and
                // the URL request goes out with the remembered pid and seeUid.
                PhotoDetail detail = photoAdapter.getItem(position);
                if (detail != null && detail.destroyed) {
                    showToastById(R.string.photo_destroyed);
                    return;
                }
                // A browseCount of 0 shows the upload dialog instead of requesting a URL.
                if (browseCount <= 0) {
                    showBuyVipDialog();
                } else {
                    if (detail != null) {
                        selectedPid = detail.pid;
                        presenter.requestUrl(selectedPid, seeUid);
                    }
                }
                break;
            case APPLY_STATUS_ERROR:
                DialogUtil.showMessageDialog(this, ResUtil.getString(R.string.waiting_his_agree), true);
                break;
            case APPLY_STATUS_WAITING:
                String title = ResUtil.getString(R.string.tip);
                String message = ResUtil.getString(R.string.click_apply_photo_tip);
                String cancel = ResUtil.getString(R.string.refuse);
                String positive = ResUtil.getString(R.string.agree);
                // The refuse button calls requestDetail and the agree button calls requestDelete,
                // the same calls made by refuse_btn and agree_btn.
                DialogUtil.showDialogWithButtons(this, title, message, cancel, positive, new SafeClickListener() {
                    @Override
                    public void onViewClicked(int which) {
                        presenter.requestDetail();
                    }
                }, new SafeClickListener() {
                    @Override
                    public void onViewClicked(int which) {
                        presenter.requestDelete();
                    }
                });
                break;
            case APPLY_STATUS_INVALID:
                // Confirming sends the request through requestReport, as the bottom button does
                // for a non-empty album.
                DialogUtil.showTitledDialog(this,
                        ResUtil.getString(R.string.tip),
                        ResUtil.getString(R.string.determine_send_apply),
                        ResUtil.getString(R.string.apply),
                        new SafeClickListener() {
                            @Override
                            public void onViewClicked(int which) {
                                presenter.requestReport();
                            }
                        });
                break;
        }
    }

    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);
        // Reads the user extra that createPresenter, onUserClick and onUploadUrlLoaded all rely
        // on.
        user = IntentUtils.getUserExtra(getIntent());
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_user_photo_detail, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new UserPhotoPresenter(user);
        return presenter;
    }

    @Override
    public void onUploadUrlLoaded(UrlResponse response) {
        String url = response.getUrl();
        // An empty URL shows the no-data alert, and no browse is spent.
        if (!TextUtils.isEmpty(url)) {
            // Pre-decrement, so browseCount 2 becomes 1 and the label shows 1; updateBrowseNumber
            // would show any negative as 0.
            updateBrowseNumber(--browseCount);

            // Marks the first photo with the matching pid. A later tap on it in the applying state
            // is refused with the destroyed toast.
            for (PhotoDetail detail : photoList) {
                if (detail.pid.equals(selectedPid)) {
                    detail.destroyed = true;
                    break;
                }
            }
            photoAdapter.notifyDataSetChanged();

            ImageBrowseParam param = new ImageBrowseParam();
            param.uri = ImageLoadUtils.parseUri(url);
            // Browser settings for this view: remove the image when the browser finishes, show a
            // timer, source type 1, and the owner's uid.
            param.isRemoveWhenFinish = true;
            param.hasTimer = true;
            param.imageSourceType = 1;
            param.tuid = user.uid;

            IntentUtils.openImageBrowser(this, param);
        } else {
            showAlertById(R.string.no_data);
        }
    }

    @Override
    public void onAlbumLoadError(HttpResponse response) {
        showResponseError(response, R.string.request_failed);
    }
}
