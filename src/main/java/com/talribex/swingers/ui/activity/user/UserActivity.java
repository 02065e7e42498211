/*
 * Displays one user's profile page and the actions a viewer can take on it. The target comes from
 * an intent extra or a deep-link uid in readSavedState. onCreate then builds the toolbar header
 * and bottom bar, shows any cached copy of the user and asks UserDetailPresenter to load it, and
 * onUserChanged renders each user record. The fields user, isSelf and menuInvalid, together with
 * the presenter's completed flag, decide which options menu onCreateOptionsMenu inflates after
 * each invalidateOptionsMenu. Follow, block, remark, verify and report actions go through lazily
 * created presenters and confirmation dialogs, and scrolling switches the toolbar between
 * transparent and opaque.
 */
package com.talribex.swingers.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.UserDetailPresenter;
import com.talribex.swingers.presenter.UserFollowPresenter;
import com.talribex.swingers.presenter.VerifyPresenter;
import com.talribex.swingers.presenter.view.FollowView;
import com.talribex.swingers.presenter.view.UserProfileView;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.MenuDetail;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.service.RmService;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.timeline.UserDynamicListActivity;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.ui.dialog.ReportDialog;
import com.talribex.swingers.ui.dialog.TextInputDialog;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.viewholder.UserBigHeaderViewHolder;
import com.talribex.swingers.ui.viewholder.UserItemViewHolder;
import com.talribex.swingers.ui.widget.AppToolbar;
import com.talribex.swingers.ui.widget.scrollview.ObservableScrollView;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.AppLifecycle;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DeepLinkUtils;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.avoidonresult.ActivityResultHelper;
import com.talribex.swingers.util.ChatHistoryUtils.UserCache;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情页面
 */

public class UserActivity extends LoadingActivity implements UserProfileView, FollowView, ReportDialog.ReportReasonListener {

    @BindView(R.id.mTvLocationText)
    TextView mTvLocationText;
    @BindView(R.id.mSpace)
    Space mBottomSpace;
    @BindView(R.id.tv_partner_info)
    TextView mTvPartnerInfo;
    @BindView(R.id.tv_account_info)
    TextView mTvAccountInfo;
    @BindView(R.id.tv_base_info)
    TextView mTvBaseInfo;
    @BindView(R.id.tv_partner_info_label)
    TextView mTvPartnerInfoLabel;
    /**
     * The content layout itself, cast in createContentLayout. Its scroll listener, set in
     * setupViews, drives the toolbar switch.
     */
    private ObservableScrollView scrollView;
    private UserBigHeaderViewHolder bigHeaderViewHolder;

    @BindView(R.id.sdv_background)
    SimpleDraweeView mSdVBackground;

    /**
     * Set by showErrorView so the next menu build uses the reported-user menu. Cleared again each
     * time onUserChanged renders a user.
     */
    private boolean menuInvalid;
    /**
     * Set after a follow result. It makes onBackPressed broadcast the hide-chat action and start
     * HomeActivity.
     */
    private boolean needsHomeRedirect;
    /**
     * targetUser is the user the page was opened for and may hold only a uid. user is the full
     * record from the last onUserChanged and stays null until then.
     */
    private BaseUser targetUser;
    private User user;
    private UserFollowPresenter blockPresenter;
    private TextView titleTextView;
    private ColorDrawable titleBackground;
    /**
     * True while the toolbar is transparent, because makeTitleTransparent sets it and
     * makeTitleOpaque clears it. The scroll listeners compare against it so each switch happens
     * once per crossing.
     */
    private boolean titleOpaque;
    /**
     * Half the screen width rounded up, computed in setupViews. On KitKat and later it pulls the
     * background up by that amount and shortens the scroll range.
     */
    private int headerOffset;

    /**
     * True when the target equals the logged-in user. It suppresses the bottom bar and reduces the
     * menu to a single edit entry.
     */
    private boolean isSelf;
    @BindView(R.id.partner_layout)
    View mPartnerLayout;
    /**
     * Created at the end of setupViews, so onUserChanged must not run before setupViews.
     */
    private UserItemViewHolder partnerViewHolder;
    private TextView photoButton;
    private TextView dynamicButton;
    private TextView contactButton;
    /**
     * Stays null on the own profile, which is why the show*View overrides check it before toggling
     * it.
     */
    private View bottomBar;
    private VerifyPresenter remarkPresenter;

    @Override
    protected View createContentLayout(LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
        // The root of this layout must be an ObservableScrollView, because the same view is cast
        // below.
        View view = inflater.inflate(R.layout.fragment_user2, parent, false);

        bigHeaderViewHolder = new UserBigHeaderViewHolder(view);
        scrollView = (ObservableScrollView) view;
        return view;
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        // With a null parent, the XML root's layout attributes are not turned into layout params
        // here.
        return (ViewGroup) inflater.inflate(R.layout.activity_user_container2, null, false);
    }

    /**
     * Asks for confirmation using the block texts. On confirm it calls setFollow(user, true),
     * creating and attaching the follow presenter on first use.
     */
    private void confirmFollowUser(final BaseUser user) {
        DialogUtil.showTitledDialog(UserActivity.this, ResUtil.getResString(R.string.dialog_title_warning),
                ResUtil.getResString(R.string.dialog_user_block),
                ResUtil.getResString(R.string.confirm_block), new SafeClickListener() {
                    @Override
                    public void onViewClicked(int index) {
                        if (blockPresenter == null) {
                            blockPresenter = new UserFollowPresenter();
                            blockPresenter.attachView(UserActivity.this);
                        }
                        blockPresenter.setFollow(user, true);
                    }
                });
    }

    /**
     * Same flow with setFollow(user, false). This dialog has no title, and a presenter created
     * here is bound with setView rather than attachView.
     */
    private void confirmUnblockUser(final BaseUser user) {
        DialogUtil.showTitledDialog(this, null,
                ResUtil.getResString(R.string.dialog_user_unblock),
                "解除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (blockPresenter == null) {
                            blockPresenter = new UserFollowPresenter();
                            blockPresenter.setView(UserActivity.this);
                        }
                        blockPresenter.setFollow(user, false);
                    }
                });
    }

    @Override
    public void onAvatarFailed(HttpResponse response) {
        // After the toast, the page goes back to the loading view and reloads the whole profile.
        showToastById(R.string.toast_update_failed);
        showLoadingView();
        userPresenter.load();
    }

    @Override
    public void showContentView() {
        // Besides the base view switch, this reveals the bottom bar and resets the toolbar to
        // transparent so the header image shows through.
        super.showContentView();
        if (bottomBar != null) {
            ViewUtils.setVisibleState(bottomBar, true);
        }
        makeTitleTransparent();
    }

    @Override
    public void showRetryView() {
        // Hides the bottom bar and makes the toolbar opaque, since no header image sits under it.
        super.showRetryView();
        if (bottomBar != null) {
            ViewUtils.setVisibleState(bottomBar, false);
        }
        makeTitleOpaque();
    }

    @Override
    public void showErrorView(String message) {
        // Must be set before invalidateOptionsMenu so that the rebuilt menu is the reported-user
        // menu.
        menuInvalid = true;
        invalidateOptionsMenu();
        super.showErrorView(message);
        makeTitleOpaque();
    }

    /**
     * If UserCache holds the target, this renders that copy at once and marks the presenter
     * completed so onCreateOptionsMenu builds a real menu. It then still calls load() to refresh.
     * Without a uid or a cache hit it does nothing.
     */
    private void loadCachedUser() {
        if (targetUser == null || targetUser.uid == null) {
            return;
        }
        User user = UserCache.getInstance().getUser(targetUser.uid);
        if (user == null) {
            return;
        }
        userPresenter.setCompleted(true);
        showContentView();
        onUserChanged(user);
        userPresenter.load();
    }

    @Override
    public void onConfirmDone(HttpResponse response) {
        // Hides the progress indicator and opens a chat with the rendered user record.
        hideProgress();
        self();
        IntentUtils.startChat(this, user);
    }

    @Override
    public void onConfirmFailed(HttpResponse response) {
        showResponseError(response, R.string.toast_operation_error);
    }

    @Override
    public void onFollowFailed(HttpResponse response) {
        showToastById(R.string.toast_set_follow_failed);
        // A failed follow marks the load as not completed again and shows the retry view,
        // which also makes the toolbar opaque.
        userPresenter.setCompleted(false);
        showRetryView();
    }

    @Override
    public void onFollowResult(HttpResponse response, BaseUser user, boolean activate) {
        // Any result, follow or unfollow, removes the IM conversation with that uid, shows a toast
        // and leaves the page. needsHomeRedirect is set first so that onBackPressed then sends the
        // viewer to HomeActivity.
        needsHomeRedirect = true;
        if (user != null && user.uid != null) {
            IMManager.getInstance().removeConversation(user.uid);
        }

        if (activate) {
            showToastById(R.string.toast_set_follow_success);
        } else {
            showToastById(R.string.toast_set_unfollow_success);
        }
        onBackPressed();
    }

    @Override
    public void onUnfollowResult(HttpResponse response, BaseUser user, boolean activate) {
        // The activate flag picks the fallback message: the block-failed text when true, the
        // follow-failed text when false.
        if (activate) {
            showResponseError(response, R.string.toast_block_user_failed);
        } else {
            showResponseError(response, R.string.toast_set_follow_failed);
        }
    }

    @Override
    public void onHttpError(HttpResponse response) {
        // Code 407 is handled here with the award dialog, using the server message or a default
        // text when the message is empty. Every other code, and a null response, goes to the base
        // handler.
        if (response != null && response.getCode() == 407) {
            String info = response.getMsg();
            if (TextUtils.isEmpty(info)) {
                info = "体力不足";
            }
            DialogUtil.showAwardDialog(this, info);
        } else {
            super.onHttpError(response);
        }
    }

    @Override
    public void showLoadingView() {
        // The bottom bar is hidden while loading, so its buttons stay out of reach until a user is
        // rendered.
        super.showLoadingView();
        if (bottomBar != null) {
            ViewUtils.setVisibleState(bottomBar, false);
        }
    }

    @Override
    public void onProfileFailed(HttpResponse response) {
        showResponseError(response, R.string.toast_target_user_unknown);
    }

    @Override
    public void onReportFailed(HttpResponse response) {
        showResponseError(response, R.string.toast_reported_user_unknown);
    }

    @Override
    public void onProfileLoaded(UserResponse response) {
        // Routes the response through onHttpError, so only a 407 code gets special handling on
        // this path.
        onHttpError(response);
    }

    @Override
    public void onEditFinished() {
        // Starts RmService with the current user record as the "user" extra.
        Intent intent = new Intent(this, RmService.class);
        intent.putExtra("user", user);
        startService(intent);
    }

    @Override
    public void onReasonSelected(final String reason) {
        // Shows the chosen reason in a confirmation dialog. The report is sent on confirm only if
        // the target has a non-empty uid.
        DialogUtil.showTitledDialog(this, null, reason,
                ResUtil.getResString(R.string.dialog_user_report_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (targetUser == null || TextUtils.isEmpty(targetUser.uid)) {
                            return;
                        }
                        userPresenter.reportUser(reason, targetUser.uid);
                    }
                });
    }

    @Override
    public void onUserChanged(User user) {
        this.user = user;

        String title = user.nickname;
        // A null nickname shows as an empty title.
        setTitle(title == null ? "" : title);

        bigHeaderViewHolder.bindHeader(user);
        // The own profile is not pushed into IMManager. Other users are cached there and updated
        // with the fresh record.
        if (!UserChecks.isCurrentUser(user)) {
            IMManager.getInstance().cacheUser(user);
            IMManager.getInstance().updateUser(user);
        }
        mTvBaseInfo.setText(getProfileInfoText(user, false));
        mTvLocationText.setText(getLocationText(user));
        mTvAccountInfo.setText(getRegDateText(user));

        ImageLoadUtils.displayImage(mSdVBackground, user.bg_image_url);

        if (photoButton != null) {
            int photoCount = user.photo_count;
            // Photo label: the bare label for zero, otherwise the count in parentheses, so 12
            // gives the label followed by (12).
            if (photoCount == 0) {
                TextViewUtils.setText(photoButton, "露脸相册");
            } else {
                TextViewUtils.setText(photoButton, String.format("露脸相册(%s)", photoCount));
            }
        }
        if (dynamicButton != null) {
            int count = user.timeline_count;
            // The timeline count is capped in the label: 0 shows the bare label, 999 shows (999),
            // and 1000 or more shows (999+).
            if (count == 0) {
                TextViewUtils.setText(dynamicButton, "动态");
            } else if (count > 999) {
                TextViewUtils.setText(dynamicButton, "动态(999+)");
            } else {
                TextViewUtils.setText(dynamicButton, String.format("动态(%s)", count));
            }
        }

        final Partner partner = user.partner;
        if (partner == null) {
            ViewUtils.setVisibleState(mTvPartnerInfoLabel, false);
            ViewUtils.setVisibleState(mPartnerLayout, false);
            ViewUtils.setVisibleState(mTvPartnerInfo, false);
        } else {
            ViewUtils.setVisibleState(mTvPartnerInfoLabel, true);
            // When account_type is 1, the partner is shown as a tappable user item that opens the
            // partner's profile. Any other value shows plain text from getProfileInfoText with sex
            // and age, plus a hometown line.
            if (user.partner.account_type == 1) {
                ViewUtils.setVisibleState(mTvPartnerInfo, false);
                ViewUtils.setVisibleState(mPartnerLayout, true);

                mTvPartnerInfoLabel.setText(R.string.label_partner);
                partnerViewHolder.bind(partner);
                partnerViewHolder.setBorderVisible3(false);
                partnerViewHolder.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        self();
                        Analytics.logEvent(UserActivity.this, "user_in", "个人主页-伴侣");
                        self();
                        IntentUtils.openUserProfile(UserActivity.this, partner);
                    }
                });
            } else {
                mTvPartnerInfoLabel.setText(R.string.label_partner_info);
                ViewUtils.setVisibleState(mTvPartnerInfo, true);
                ViewUtils.setVisibleState(mPartnerLayout, false);
                StringBuilder locationString = new StringBuilder();
                // 家乡地址
                String homeProvinceInfo = partner.home_province;
                // The hometown is added only when the province is non-empty and does not contain
                // the text "null". City and area are appended as they are.
                if (!TextUtils.isEmpty(homeProvinceInfo) && !homeProvinceInfo.contains("null")) {
                    locationString.append("家乡：");
                    locationString.append(partner.home_province);
                    locationString.append(" ");
                    locationString.append(partner.home_city);
                    locationString.append(" ");
                    locationString.append(partner.home_area);
                }
                mTvPartnerInfo.setText(getProfileInfoText(partner, true) + "\n" + locationString);
            }
        }
        // Rendering a user clears the error state and rebuilds the menu, which now depends on
        // user.is_friend.
        menuInvalid = false;
        invalidateOptionsMenu();
    }


    /**
     * Builds newline-separated label-value lines. With hasSexAge, a sex line always appears (type
     * 2 gives one value, every other type the other), and an age line appears only when m_age is
     * positive. Education and work lines follow when non-empty, and the smoking line always ends
     * the text with no trailing newline. Example: type 2, m_age 30, empty m_edu, a non-empty
     * m_work and m_smoke false give four lines: sex, age 30 with its unit, work, then non-smoker.
     */
    private String getProfileInfoText(User user, boolean hasSexAge) {
        StringBuilder builder = new StringBuilder();
        if (hasSexAge) {
            String sex = "";
            String age = "";
            if (user.type == 2) {
                sex = "男";
            } else {
                sex = "女";
            }

            if (user.m_age > 0) {
                age += user.m_age + "岁";
            }

            if (!TextUtils.isEmpty(sex)) {
                builder.append("性别：");
                builder.append(sex);
                builder.append("\n");
            }

            if (!TextUtils.isEmpty(age)) {
                builder.append("年龄：");
                builder.append(age);
                builder.append("\n");
            }
        }


        // info 拼接
        String eduInfo = user.m_edu;
        // 学历
        if (!TextUtils.isEmpty(eduInfo)) {
            builder.append("学历：");
            builder.append(user.m_edu);
            builder.append("\n");
        }

        // 职业
        String workInfo = user.m_work;
        if (!TextUtils.isEmpty(workInfo)) {
            builder.append("职业：");
            builder.append(user.m_work);
            builder.append("\n");
        }

        // 是否吸烟
        if (user.m_smoke) {
            builder.append("吸烟：吸烟");
        } else {
            builder.append("吸烟：不吸烟");
        }

        return builder.toString();
    }


    /**
     * Gives up to two lines: a resident location from province, city and area, and a hometown from
     * the home_* fields. The two are joined by a newline only when both exist. When neither
     * applies, the result is a one-character placeholder instead of an empty string.
     */
    private String getLocationText(User user) {
        StringBuffer stringBuffer = new StringBuffer();
        // 常住地址
        if (!TextUtils.isEmpty(user.province)) {
            stringBuffer.append("常住：");
            stringBuffer.append(user.province);
            stringBuffer.append(" ");
            stringBuffer.append(user.city);
            stringBuffer.append(" ");
            stringBuffer.append(user.area);
        }

        // 家乡地址
        if (!TextUtils.isEmpty(user.home_province)
                && !user.home_province.contains("null")) {
            if (stringBuffer.length() > 0)
                stringBuffer.append("\n");
            stringBuffer.append("家乡：");
            stringBuffer.append(user.home_province);
            stringBuffer.append(" ");
            stringBuffer.append(user.home_city);
            stringBuffer.append(" ");
            stringBuffer.append(user.home_area);
        }
        if (stringBuffer.length() == 0) {
            stringBuffer.append("无");
        }


        return stringBuffer.toString();
    }

    /**
     * Keeps the first ten characters of reg_date behind a label. A null value or one shorter than
     * ten characters gives an empty string, so substring never throws here.
     */
    private String getRegDateText(User user) {
        String regDate = user.reg_date;
        if (regDate == null || regDate.length() < 10) {
            return "";
        }
        return String.format("注册日期：%s", user.reg_date.substring(0, 10));
    }


    @Override
    public void onUserInfoLoaded(UserResponse response) {
        // Confirms a sent greeting and shows the returned user's energy_cur when the response
        // carries a user. It then logs a greet_send event with the target's source_id.
        User user = response.getUser();
        String retainInfo;
        if (user != null) {
            retainInfo = "招呼已发送，当前体力：" + user.energy_cur;
        } else {
            retainInfo = "招呼已发送";
        }
        showToast(retainInfo);

        if (targetUser != null) {
            Analytics.logEvent(this, "greet_send", String.valueOf(targetUser.source_id));
        }
    }

    @Override
    public void onUserReset() {
        // Uses getGuestUser(true) as the chat partner for the report.
        hideProgress();
        startReportChat(targetUser, UserManager.getInstance().getGuestUser(true));
    }

    @Override
    public void onUserLoaded(User response) {
        // Stores the fetched user as the guest user, then opens the report chat with it.
        hideProgress();
        UserManager.getInstance().setGuestUser(response);
        startReportChat(targetUser, response);
    }

    @Override
    public void onMoreInfo() {
        // A guest user without an avatar is fetched first through fetchUserInfo. One with an
        // avatar opens the report chat directly.
        User user = UserManager.getInstance().getGuestUser(false);
        if (user.avatar == null) {
            userPresenter.fetchUserInfo(user);
        } else {
            startReportChat(targetUser, user);
        }
    }

    private void startReportChat(BaseUser reportedUser, BaseUser chatUser) {
        // Pre-fills a chat with chatUser using a report template. Its single %s becomes the
        // reported user's nickname and uid, and the reason line is left for the sender to
        // complete.
        String address = String.format(
                "** 举报单** \n--------\n" +
                        "举报用户：%s\n" +
                        "举报原因：【请填写原因】\n" +
                        "发送后，点击右边加号发送证据截图",
                reportedUser.nickname + "  uid:" + reportedUser.uid);
        IntentUtils.startChatWithPreContent(this, chatUser, address);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the page finishes before the broadcast and before HomeActivity is
        // started in a new task.
        super.onBackPressed();
        if (needsHomeRedirect) {
            LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_hide_chat_ui");
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Created in createPresenter. When there is no target, it is built for the current user and
     * marked completed.
     */
    private UserDetailPresenter userPresenter;

    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);
        // The target comes from a user extra first. The deep-link path is tried only when that
        // extra is absent.
        targetUser = IntentUtils.getUserExtra(getIntent());
        if (targetUser == null) {
            resolveUserFromIntent();
        }
        if (targetUser != null) {
            // Compares with the current user through equals. For a deep-link target,
            // resolveUserFromIntent has already set isSelf the same way.
            isSelf = UserManager.getInstance().getCurrentUser().equals(targetUser);
        }
        // On Lollipop and later these flags let the content extend under the status bar, which is
        // why the toolbar header sits over the scroll content and starts transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // targetUser is read after super.onCreate and is assigned in readSavedState. Without a
        // target the page closes, after sending a logged-out viewer to LoginActivity with
        // CLEAR_TOP and NEW_TASK.
        if (targetUser != null) {
            setupViews();
            loadCachedUser();
        } else {
            if (!UserChecks.isLoggedIn()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public boolean onMenuItemSelected(int itemId) {
        // The three handled ids are consumed even when no user has been rendered yet. Follow and
        // unfollow then simply do nothing.
        switch (itemId) {
            case R.id.action_report:
                showReportDialog();
                return true;
            case R.id.action_unfollow_user:
                if (user != null) {
                    confirmUnblockUser(user);
                }
                return true;
            case R.id.action_follow_user:
                if (user != null) {
                    confirmFollowUser(user);
                }
                return true;
        }
        return super.onMenuItemSelected(itemId);
    }

    private void showReportDialog() {
        ReportDialog dialog = ReportDialog.newInstance();
        dialog.setListener(this);
        dialog.showDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The checks run in a fixed order. Before the presenter is completed, the base menu is
        // used. An error state gives the reported-user menu, and the own profile gets a single
        // edit entry. A rendered user gets the followed or plain menu depending on is_friend, and
        // with nothing rendered the reported-user menu is used again.
        if (userPresenter == null || !userPresenter.isCompleted()) {
            return super.onCreateOptionsMenu(menu);
        }
        if (menuInvalid) {
            getMenuInflater().inflate(R.menu.menu_user_reported, menu);
            return true;
        }
        if (isSelf) {
            MenuDetail menuDetail = new MenuDetail(menu, R.string.edit, new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    self();
                    Intent intent = new Intent(UserActivity.this, UserInfoEditActivity.class);
                    self();
                    ActivityResultHelper activityResultHelper = new ActivityResultHelper(UserActivity.this);
                    // The edit screen is opened through ActivityResultHelper, and a RESULT_OK
                    // return reloads the profile so the edits appear.
                    activityResultHelper.startForResult(intent, new ActivityResultHelper.ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK && userPresenter != null) {
                                userPresenter.load();
                            }
                        }
                    });
                    return true;
                }
            });
            ActivityMenuUtils.initMenu(this, menuDetail);
            return true;
        } else if (user != null) {
            if (user.is_friend) {
                getMenuInflater().inflate(R.menu.menu_user_followed, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_user, menu);
            }
            return true;
        } else {
            getMenuInflater().inflate(R.menu.menu_user_reported, menu);
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both lazily created presenters and nulls them. userPresenter is not released
        // here.
        if (blockPresenter != null) {
            blockPresenter.release();
            blockPresenter = null;
        }
        if (remarkPresenter != null) {
            remarkPresenter.release();
            remarkPresenter = null;
        }
    }

    void onWechatClick() {
        // Does nothing without a non-empty wechat value. Otherwise it logs the copy event, passes
        // the value to AppUtils.copyText and offers AppLifecycle.openWeChat, showing a toast when
        // that returns false.
        if (user != null && !TextUtils.isEmpty(user.wechat)) {
            Analytics.logEvent(this, "user_contact_copy", "微信");
            AppUtils.copyText(this, "", user.wechat);
            DialogUtil.showTitledDialog(this, ResUtil.getResString(R.string.dialog_title_warning),
                    ResUtil.getResString(R.string.dialog_wechat_copied),
                    ResUtil.getResString(R.string.open_wechat), new SafeClickListener() {
                        @Override
                        public void onViewClicked(int index) {
                            if (!AppLifecycle.openWeChat(UserActivity.this)) {
                                showToastById(R.string.toast_launch_failed);
                            }
                        }
                    });
        }
    }



    void onQQClick() {
        // Same flow for the qq value, launched through AppLifecycle.openQqChat with that value.
        if (user != null && !TextUtils.isEmpty(user.qq)) {
            Analytics.logEvent(this, "user_contact_copy", "QQ");
            AppUtils.copyText(this, "", user.qq);
            DialogUtil.showTitledDialog(this, ResUtil.getResString(R.string.dialog_title_warning),
                    ResUtil.getResString(R.string.dialog_qq_copied),
                    ResUtil.getResString(R.string.open_qq), new SafeClickListener() {
                        @Override
                        public void onViewClicked(int index) {
                            if (!AppLifecycle.openQqChat(UserActivity.this, user.qq)) {
                                showToastById(R.string.toast_launch_failed);
                            }
                        }
                    });
        }
    }

    @Override
    protected void applyNavigationBarStyle(Window window) {
        // Runs only on API 26 and later. The light-navigation flag is OR-ed into the current
        // flags, so the layout flags set in readSavedState are kept.
        if (Build.VERSION.SDK_INT >= 26) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
            window.setNavigationBarColor(ResUtil.getColor(this, R.color.divider1));
        }
    }

    private void setupViews() {
        // Adds the toolbar header and, for other users, the bottom bar as siblings of the root
        // layout inside its parent. Both are added only when that parent is a ViewGroup. Otherwise
        // only the title and the partner holder are set up, and the toolbar helpers return early
        // because titleTextView stays null.
        View rootLayout = getRootLayout();
        if (rootLayout.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            View header = LayoutInflater.from(this)
                    .inflate(R.layout.view_user_header_wrapper, parent, false);
            parent.addView(header);
            AppToolbar toolbar = (AppToolbar) header.findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setupToolbar(toolbar);
            titleTextView = toolbar.getTitleTextViewByReflect();


            if (isSelf) {
                // The own profile gets no bottom bar, so the spacer reserving room for it is
                // hidden.
                ViewUtils.setVisibleState(mBottomSpace, false);
            } else {
                bottomBar = LayoutInflater.from(this)
                        .inflate(R.layout.user_group2, parent, false);
                parent.addView(bottomBar);

                contactButton = (TextView) bottomBar.findViewById(R.id.contact_user);
                dynamicButton = (TextView) bottomBar.findViewById(R.id.view_user_dynamics);
                photoButton = (TextView) bottomBar.findViewById(R.id.view_user_photos);

                contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contact button needs a rendered user. A viewer without a nickname
                        // gets the default dialog instead of the contact options.
                        if (user == null) {
                            return;
                        }
                        User currentUser = UserManager.getInstance().getCurrentUser();
                        if (!UserChecks.hasNickname(currentUser)) {
                            self();
                            DialogUtil.showDefaultDialog(UserActivity.this);
                        } else {
                            showContactOptions();
                        }
                    }
                });

                dynamicButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        self();
                        // Falls back to targetUser so the timeline can open before the full
                        // profile has loaded.
                        UserDynamicListActivity.start(UserActivity.this, user == null ? targetUser : user);
                    }
                });

                photoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        self();
                        IntentUtils.openUserPhotos(UserActivity.this, user);
                    }
                });
            }

            getContext();
            // The header background starts at alpha 0 with transparent title text, matching the
            // transparent toolbar state.
            titleBackground = new ColorDrawable(ResUtil.getColor(this, R.color.colorPrimary));
            ViewUtils.setBackgroundCompat(header, titleBackground);
            titleBackground.setAlpha(0);

            if (titleTextView != null)
                titleTextView.setTextColor(Color.TRANSPARENT);

            int[] screenSize = DeviceUtil.getScreenSize(this);
            int _768 = screenSize[0];
            // The width minus its half rounded down, which is half rounded up: a width of 1080
            // gives 540, and 1081 gives 541.
            headerOffset = _768 - (int) (_768 / 2.0f);
            // Before KitKat, the background is sized width by width minus offset (for example 1080
            // by 540), and the scroll range is its full height.
            if (AndroidVersion.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
                int width =  _768;
                int height =  _768 - headerOffset ;
                ViewGroup.LayoutParams lineLayoutParams = bigHeaderViewHolder.mSdvBackground.getLayoutParams();
                lineLayoutParams.width = width;
                lineLayoutParams.height = height;
                bigHeaderViewHolder.mSdvBackground.setLayoutParams(lineLayoutParams);
                scrollView.setOnScrollListener(new ObservableScrollView.ScrollListener() {
                    @Override
                    public void onScrollChanged(int x, int y, int originX, int originY) {
                        int scrollLength = bigHeaderViewHolder.mSdvBackground.getHeight() ;
                        // alpha runs from 1 at the top to 0 after scrolling a full scrollLength
                        // and is clamped to the range 0 to 1. With a height of 540, a y of 432
                        // gives exactly 0.2. Above 0.2 the toolbar turns transparent, below it
                        // opaque, and exactly 0.2 changes nothing.
                        float alpha = (scrollLength - y) * 1.0f / scrollLength;
                        if (alpha < 0) {
                            alpha = 0f;
                        } else if (alpha > 1) {
                            alpha = 1f;
                        }

                        if (alpha > 0.2f && !titleOpaque) {
                            makeTitleTransparent();
                        } else if (alpha < 0.2f && titleOpaque) {
                            makeTitleOpaque();
                        }
                    }
                });
            } else {
                // From KitKat on, the background is a width-by-width square pulled up by
                // headerOffset through a negative top margin, so only its lower part shows. The
                // params are applied only when they are MarginLayoutParams.
                int width =  _768;
                int height =  _768;
                ViewGroup.LayoutParams lineLayoutParams = bigHeaderViewHolder.mSdvBackground.getLayoutParams();
                lineLayoutParams.width = width;
                lineLayoutParams.height = height;

                if( lineLayoutParams instanceof ViewGroup.MarginLayoutParams){
                    ((ViewGroup.MarginLayoutParams)lineLayoutParams).setMargins(0, -headerOffset, 0, 0);
                    bigHeaderViewHolder.mSdvBackground.setLayoutParams(lineLayoutParams);
                }

                scrollView.setOnScrollListener(new ObservableScrollView.ScrollListener() {
                    @Override
                    public void onScrollChanged(int x, int y, int originX, int originY) {
                        // The range leaves out the hidden part, so a 1080 square with an offset of
                        // 540 again switches at a y of 432.
                        int scrollLength = bigHeaderViewHolder.mSdvBackground.getHeight() - headerOffset;
                        float alpha = (scrollLength - y) * 1.0f / scrollLength;
                        if (alpha < 0) {
                            alpha = 0f;
                        } else if (alpha > 1) {
                            alpha = 1f;
                        }

                        if (alpha > 0.2f && !titleOpaque) {
                            makeTitleTransparent();
                        } else if (alpha < 0.2f && titleOpaque) {
                            makeTitleOpaque();
                        }
                    }
                });
            }
        }

        // targetUser is non-null here because onCreate calls setupViews only in that case.
        String title = targetUser.nickname;
        setTitle(title == null ? "" : title);

        partnerViewHolder = new UserItemViewHolder(mPartnerLayout);
    }

    private void makeTitleTransparent() {
        // Both title helpers return early until setupViews has created the header drawable and
        // found the title view.
        if (titleBackground == null || titleTextView == null)
            return;
        titleOpaque = true;
        titleBackground.setAlpha(0);
        titleTextView.setTextColor(Color.TRANSPARENT);
    }

    private void makeTitleOpaque() {
        if (titleBackground == null || titleTextView == null)
            return;
        titleOpaque = false;
        titleBackground.setAlpha(255);
        titleTextView.setTextColor(Color.WHITE);
    }


    private void resolveUserFromIntent() {
        // Runs only for a logged-in viewer. A non-empty deep-link uid gives a new User that holds
        // just that uid.
        if (!UserChecks.isLoggedIn()) {
            return;
        }
        String uid = DeepLinkUtils.getUidFromIntent(getIntent());
        if (!TextUtils.isEmpty(uid)) {
            targetUser = new User();
            targetUser.uid = uid;
            isSelf = UserManager.getInstance().getCurrentUser().equals(targetUser);
            setAutoFinish(true);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // When there is no target, the presenter is built for the current user and marked
        // completed right away.
        userPresenter = new UserDetailPresenter(targetUser == null ? UserManager.getInstance().getCurrentUser() : targetUser);
        if (targetUser == null) {
            userPresenter.setCompleted(true);
        }
        return userPresenter;
    }

    @Override
    public void onBlockSucceeded() {
        // Confirms with the blocked texts, and on confirm calls userPresenter.unfollowUser.
        DialogUtil.showTitledDialog(UserActivity.this,
                ResUtil.getResString(R.string.dialog_title_warning), ResUtil.getResString(R.string.dialog_user_blocked),
                ResUtil.getResString(R.string.block), new SafeClickListener() {
                    @Override
                    public void onViewClicked(int index) {
                        userPresenter.unfollowUser();
                    }
                });
    }

    @Override
    public void onUserRefreshed() {
        //获取返回键的图片对象
        View leftNav = findViewById(R.id.toolbar_back_layout);
        View title = findViewById(R.id.toolbar_title);
        // The instanceof checks skip a view that is missing (findViewById returned null) or of
        // another type.
        if (leftNav instanceof ImageView) {
            ((ImageView) leftNav).setImageResource(R.drawable.ic_chevron_left_white_24dp);
        }
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(Color.RED);
        }
    }

    private void showContactOptions() {
        // The verify entry always comes first, and the remark entry is added only for non-friends.
        // For qq and wechat, "-" leaves the entry out, "*" adds a masked entry that opens
        // DiamondPayInfoActivity, and any other value adds an entry that goes to the copy handler.
        // The contact button's null check ensures user is set here.
        List<DialogUtil.ListEntry> options = new ArrayList<>();
        options.add(new DialogUtil.ListEntry(ResUtil.getResString(R.string.verify), new SafeClickListener() {
            @Override
            public void onViewClicked(int index) {
                requestVerify(targetUser.uid);
            }
        }));

        if (!user.is_friend) {
            options.add(new DialogUtil.ListEntry(ResUtil.getResString(R.string.user_set_remark), new SafeClickListener() {
                @Override
                public void onViewClicked(int index) {
                    showRemarkInputDialog();
                }
            }));
        }

        if (!"-".equals(user.qq)) {
            if ("*".equals(user.qq)) {
                options.add(new DialogUtil.ListEntry("QQ：*********(VIP可见)",
                        new SafeClickListener() {
                            @Override
                            public void onViewClicked(int index) {
                                openActivity(DiamondPayInfoActivity.class);
                            }
                        }));
            } else {
                options.add(new DialogUtil.ListEntry("QQ：" + user.qq,
                        new SafeClickListener() {
                            @Override
                            public void onViewClicked(int index) {
                                onQQClick();
                            }
                        }));
            }
        }
        if (!"-".equals(user.wechat)) {
            if ("*".equals(user.wechat)) {
                options.add(new DialogUtil.ListEntry("微信：*********(VIP可见)",
                        new SafeClickListener() {
                            @Override
                            public void onViewClicked(int index) {
                                openActivity(DiamondPayInfoActivity.class);
                            }
                        }));
            } else {
                options.add(new DialogUtil.ListEntry("微信：" + user.wechat,
                        new SafeClickListener() {
                            @Override
                            public void onViewClicked(int index) {
                                onWechatClick();
                            }
                        }));
            }
        }
        // With only the verify entry, as for a friend whose qq and wechat are both "-", no list is
        // shown and verification is requested at once.
        if (options.size() == 1) {
            requestVerify(targetUser.uid);
        } else {
            DialogUtil.showItemListDialog(this, options);
        }
    }

    private void requestVerify(String targetUid) {
        // Both presenters are created lazily on first use. onDestroy releases them and drops
        // them.
        if (remarkPresenter == null) {
            remarkPresenter = new VerifyPresenter();
            remarkPresenter.attachView(this);
        }
        remarkPresenter.requestVerify(targetUid);
    }

    private void showRemarkInputDialog() {
        // Input is limited to three lines and 50 characters. An empty confirm is ignored, and
        // non-empty text goes to userPresenter.blockUser.
        TextInputDialog.Builder builder = new TextInputDialog.Builder(this);
        builder.setTitle(ResUtil.getResString(R.string.user_set_remark));
        builder.setConfirmText(ResUtil.getResString(R.string.label_remark));
        builder.setMaxLines(3);
        builder.setMaxLength(50);
        builder.setConfirmCallback(new TextInputDialog.InputCallback() {
            @Override
            public void onInput(String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                userPresenter.blockUser(text);
            }
        });
        builder.build().show();
    }
}
