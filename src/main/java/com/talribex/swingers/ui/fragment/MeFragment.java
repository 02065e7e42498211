/*
 * Builds the personal-center screen: a toolbar with a lock action, a header for the current user,
 * and rows that open partner, photo, dynamic, friend, diamond, verify, award and setting screens.
 * The rows sit inside a view stub that is inflated once, on whichever of onActivityCreated or
 * onUserVisible first finds the fragment both visible and attached; the initialized flag stops the
 * other path. After inflation, bindViews, setupItems and bindUser run in that order. The toolbar
 * menu is set up in onViewCreated, before either path, because bindViews reads lockMenuItem. Later
 * changes arrive through dispatchMessage, which skips rows that have not been built yet.
 */
package com.talribex.swingers.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;
import com.talribex.swingers.ui.activity.ShareImageActivity;
import com.talribex.swingers.ui.activity.setting.AwardActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.setting.LockPasswordSettingActivity;
import com.talribex.swingers.ui.activity.setting.SettingActivity;
import com.talribex.swingers.ui.activity.timeline.ShareTimelinePublicActivity;
import com.talribex.swingers.ui.activity.timeline.UserDynamicListActivity;
import com.talribex.swingers.ui.activity.user.BindPartnerAccountActivity;
import com.talribex.swingers.ui.activity.user.BindPartnerInfoActivity;
import com.talribex.swingers.ui.activity.user.FriendListActivity;
import com.talribex.swingers.ui.activity.user.UserVerifyInfoActivity;
import com.talribex.swingers.ui.activity.user.photo.PhotoManageActivity;
import com.talribex.swingers.ui.base.BaseFragment;
import com.talribex.swingers.ui.listener.ListActionListener;
import com.talribex.swingers.ui.viewholder.MineHeaderViewHolder;
import com.talribex.swingers.ui.viewholder.ResourceViewHolder;
import com.talribex.swingers.ui.widget.Borderable;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UpdateChecker;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * MeFragment_ViewBinding fills these two fields from the fragment's root view.
     */
    @BindView(R.id.viewstub_container)
    ViewStub mContainerStub;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private MineHeaderViewHolder headerHolder;
    /**
     * Each holder wraps one row of the inflated stub, and all of them stay null until bindViews
     * runs.
     */
    private ItemViewHolder partnerItem, photoItem, dynamicItem, friendItem, vipItem, verifyItem,
            awardItem, settingItem;
    /**
     * A ViewStub can be inflated only once, so this flag keeps the two init paths from both
     * inflating it.
     */
    private boolean initialized;
    /**
     * Taken from the toolbar menu in onViewCreated; updateLockIcon needs it to be set before it
     * runs.
     */
    MenuItem lockMenuItem;
    View lockMenuView;

    /**
     * Sets the label and icon of each fixed row here. The partner row gets its label and icon in
     * bindUser instead, because they depend on the user. Every row uses this fragment as its click
     * listener, and onClick routes the click by view id.
     */
    private void setupItems() {
        photoItem.setNameRes(R.string.photo_manage);
        photoItem.setIconRes(R.drawable.ic_menu_photo);
        dynamicItem.setNameRes(R.string.dynamic);
        dynamicItem.setIconRes(R.drawable.ic_menu_moment);
        friendItem.setNameRes(R.string.friend);
        friendItem.setIconRes(R.drawable.ic_menu_friends);
        awardItem.setNameRes(R.string.award);
        awardItem.setIconRes(R.drawable.ic_menu_award);
        vipItem.setNameRes(R.string.diamond_user);
        vipItem.setIconRes(R.drawable.ic_menu_diamond_new);
        verifyItem.setNameRes(R.string.person_verify);
        verifyItem.setIconRes(R.drawable.ic_menu_verify);
        settingItem.setNameRes(R.string.setting);
        settingItem.setIconRes(R.drawable.ic_menu_setting);
        // Turns the border off for the verify and setting rows, and only has an effect when a
        // row's root implements Borderable.
        verifyItem.setBorderVisible2(false);
        settingItem.setBorderVisible2(false);
        // The diamond row is hidden while UpdateChecker reports that an update is needed, and
        // shown otherwise.
        if (UpdateChecker.getInstance().isUpdateNeeded()) {
            vipItem.setVisible(false);
        } else {
            vipItem.setVisible(true);
        }
        partnerItem.setOnClick(this);
        photoItem.setOnClick(this);
        dynamicItem.setOnClick(this);
        friendItem.setOnClick(this);
        vipItem.setOnClick(this);
        verifyItem.setOnClick(this);
        awardItem.setOnClick(this);
        settingItem.setOnClick(this);
        // The award row's red point follows the isGrowUp flag in MultiUserPrefs. dispatchMessage
        // code 12 reads the flag again, and code 14 clears it.
        awardItem.setRedPointVisible(MultiUserPrefs.getInstance().isGrowUp());
    }

    /**
     * Finds each row by id inside the view returned by the stub. It ends by syncing the lock icon,
     * so lockMenuItem must already be set by onViewCreated.
     */
    private void bindViews(View view) {
        headerHolder = new MineHeaderViewHolder(view.findViewById(R.id.rl_me_info));
        partnerItem = new ItemViewHolder(view.findViewById(R.id.rl_partner));
        photoItem = new ItemViewHolder(view.findViewById(R.id.rl_photo));
        dynamicItem = new ItemViewHolder(view.findViewById(R.id.rl_dynamic));
        friendItem = new ItemViewHolder(view.findViewById(R.id.rl_friend));
        vipItem = new ItemViewHolder(view.findViewById(R.id.rl_vip));
        verifyItem = new ItemViewHolder(view.findViewById(R.id.rl_verify));
        awardItem = new ItemViewHolder(view.findViewById(R.id.rl_award));
        settingItem = new ItemViewHolder(view.findViewById(R.id.rl_setting));
        updateLockIcon();
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * Picks the checked or unchecked lock icon from LockManager's current state. onResume also
     * calls it after the user returns from the password settings screen.
     */
    private void updateLockIcon() {
        if (LockManager.getInstance().isLockEnabled()) {
            lockMenuItem.setIcon(R.drawable.ic_titlebar_lock_checked);
        } else {
            lockMenuItem.setIcon(R.drawable.ic_titlebar_lock_unchecked);
        }
    }

    /**
     * Fills the header and rows from user, whose fields are read directly, so user must not be
     * null. The partner row has four cases. With no partner, it shows the bind entry with the
     * unpaired tip. With account_type 0, it shows the bind entry with partner_info_tip. With
     * account_type 1, it shows the partner's nickname, avatar and subtitle. Any other value hides
     * the row.
     */
    private void bindUser(User user) {
        headerHolder.bind(user);
        Partner partner = user.partner;
        if (partner == null) {
            partnerItem.setVisible(true);
            partnerItem.setNameRes(R.string.bind);
            partnerItem.setIconRes(R.drawable.ic_menu_pair);
            partnerItem.setTipRes(R.string.unpaired);
            partnerItem.setOnClick(this);
        } else {
            if (partner.account_type == 0) {
                partnerItem.setVisible(true);
                partnerItem.setNameRes(R.string.bind);
                partnerItem.setIconRes(R.drawable.ic_menu_pair);
                partnerItem.setTipRes(R.string.partner_info_tip);
                partnerItem.setOnClick(this);
            } else if (partner.account_type == 1) {
                partnerItem.setVisible(true);
                partnerItem.setName(user.partner.nickname);
                partnerItem.setIconUrl(user.partner.avatar);
                String sub = UserManager.getInstance().getUserSubtitle(user.partner);
                partnerItem.setTip(sub);
                partnerItem.setOnClick(this);
            } else {
                partnerItem.setVisible(false);
            }
        }
        // The diamond and verify tips show validate_until filled with the matching valid-day field
        // when the status check passes, and a call-to-action string when it fails.
        if (user.isVip()) {
            vipItem.setTip(ResUtil.getFormattedString(R.string.validate_until, user.vip_valid_day));
        } else {
            vipItem.setTipRes(R.string.to_open);
        }
        if (user.isVerify()) {
            verifyItem.setTip(ResUtil.getFormattedString(R.string.validate_until, user.verify_valid_day));
        } else {
            verifyItem.setTipRes(R.string.to_verify);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Second init path: covers a fragment that becomes visible after its activity has already
        // been created.
        if (!initialized && mActivityCreated) {
            initialized = true;
            bindViews(mContainerStub.inflate());
            setupItems();
            bindUser(UserManager.getInstance().getCurrentUser());
        }
    }

    @Override
    public void dispatchMessage(int msg, Object ext) {
        super.dispatchMessage(msg, ext);
        // Code 1 rebinds the current user into the header and rows, but only after the stub has
        // been inflated.
        if (msg == 1) {
            if (initialized) {
                if (headerHolder != null)
                    bindUser(UserManager.getInstance().getCurrentUser());
            }
        } else if (msg == 12) {
            // Code 12 reads the award red point from prefs again, also only after inflation.
            if (initialized) {
                if (awardItem != null)
                    awardItem.setRedPointVisible(MultiUserPrefs.getInstance().isGrowUp());
            }
        } else if (msg == 14) {
            // Code 14 is not gated by initialized. It hides the red point if the row exists,
            // stores false in prefs, and asks the host activity to refresh when that activity is a
            // ListActionListener.
            if (awardItem != null)
                awardItem.setRedPointVisible(false);
            MultiUserPrefs.getInstance().setGrowUp(false);
            if (mActivity instanceof ListActionListener)
                ((ListActionListener) mActivity).onRefresh();
        }
    }

    /**
     * With the lock on, shows a three-entry popup at the anchor view: position 0 turns the lock
     * off, 1 opens the password change screen, and 2 shows the lock screen now. With the lock off,
     * it goes straight to password setup.
     */
    void showLockMenu(View anchor) {
        if (LockManager.getInstance().isLockEnabled()) {
            List<String> items = new ArrayList<>();
            items.add(ResUtil.getString3(R.string.turn_off_passwords));
            items.add(ResUtil.getString3(R.string.change_password));
            items.add(ResUtil.getString3(R.string.start_lock_screen));
            DialogUtil.showMenuPopup(getActivity(), anchor, items, position -> {
                switch (position) {
                    case 0:
                        // Here the icon is switched directly, because the lock is disabled without
                        // leaving this screen. The two password paths update the icon in onResume
                        // instead.
                        lockMenuItem.setIcon(R.drawable.ic_titlebar_lock_unchecked);
                        LockManager.getInstance().disableLock();
                        showToastRes(R.string.password_lock_disabled);
                        // Turning the lock off also enables the ShareImageActivity and
                        // ShareTimelinePublicActivity components through
                        // AppUtils.setActivityEnabled.
                        AppUtils.setActivityEnabled(getContext(), ShareImageActivity.class, true);
                        AppUtils.setActivityEnabled(getContext(), ShareTimelinePublicActivity.class, true);
                        break;
                    case 1:
                        // Tells onResume to read the lock state again once the password screen
                        // closes, since that screen may change it.
                        lockPasswordPending = true;
                        openActivity(LockPasswordSettingActivity.class);
                        break;
                    case 2:
                        LockManager.getInstance().showLockScreen(getActivity());
                        break;
                }
            });
        } else {
            lockPasswordPending = true;
            openActivity(LockPasswordSettingActivity.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // First init path: the fragment is already visible when its activity is created. If not,
        // onUserVisible does the same work later.
        if (isUserVisible() && !initialized) {
            bindViews(mContainerStub.inflate());
            initialized = true;
            setupItems();
            bindUser(UserManager.getInstance().getCurrentUser());
        }
    }

    @Override
    public void onClick(View v) {
        // Every row except settings needs the current user to have a nickname. Without one, a
        // dialog asks the user to complete their info and no screen opens.
        if (v.getId() != R.id.rl_setting && !UserChecks.hasNickname(UserManager.getInstance().getCurrentUser())) {
            DialogUtil.showUserInfoEditDialog(getActivity(), ResUtil.getString3(R.string.next_step_to_complete_info));
        } else {
            switch (v.getId()) {
                case R.id.rl_friend:
                    openActivity(FriendListActivity.class);
                    break;
                case R.id.rl_dynamic:
                    openActivity(UserDynamicListActivity.class);
                    break;
                case R.id.rl_partner:
                    Analytics.logEvent(getActivity(), "bind_click");
                    // Reads the partner fresh from UserManager, not from the state used in the
                    // row's last bind.
                    Partner partner = UserManager.getInstance().getCurrentUser().partner;
                    // With no partner, a list dialog opens BindPartnerInfoActivity at position 0
                    // and BindPartnerAccountActivity at position 1.
                    if (partner == null) {
                        List<String> items = new ArrayList<>();
                        items.add(ResUtil.getString3(R.string.bind_partner_info));
                        items.add(ResUtil.getString3(R.string.bind_partner_account));
                        DialogUtil.showListDialog(getActivity(), items, position -> {
                            if (position == 0) {
                                Intent i = new Intent(getActivity(), BindPartnerInfoActivity.class);
                                startActivity(i);
                            } else if (position == 1) {
                                Intent i = new Intent(getActivity(), BindPartnerAccountActivity.class);
                                startActivity(i);
                            }
                        });
                    } else {
                        // An existing partner opens the screen that matches its account_type and
                        // is passed as the "user" extra. Any other account_type opens nothing,
                        // which matches the hidden row in bindUser.
                        if (partner.account_type == 0) {
                            Intent i = new Intent(getActivity(), BindPartnerInfoActivity.class);
                            i.putExtra("user", partner);
                            startActivity(i);
                        } else if (partner.account_type == 1) {
                            Intent i = new Intent(getActivity(), BindPartnerAccountActivity.class);
                            i.putExtra("user", partner);
                            startActivity(i);
                        }
                    }

                    break;
                case R.id.rl_photo:
                    openActivity(PhotoManageActivity.class);
                    break;
                case R.id.rl_verify:
                    openActivity(UserVerifyInfoActivity.class);
                    break;
                case R.id.rl_vip:
                    openActivity(DiamondPayInfoActivity.class);
                    break;
                case R.id.rl_setting:
                    openActivity(SettingActivity.class);
                    break;
                case R.id.rl_award:
                    openActivity(AwardActivity.class);
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, which the fragment framework requires from
        // onCreateView.
        return inflater.inflate(R.layout.fragment_mine_v2, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter; it reads its state directly from UserManager, LockManager
        // and prefs.
        return null;
    }

    /**
     * One-shot flag: set just before LockPasswordSettingActivity opens, and consumed in onResume.
     */
    private boolean lockPasswordPending;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the lock icon once on return, then clears the flag so later resumes skip the
        // lookup.
        if (lockPasswordPending) {
            lockPasswordPending = false;
            updateLockIcon();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu is inflated here because bindViews, which runs later, reads lockMenuItem.
        mToolbar.inflateMenu(R.menu.fragment_mine);
        lockMenuItem = mToolbar.getMenu().findItem(R.id.action_lock);
        // The toolbar's view for the same action id serves as the anchor for the lock popup.
        lockMenuView = mToolbar.findViewById(R.id.action_lock);
        mToolbar.setTitle(R.string.me);
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_lock) {
                showLockMenu(lockMenuView);
            }
            // Returns true for every item, so the click counts as handled even for ids other than
            // the lock.
            return true;
        });
    }

    /**
     * Holds one row, made of an icon, a name, a tip and an optional red point. rootView is the
     * whole row, and it takes clicks, visibility and border changes.
     */
    static class ItemViewHolder extends ResourceViewHolder {
        @BindView(R.id.sdv_icon)
        SimpleDraweeView sdvIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @Nullable
        @BindView(R.id.v_red_point)
        View vRedPoint;

        View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        /**
         * A null or empty URL leaves the current icon unchanged.
         */
        public void setIconUrl(String iconUrl) {
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoadUtils.displayImage(sdvIcon, iconUrl);
            }
        }

        /**
         * Does nothing for rows whose layout has no red point view.
         */
        public void setRedPointVisible(boolean visible) {
            if (vRedPoint != null) {
                ViewUtils.setVisibleState(vRedPoint, visible);
            }
        }

        public void setIconRes(@DrawableRes int iconRes) {
            ImageLoadUtils.setDrawableImage(sdvIcon, iconRes);
        }

        /**
         * Only a row root that implements Borderable has a border to toggle; other roots ignore
         * the call.
         */
        public void setBorderVisible2(boolean borderVisible) {
            if (rootView instanceof Borderable) {
                ((Borderable) rootView).setBorderVisible(borderVisible);
            }
        }

        public void setNameRes(@StringRes int res) {
            TextViewUtils.setTextRes(tvName, res);
        }

        public void setName(String name) {
            TextViewUtils.setText(tvName, name);
        }

        /**
         * A null listener is ignored, so this method never clears a listener that is already set.
         */
        public void setOnClick(View.OnClickListener l) {
            if (l != null) {
                rootView.setOnClickListener(l);
            }
        }

        public void setTipRes(@StringRes int resId) {
            TextViewUtils.setTextRes(tvTip, resId);
        }

        public void setTip(String tip) {
            TextViewUtils.setText(tvTip, tip);
        }

        public void setVisible(boolean visible) {
            ViewUtils.setVisibleState(rootView, visible);
        }
    }
}
