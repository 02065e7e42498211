package com.talribex.swingers.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.SessionPresenter;
import com.talribex.swingers.presenter.view.SystemUpdateView;
import com.talribex.swingers.presenter.view.ViewTag;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;
import com.talribex.swingers.ui.activity.chat.ChatFragmentSwitcher;
import com.talribex.swingers.ui.activity.chat.ConversationFragment;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.adapter.FragmentMainPagerAdapter;
import com.talribex.swingers.ui.base.BaseFragment;
import com.talribex.swingers.ui.fragment.HomeFragment;
import com.talribex.swingers.ui.fragment.MeFragment;
import com.talribex.swingers.ui.listener.ActionCallback;
import com.talribex.swingers.ui.listener.BooleanCallback;
import com.talribex.swingers.ui.listener.CountCallback;
import com.talribex.swingers.ui.listener.ListActionListener;
import com.talribex.swingers.ui.widget.IconTabItem;
import com.talribex.swingers.ui.widget.SwipeViewPager;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocationTracker;
import com.talribex.swingers.util.ResUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with three tabs (discover, conversation, mine) over a non-swipeable pager; also
 * relays IM events to the open chat fragment and handles location permission and upload.
 */
public class HomeActivity extends BaseHomeActivity implements SystemUpdateView,
        RadioGroup.OnCheckedChangeListener,
        EMMessageListener,
        CountCallback,
        IMManager.ImEventListener,
        EasyPermissions.PermissionCallbacks,
        BooleanCallback,
        ViewTag,
        LocationTracker.LocationListener,
        ListActionListener {
    @BindView(R.id.tab_group)
    RadioGroup mTabGroup;
    @BindView(R.id.view_pager)
    SwipeViewPager mViewPager;
    @BindView(R.id.tab_conversation)
    IconTabItem mTabConversation;
    @BindView(R.id.tab_mine)
    IconTabItem mTabMine;


    private HomeFragment discoverFragment;
    private BaseFragment conversationFragment;
    private BaseFragment mineFragment;
    private FragmentMainPagerAdapter pagerAdapter;
    private SessionPresenter sessionPresenter;
    private int checkedTabId = R.id.tab_discover;
    private int noticeCount;
    private int chatUnreadCount;
    private boolean pendingChatOpen;
    private boolean hasLocationPermission;
    private long lastDiscoverClickTime;
    private long lastConversationClickTime;
    /**
     * Requested together on start; hasLocationPermission is true only if all five are granted.
     */
    private final String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    private void initFragments() {
        // Fragments restored by the fragment manager after recreation are reused so no duplicates
        // are added.
        discoverFragment = IntentUtils.findFragmentByClass(this, HomeFragment.class);
        conversationFragment = IntentUtils.findFragmentByClass(this, ConversationFragment.class);
        mineFragment = IntentUtils.findFragmentByClass(this, MeFragment.class);
        if (discoverFragment == null) {
            discoverFragment = HomeFragment.newInstance();
        }
        if (conversationFragment == null) {
            conversationFragment = ConversationFragment.newInstance();
        }
        if (mineFragment == null) {
            mineFragment = MeFragment.newInstance();
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(discoverFragment);
        fragments.add(conversationFragment);
        fragments.add(mineFragment);
        pagerAdapter = new FragmentMainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCanScroll(false);
        // Limit covers all three pages, so none is destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mTabGroup.check(R.id.tab_discover);
        // Set after check() so the change listener treats the later intent tab as the only real
        // switch.
        checkedTabId = R.id.tab_discover;
        selectTabFromIntent(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of returning from a settings screen; either fine or coarse location is enough to
        // start tracking.
        if (requestCode == 16061) {
            boolean hasPermission = EasyPermissions.hasPermissions(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ||
                    EasyPermissions.hasPermissions(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermission) {
                hasLocationPermission = true;
                LocationTracker.getInstance(this).addListener(this);
                LocationTracker.getInstance(this).refreshLocationNow();
                LocationTracker.getInstance(this).setHasPermission(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open chat first and only then moves the task back.
        boolean hasClosed = ChatFragmentSwitcher.closeChat(this);
        if (!hasClosed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Ignores repeats of the current tab and events for the button being unchecked.
        if (checkedTabId == i) {
            return;
        }
        RadioButton radioButton = radioGroup.findViewById(i);
        if (!radioButton.isChecked()) {
            return;
        }
        // Tab id to page index; an unknown id leaves the page unchanged.
        int position = -1;
        switch (i) {
            case R.id.tab_discover:
                position = 0;
                break;
            case R.id.tab_conversation:
                position = 1;
                break;
            case R.id.tab_mine:
                position = 2;
                break;
        }
        if (position == -1) {
            return;
        }
        checkedTabId = i;
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        Fragment fragment = ChatFragmentSwitcher.getChatFragment(this);
        if (fragment == null) {
            return;
        }
        // IM events are relayed only to a visible chat fragment.
        if (fragment.isHidden()) {
            return;
        }
        if (fragment instanceof EMMessageListener) {
            ((EMMessageListener) fragment).onCmdMessageReceived(list);
        }
    }

    @OnClick(R.id.tab_conversation)
    void onConversationTabClick() {
        long now = System.currentTimeMillis();
        // Two taps within 800 ms count as a double tap and trigger the fragment action; the time
        // is stored on every tap.
        boolean isClick2Locate = now - lastConversationClickTime < 800L;
        lastConversationClickTime = now;
        if (isClick2Locate) {
            if (conversationFragment == null) {
                return;
            }
            if (conversationFragment instanceof ActionCallback) {
                ((ActionCallback) conversationFragment).onAction();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listener is set before initFragments so tab selection from the intent switches the pager
        // page.
        mTabGroup.setOnCheckedChangeListener(this);
        initFragments();
        IMManager.getInstance().setupListeners(this);
        hasLocationPermission = EasyPermissions.hasPermissions(this,
                requiredPermissions);
        if (!hasLocationPermission) {
            requestLocationPermission();
        }
        // Only the first creation opens a chat from the launch intent, so recreation does not
        // reopen it.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            openChatFromIntent(intent);
        }
        // Location is refreshed here only when a tab other than discover was selected.
        if (mTabGroup.getCheckedRadioButtonId() != R.id.tab_discover) {
            refreshLocation();
        }
        LocationTracker.getInstance(this).startPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationTracker.getInstance(this).removeListener(this);
    }

    @OnClick(R.id.tab_discover)
    void onDiscoverTabClick() {
        long now = System.currentTimeMillis();
        // Same 800 ms double tap rule, acting on the discover fragment's current child page.
        boolean isClick2Locate = now - lastDiscoverClickTime < 800L;
        lastDiscoverClickTime = now;
        if (isClick2Locate) {
            if (discoverFragment == null) {
                return;
            }
            BaseFragment fragment = discoverFragment.getCurrentFragment();
            if (fragment instanceof ActionCallback) {
                ((ActionCallback) fragment).onAction();
            }
        }
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        Fragment fragment = ChatFragmentSwitcher.getChatFragment(this);
        if (fragment == null) {
            return;
        }
        if (fragment.isHidden()) {
            return;
        }
        if (fragment instanceof EMMessageListener) {
            ((EMMessageListener) fragment).onMessageChanged(emMessage, o);
        }
    }

    @Override
    public void onCountChanged(int count) {
        // The badge shows notices plus chat unread; e.g. 60 + 50 = 110 shows the ellipsis instead
        // of a number.
        if (noticeCount == count) {
            return;
        }
        noticeCount = count;
        count += chatUnreadCount;
        if (count > 0) {
            String showText = count > 99 ? "⋯" : String.valueOf(count);
            mTabConversation.setTipText(showText);
        } else {
            mTabConversation.setTipText("");
        }
    }

    @Override
    public void onConversationRemoved(String emid) {
        super.onConversationRemoved(emid);
    }

    @Override
    public void onRefresh() {
        mTabMine.setHasTip(false);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter intentFilter = super.createIntentFilter();
        intentFilter.addAction("com.talribex.swingers.action.user_info_updated");
        intentFilter.addAction("com.talribex.swingers.action.reload_user_info");
        intentFilter.addAction("com.talribex.swingers.action_read_chat_notify");
        intentFilter.addAction("com.talribex.swingers.action_bind_partner");
        intentFilter.addAction("com.talribex.swingers.action_unbind_partner");
        intentFilter.addAction("com.talribex.swingers.action_hide_chat_ui");
        intentFilter.addAction("com.talribex.swingers.action_user_active");
        intentFilter.addAction("com.talribex.swingers.action_location_permission");
        intentFilter.addAction("com.talribex.swingers.action_conversation_changed");
        intentFilter.addAction("com.talribex.swingers.action_locate");
        intentFilter.addAction("com.talribex.swingers.action_finish_task");
        intentFilter.addAction("com.talribex.swingers.action_show_voice_ball");
        intentFilter.addAction("com.talribex.swingers.action_hide_voice_ball");
        intentFilter.addAction("com.talribex.swingers.action_remove_conversation");
        return intentFilter;
    }

    @Override
    public void onCheckFailed(HttpResponse res) {
        // Every tab is notified before the window checks, so fragments update even when no dialog
        // can be shown.
        discoverFragment.dispatchMessage(1, null);
        conversationFragment.dispatchMessage(1, null);
        mineFragment.dispatchMessage(1, null);
        if (isFinishing()) {
            return;
        }
        // No alert is shown while the activity is finishing or lacks focus, or when the message is
        // empty.
        if (!hasWindowFocus()) {
            return;
        }
        String text = res.getMsg();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        DialogUtil.showAlertDialog(
                this,
                null,
                text,
                null,
                false);
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        String action = intent.getAction();
        if ("com.talribex.swingers.action.user_info_updated".equals(action)) {
            sessionPresenter.login();
        } else if ("com.talribex.swingers.action.reload_user_info".equals(action)) {
            sessionPresenter.login();
        } else if ("com.talribex.swingers.action_read_chat_notify".equals(action)) {
            conversationFragment.dispatchMessage(8, null);
        } else if ("com.talribex.swingers.action_hide_chat_ui".equals(action)) {
            // The chat is hidden on the next onResume, not immediately.
            pendingChatOpen = true;
        } else if ("com.talribex.swingers.action_user_active".equals(action)) {
            conversationFragment.dispatchMessage(12, null);
            mineFragment.dispatchMessage(12, null);
            int unReadCount = MultiUserPrefs.getInstance().getUnreadGreetCount();
            mTabMine.setHasTip(MultiUserPrefs.getInstance().isGrowUp());
            // The unread greet count is passed in as the chat unread count for the badge.
            onPageSelected(unReadCount);
        } else if ("com.talribex.swingers.action_conversation_changed".equals(action)) {
            conversationFragment.dispatchMessage(13, null);
        } else if ("com.talribex.swingers.action_finish_task".equals(action)) {
            mineFragment.dispatchMessage(14, null);
        } else if ("com.talribex.swingers.action_bind_partner".equals(action)) {
            sessionPresenter.login();
        } else if ("com.talribex.swingers.action_unbind_partner".equals(action)) {
            sessionPresenter.login();
        } else if ("com.talribex.swingers.action_location_permission".equals(action)) {
            requestLocationPermission();
        } else if ("com.talribex.swingers.action_locate".equals(action)) {
            if (hasLocationPermission) {
                refreshLocation();
            } else {
                requestLocationPermission();
            }
        } else if ("com.talribex.swingers.action_remove_conversation".equals(action)) {
            String emid = IntentUtils.getStringExtra(intent, "uid");
            // A missing uid leaves the chat fragment untouched.
            if (emid != null) {
                Fragment chatFragment = ChatFragmentSwitcher.getChatFragment(this);
                if (chatFragment != null) {
                    if (chatFragment instanceof BaseFragment) {
                        ((BaseFragment) chatFragment).dispatchMessage(15, emid);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int unreadCount) {
        // Same badge total as onCountChanged, but over 99 shows "99+", e.g. 80 + 30 shows "99+".
        if (chatUnreadCount == unreadCount) {
            return;
        }
        chatUnreadCount = unreadCount;
        unreadCount += noticeCount;
        if (unreadCount > 0) {
            String showText = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
            mTabConversation.setTipText(showText);
        } else {
            mTabConversation.setTipText("");
        }
    }

    @Override
    protected void applyNavigationBarStyle(Window window) {
        // The light navigation bar flag needs API 26; it is OR-ed in to keep the other UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int visibility = window.getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(visibility);
            window.setNavigationBarColor(ResUtil.getColor4(this, R.color.color_white));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Request code 11 is the one used by requestLocationPermission.
        if (requestCode == 11) {
            EasyPermissions.showSettingsDialog(this,
                    ResUtil.getString3(R.string.request_location_permission), R.string.settings, R.string.cancel,
                    null, list);
        }
    }

    @Override
    public void onCheckSucceeded(UpdateResponse response) {
        if (response == null) {
            return;
        }
        if (!response.isOk()) {
            return;
        }
        // The update dialog appears only for a version newer than both the installed one and the
        // one the user declined.
        if (response.getVersionCode() <= AppUtils.getVersionCode(this)) {
            return;
        }
        if (response.getVersionCode() <= AppPrefs.getInstance().getVersionCodeNotUpdated()) {
            return;
        }
        DialogUtil.showUpdateDialog(this, response);
    }

    private void openChatFromIntent(Intent intent) {
        BaseUser user = (BaseUser) IntentUtils.getSerializableExtra(intent, "user");
        String route = IntentUtils.getStringExtra(intent, "route");
        if (user == null) {
            return;
        }
        // A chat opens only when both a user and route "chat" are present.
        if (!"chat".equals(route)) {
            return;
        }
        // Clears a pending hide so onResume does not close the chat just opened.
        pendingChatOpen = false;
        ChatFragmentSwitcher.showSingleChat(this, user, false, true);
    }

    private void selectTabFromIntent(Intent intent) {
        int targetId = IntentUtils.getIntExtra(intent, "key_tab", -1);
        if (targetId == -1) {
            return;
        }
        // The listener updates the pager; checkedTabId is also set so a repeat event for this id
        // is ignored.
        if (mTabGroup != null) {
            mTabGroup.check(targetId);
            checkedTabId = targetId;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTabFromIntent(intent);
        openChatFromIntent(intent);
    }

    private void refreshLocation() {
        if (!hasLocationPermission) {
            // Without permission a zero lat/lng is uploaded in place of a real position.
            RealTimeLocations locations = new RealTimeLocations();
            locations.lat = 0.0;
            locations.lng = 0.0;
            LocationTracker.getInstance(this).uploadLocation(locations);
            return;
        }
        RealTimeLocations locations =
                LocationTracker.getInstance(this).getRealTimeLocations();
        // With no fix or a stale one, the upload waits for the listener callback after a fresh
        // locate.
        if (locations == null || locations.isNeedLocate()) {
            LocationTracker.getInstance(this).addListener(this);
            LocationTracker.getInstance(this).refreshLocationNow();
            return;
        }
        LocationTracker.getInstance(this).uploadLocation(locations);
    }


    private void requestLocationPermission() {
        EasyPermissions.requestPermissions(
                this,
                ResUtil.getString3(R.string.request_location_permission),
                11,
                requiredPermissions);
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
        Fragment fragment = ChatFragmentSwitcher.getChatFragment(this);
        if (fragment == null) {
            return;
        }
        if (fragment.isHidden()) {
            return;
        }
        if (fragment instanceof EMMessageListener) {
            ((EMMessageListener) fragment).onMessageDelivered(list);
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
        Fragment fragment = ChatFragmentSwitcher.getChatFragment(this);
        if (fragment == null) {
            return;
        }
        if (fragment.isHidden()) {
            return;
        }
        if (fragment instanceof EMMessageListener) {
            ((EMMessageListener) fragment).onMessageRead(list);
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {
        Fragment fragment = ChatFragmentSwitcher.getChatFragment(this);
        if (fragment == null) {
            return;
        }
        if (fragment.isHidden()) {
            return;
        }
        if (fragment instanceof EMMessageListener) {
            ((EMMessageListener) fragment).onMessageRecalled(list);
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        if (conversationFragment != null) {
            // The conversation list gets every new message, even if no chat is open.
            conversationFragment.dispatchMessage(4, list);
        }
        Fragment fragment = ChatFragmentSwitcher.getChatFragment(this);
        if (fragment == null) {
            return;
        }
        if (fragment.isHidden()) {
            return;
        }
        if (fragment instanceof EMMessageListener) {
            ((EMMessageListener) fragment).onMessageReceived(list);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode,
                                         Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (!isInMultiWindowMode) {
            // Leaving multi-window mode rebuilds the activity and its layout.
            recreate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionPresenter.checkSession();
        if (pendingChatOpen) {
            pendingChatOpen = false;
            ChatFragmentSwitcher.hideCurrentChat(this, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sessionPresenter.checkUpdateOnce();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Never shows a rationale for phone state permission.
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return false;
        }
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a typed field so session and update calls need no cast.
        sessionPresenter = new SessionPresenter();
        return sessionPresenter;
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater,
                                       Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.activity_home2, null);
    }

    @Override
    public void onReload2() {
        super.onReload2();
        refreshLocation();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 11 && perms != null) {
            // Either fine or coarse location is enough, even if other requested permissions were
            // denied.
            boolean hasPermission = perms.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermission) {
                hasLocationPermission = true;
                LocationTracker.getInstance(this).addListener(this);
                LocationTracker.getInstance(this).refreshLocationNow();
                LocationTracker.getInstance(this).setHasPermission(true);
            }
        }
    }


    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent,
                                       Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onLocationUpdated(RealTimeLocations locations) {
        // Uploads are skipped until the presenter exists.
        if (sessionPresenter == null) {
            return;
        }
        LocationTracker.getInstance(this).uploadLocation(locations);
    }

    @Override
    public void onLocationError(int errorType) {
    }

    @Override
    public void onToggled(boolean isBool) {
        if (conversationFragment != null) {
            // isBool true means the chat UI is closed, so the conversation list becomes visible.
            conversationFragment.onHiddenChanged(!isBool);
        }
        if (isBool) {
            mTabGroup.check(R.id.tab_conversation);
        }
    }

}
