/*
 * Lets the user control chat notifications. Two SwitchViews mirror IMManager's notify and sound
 * flags, and this activity is their listener, writing each change back through toggleToOn and
 * toggleToOff. On opening, it shows a dialog if the system has the app's notifications turned off.
 * From API level 26 it also shows two rows that open the settings of the "chat_channel" and
 * "push_channel" notification channels. The options menu offers another route to the system
 * notification settings.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.model.entity.MenuDetail;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.widget.Borderable;
import com.talribex.swingers.ui.widget.SwitchView;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.NotificationUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;

public class PushSettingActivity extends BaseActivity implements SwitchView.OnStateChangedListener {

    @BindView(R.id.sw_new_message) SwitchView mSwNoticeNewMessage;
    @BindView(R.id.sw_show_new_message_detail) SwitchView mSwShowNewMessageDetail;

    @BindView(R.id.show_new_msg_detail_layout) View mShowNewMessageDetailLayout;
    @BindView(R.id.show_chat_layout) View mShowChatLayout;

    @BindView(R.id.voice_label) View mVoiceLabel;
    @BindView(R.id.voice_layout) View mVoiceLayout;
    @BindView(R.id.voice_layout2) View mVoiceLayout2;

    /**
     * The first listener closes this screen and the second opens the system notification settings
     * for the app.
     */
    private void showNotificationDisabledDialog() {
        DialogUtil.showFullDialog(
                this,
                ResUtil.getString3(R.string.tip),
                ResUtil.getString3(R.string.please_turn_on_notification),
                ResUtil.getString3(R.string.cancel),
                ResUtil.getString3(R.string.setting),
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int id) {
                        finish();
                    }
                },
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int id) {
                        NotificationUtil.openNotificationSettings(self());
                    }
                }, false
        );
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.push_setting);

        // The dialog does not stop setup. The switches below are still initialised behind it.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {//如果通知被关了
            showNotificationDisabledDialog();
        }

        // The switches are set from IMManager before this activity is attached as their listener
        // at the lines below. As a result, this initial setChecked does not write the same values
        // back through toggleToOn or toggleToOff.
        boolean notifyEnabled = IMManager.getInstance().isNotifyEnabled();
        mSwNoticeNewMessage.setChecked(notifyEnabled);
        // The detail layout is visible only while notifications are enabled. toggleToOn and
        // toggleToOff keep the same rule.
        ViewUtils.setVisibleState(mShowNewMessageDetailLayout, notifyEnabled);

        boolean soundOn = IMManager.getInstance().isSoundEnabled();
        // This switch is driven by IMManager's sound flag, and toggling it writes only that flag.
        mSwShowNewMessageDetail.setChecked(soundOn);

        mSwNoticeNewMessage.setOnStateChangedListener(this);
        mSwShowNewMessageDetail.setOnStateChangedListener(this);

        // Notification channels exist from API level 26. The voice rows open channel settings, so
        // below that level they are hidden.
        if (AndroidVersion.isAtLeast(26)) {
            ViewUtils.setVisibleState(mVoiceLabel, true);
            ViewUtils.setVisibleState(mVoiceLayout, true);
            ViewUtils.setVisibleState(mVoiceLayout2, true);
        } else {
            ViewUtils.setVisibleState(mVoiceLabel, false);
            ViewUtils.setVisibleState(mVoiceLayout, false);
            ViewUtils.setVisibleState(mVoiceLayout2, false);
        }
    }

    /**
     * Adds a single menu item. Tapping it shows a toast and opens the app-wide notification
     * settings. Returning true lets the menu display.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        ActivityMenuUtils.initMenu(
                this, new MenuDetail(
                        menu, R.string.system, new MenuItem.OnMenuItemClickListener() {
                    @Override public boolean onMenuItemClick(MenuItem menuItem) {
                        showToastById(R.string.please_turn_on_notification);
                        NotificationUtil.openNotificationSettings(self());
                        return true;
                    }
                }
                )
        );
        return true;
    }

    /**
     * Below API 26 there are no channels, so this falls back to the app-wide notification
     * settings.
     */
    @OnClick(R.id.voice_layout) public void onVoiceVibrateClick() {
        if (AndroidVersion.isAtLeast(26)) {
            NotificationUtil.openChannelSettings(self(), "chat_channel");
        } else {
            NotificationUtil.openNotificationSettings(self());
        }
    }

    /**
     * Same as onVoiceVibrateClick but for "push_channel". The string must match the id of a
     * channel the app registers.
     */
    @OnClick(R.id.voice_layout2) public void onVoiceVibrateClick2() {
        if (AndroidVersion.isAtLeast(26)) {
            NotificationUtil.openChannelSettings(self(), "push_channel");
        } else {
            NotificationUtil.openNotificationSettings(self());
        }
    }

    @Override protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_push_setting, container, false);
    }

    /**
     * No presenter is used. This screen reads and writes IMManager directly.
     */
    @Override protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * The switches are told apart by identity. Turning off notify also hides the detail layout
     * and, when mShowChatLayout is Borderable, its border. Turning off the other switch only
     * clears the sound flag.
     */
    @Override public void toggleToOff(View view) {
        if (view == mSwNoticeNewMessage) {
            if (mShowChatLayout instanceof Borderable) {
                ((Borderable) mShowChatLayout).setBorderVisible(false);
            }

            IMManager.getInstance().setNotifyEnabled(false);
            ViewUtils.setVisibleState(mShowNewMessageDetailLayout, false);
        } else if (view == mSwShowNewMessageDetail) {
            IMManager.getInstance().setSoundEnabled(false);
        }
    }

    /**
     * Mirror of toggleToOff. Each change on either side must be matched here, or the layout and
     * flags drift out of step after toggling.
     */
    @Override public void toggleToOn(View view) {
        if (view == mSwNoticeNewMessage) {

            if (mShowChatLayout instanceof Borderable) {
                ((Borderable) mShowChatLayout).setBorderVisible(true);
            }

            IMManager.getInstance().setNotifyEnabled(true);
            ViewUtils.setVisibleState(mShowNewMessageDetailLayout, true);
        } else if (view == mSwShowNewMessageDetail) {
            IMManager.getInstance().setSoundEnabled(true);
        }
    }
}
