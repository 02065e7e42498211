/*
 * Runs a one-to-one chat screen as a fragment that the host shows and hides rather than recreates.
 * A ChatPresenter loads recent and older messages into a shared list that a ChatMessageAdapter
 * draws in a reversed RecyclerView; incoming and read-receipt events from EMMessageListener
 * trigger a debounced reload through the fragment's message handler. Sending goes through a gate:
 * to a non-friend, the message is parked and a friend request is sent first, and the parked
 * message is sent again when the presenter reports empty history. The flags wasHidden, isShown,
 * isPaused and pendingBack link the show/hide callbacks, the enter and exit animations, the
 * keyboard observer and back handling.
 */
package com.talribex.swingers.ui.activity.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.ChatPresenter;
import com.talribex.swingers.presenter.view.ChatView;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.ImageChooseParam;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.activity.chat.database.Conversation;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.BaseFragment;
import com.talribex.swingers.ui.dialog.PhotoUploadDialogFragment;
import com.talribex.swingers.ui.listener.BooleanCallback;
import com.talribex.swingers.ui.listener.LoadMoreListener;
import com.talribex.swingers.ui.listener.OnLinearLoadMoreScrollListener;
import com.talribex.swingers.ui.listener.OnLoadMoreScrollListener;
import com.talribex.swingers.ui.viewholder.ConversationSourceViewHolder;
import com.talribex.swingers.ui.widget.ChatRelativeLayout;
import com.talribex.swingers.ui.widget.ChatVoiceRecorderView;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.KeyboardHeightObserver;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.photo.PhotoHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat Fragment which handles real-time chat operations.
 */
public abstract class BaseChatFragment extends BaseFragment implements ChatView,
        ChatInputBarViewHolder.InputActionListener,
        ChatVoiceRecorderView.RecorderCallback, KeyboardHeightObserver.KeyboardListener,
        EasyPermissions.PermissionCallbacks, EMMessageListener, PhotoUploadDialogFragment.PhotoUploadCallback,
        IMManager.UserCallback, Toolbar.OnMenuItemClickListener, ChatInputBarViewHolder.PanelStateListener {

    /**
     * What-code for dispatchMessage meaning the chat peer has changed; the payload must be a
     * BaseUser or the event is ignored.
     */
    private static final int MSG_DISPATCH_CHAT_CHANGED = 1;
    /**
     * What-code posted by scheduleRefresh and turned into presenter.loadRecent by handleMessage.
     */
    private static final int MSG_REFRESH_CHAT = 110;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private static final String STATE_CAMERA_PATH = "STATE_CAMERA_PATH";

    /**
     * Storage request code shared by the image chooser and the camera; onPermissionsDenied matches
     * it to show the storage settings dialog.
     */
    private static final int RC_STORAGE_PERMISSION = 12;

    @BindView(R.id.input_bar)
    View mInputBar;
    @BindView(R.id.timeline_mini_layout)
    View mTimelineGreetView;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.voice_recorder)
    ChatVoiceRecorderView mRecorderView;

    private RecyclerView recyclerView;
    private ChatMessageAdapter messageAdapter;
    private OnLoadMoreScrollListener loadMoreListener;

    /**
     * Backing list handed to the adapter when it is built in onNewMessages; it is updated in place
     * with clear and addAll, and the list object is never replaced.
     */
    private List<EMMessage> messages = new ArrayList<>();

    /**
     * Created only once, in initInputBar; several callbacks check it for null because they can run
     * before that.
     */
    private ChatInputBarViewHolder inputBarHolder;
    private ConversationSourceViewHolder greetHolder;
    private KeyboardHeightObserver keyboardWatcher;

    private ChatPresenter presenter;
    private String cameraPath;
    private BooleanCallback hostCallback;

    private Animation enterAnimation;
    private Animation exitAnimation;
    private boolean isPaused;
    private boolean isVoiceRecording;
    /**
     * The last message held back by annotateDirectMessage while a friend request is sent;
     * onHistoryEmpty sends it again.
     */
    private EMMessage pendingMessage;
    private boolean isAnimating;
    /**
     * Set when a message from the current peer arrives while paused; onResume reloads if it is set
     * and onNewMessages clears it.
     */
    private boolean hasPendingRefresh;
    /**
     * Set by handleBack when the keyboard is up; onKeyboardHidden finishes the back action once
     * the keyboard has gone.
     */
    private boolean pendingBack;

    /**
     * While true, annotateDirectMessage lets every message through; onNewMessages and
     * onHistoryEmpty set it.
     */
    private boolean isResending;
    private boolean notifyReadPending;
    private Conversation chatCallback;
    private BaseUser chatUser;
    private boolean userChanged = false;
    private boolean inputBarInitialized = false;
    /**
     * True once the fragment has been hidden. After that it stays true except after a state
     * restore, and it decides whether onActivityCreated initialises at once and whether the custom
     * enter animation runs.
     */
    private boolean wasHidden;
    /**
     * When true, hiding plays the slide-out animation and hideChat runs at its end; when false,
     * releaseChatOnHide calls hideChat straight away.
     */
    private boolean isShown;

    /**
     * Storage permissions that both the camera and the image chooser require before they start.
     */
    private final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void setEventHandler(Conversation conversation) {
        chatCallback = conversation;
    }

    @Override
    public Conversation getEventHandler() {
        return chatCallback;
    }

    /**
     * Drops any refresh still queued, then queues one with a delay of 200. A burst of incoming or
     * read events therefore ends in a single loadRecent instead of one per event.
     */
    private void scheduleRefresh() {
        removeMessages(MSG_REFRESH_CHAT);
        sendMessageDelayed(MSG_REFRESH_CHAT, 200L);
    }

    /**
     * A null nickname falls back to the generic conversation title; an empty, non-null nickname is
     * shown as it is.
     */
    private void updateTitle(BaseUser user) {
        mToolbar.setTitle(user.nickname == null ? ResUtil.getString(R.string.conversation) : user.nickname);
    }

    private void showGreeting(String text) {
        // The greeting holder is built on first use, so hideGreeting has nothing to do until a
        // greeting has been shown once.
        if (greetHolder == null) {
            greetHolder = new ConversationSourceViewHolder(mTimelineGreetView);
        }
        greetHolder.bindSource(text);
        greetHolder.show();
    }

    private void showPhotoUploadDialog(Uri data) {
        // A picked or captured image is not sent straight away: the dialog shows it with a send
        // button and calls back onImageSelected, which sends it.
        PhotoUploadDialogFragment dialog = PhotoUploadDialogFragment.newInstance(ResUtil.getString(R.string.send), data);
        dialog.setCallback(this);
        dialog.setTargetFragment(this, 0);
        dialog.show((BaseActivity) mActivity);
    }

    /**
     * A null user or a null or empty uid fails the check; onActivityCreated and initChatData then
     * leave the screen with an invalid-conversation toast.
     */
    private boolean hasValidUid(BaseUser user) {
        return user != null && !TextUtils.isEmpty(user.uid);
    }

    private void hideGreeting() {
        if (greetHolder != null) {
            greetHolder.hide();
        }
    }


    private boolean isFragmentDetached() {
        return isDetached();
    }

    private boolean isFriend() {
        // Only a User with is_friend set counts; any other BaseUser subtype is treated as a
        // non-friend and goes through the friend-request gate.
        return chatUser instanceof User && ((User) chatUser).is_friend;
    }

    /**
     * Runs when the fragment becomes hidden. If no exit animation will play (isShown false),
     * resources are released here; otherwise the exit animation's end does it.
     */
    private void releaseChatOnHide() {
        ChatFragmentSwitcher.setChatHidden(false);

        if (!isShown) {
            hideChat();
        }

        // The keyboard listener is detached while hidden and attached again in resumeChatOnShow,
        // so a hidden chat does not react to keyboard changes.
        if (keyboardWatcher != null) {
            keyboardWatcher.removeListener(this);
        }

        // The read broadcast is sent at most once per setNotifyReadPending(true), because the flag
        // is cleared first.
        if (notifyReadPending) {
            setNotifyReadPending(false);
            LocalBroadcastUtils.sendAction(getActivity(), "com.talribex.swingers.action_read_chat_notify");
            IMManager.getInstance().setMessageReceived(true);
        }
    }

    /**
     * Runs when the fragment becomes visible again. The old message rows are cleared from the
     * adapter before the next load fills it, and the peer's notifications and unread mark are
     * cleared.
     */
    private void resumeChatOnShow() {
        ChatFragmentSwitcher.setChatHidden(true);

        if (messageAdapter != null && messageAdapter.getMessages().size() > 0) {
            messageAdapter.getMessages().clear();
            messageAdapter.notifyDataSetChanged();
        }

        IMManager.getInstance().getNotifier().cancelForUser(getChatUser());
        IMManager.getInstance().markUnread(getChatUser().uid, false);
        isShown = true;

        if (keyboardWatcher != null) {
            keyboardWatcher.addListener(this);
        }

        if (getView() != null) {
            ViewUtils.setVisibleState(getView(), true);
        }
    }

    @Override
    public void onChatReady() {
        // Empties the list and redraws, so the adapter shows nothing until the next onNewMessages.
        messages.clear();
        notifyMessagesChanged();
        IMManager.getInstance().setMessageReceived(true);
    }

    public void hideChatView() {
        hideChat();
    }

    @Override
    public void onKeyboardShown(int height) {
        // Stays true while the keyboard is up; handleBack reads it to decide whether to wait for
        // onKeyboardHidden before closing.
        isVoiceRecording = true;
        inputBarHolder.onKeyboardShown(height);
        // Position 0 sits at the bottom edge because the layout manager uses reverse layout, so
        // this keeps the bottom of the chat in view above the keyboard.
        setSelection(0);
    }

    @Override
    public EMMessage getLastMessage() {
        // Returns the element at the highest index, or null when the list is empty.
        int lastPos = messages.size() - 1;
        if (lastPos >= 0) {
            return messages.get(lastPos);
        }
        return null;
    }

    public void sendImageUri(Uri data) {
        // Invalid images are rejected first. A GIF is then rejected if its size, integer-divided
        // by 1024, is over 300: a value of 308223 gives 300 and passes, while 308224 gives 301 and
        // is rejected. Non-GIF images have no size limit here.
        if (!UriUtils2.isValidImage(getActivity(), data)) {
            ToastUtils.showToastRes(getActivity(), R.string.select_picture_error_please_retry);
        } else if (ImageLoadUtils.isGifUri(getActivity(), data)
                && UriUtils2.getFileSize(getActivity(), data) / 1024L > 300L) {
            ToastUtils.showToastRes(getActivity(), R.string.gif_over_max_size);
        } else {
            sendMessage(EMMessage.createImageSendMessage(data, false, chatUser.uid));
        }
    }

    /**
     * Called when the enter animation starts.
     */
    public void onEnterAnimationStart() {
    }

    /**
     * Called when the exit animation starts.
     */
    public void onExitAnimationStart() {
    }

    @Override
    public void onPanelToggled(boolean isPanelShown) {
        // Only opening a panel scrolls; closing one leaves the scroll position alone.
        if (isPanelShown) {
            setSelection(0);
        }
    }


    /**
     * Every send goes through here. The chat type is forced to one-to-one, and if the gate holds
     * the message back, nothing is sent and nothing is reloaded.
     */
    public void sendMessage(EMMessage message) {
        message.setChatType(EMMessage.ChatType.Chat);
        if (annotateDirectMessage(message)) {
            ChatManager.getInstance().sendMessage(message);
            // Image sends use the debounced refresh; all other types reload recent messages
            // immediately.
            if (message.getType() == EMMessage.Type.IMAGE) {
                scheduleRefresh();
            } else {
                presenter.loadRecent();
            }
            IMManager.getInstance().setMessageReceived(true);
        }
    }

    public void sendTextMessage(String text) {
        sendMessage(EMMessage.createTxtSendMessage(text, chatUser.uid));
    }

    /**
     * @return Whether the message should be send at the moment.
     */
    private boolean annotateDirectMessage(EMMessage message) {
        // Friends, or conversations already marked by isResending, send directly. Otherwise the
        // message replaces any earlier parked one, a reload command is built for it, and a friend
        // request goes out; the caller sends nothing.
        if (isFriend() || isResending) {
            return true;
        }
        pendingMessage = message;
        IMManager.getInstance().buildReloadCommand(pendingMessage);
        presenter.sendFriendRequest(getChatUser());
        return false;
    }

    @Override
    public void onImageChooseRequested() {
        // With permission granted, the chooser opens for a single image with GIFs allowed. Without
        // it, a request is made under RC_STORAGE_PERMISSION and the chooser does not open, so the
        // user has to tap again after granting.
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            ImageChooseParam param = new ImageChooseParam();
            param.enableGif = true;
            param.maxChoose = 1;
            param.confirmText = ResUtil.getString(R.string.send);
            PhotoHelper.openImageChooserWith(this, param);
        } else {
            EasyPermissions.requestPermissions(this, ResUtil.getString(R.string.pstr_external_storage),
                    RC_STORAGE_PERMISSION, permissions);
        }
    }

    @Override
    public void onImageUriSelected(Uri data) {
        showPhotoUploadDialog(data);
    }

    @Override
    public void dispatchMessage(int what, Object data) {
        // The base class handles the event first. The chat-changed case only switches user when a
        // user is already set and differs, then re-initialises when the activity is created and
        // the fragment visible, or when it has never been hidden.
        super.dispatchMessage(what, data);
        if (what == MSG_DISPATCH_CHAT_CHANGED && data instanceof BaseUser) {
            BaseUser toUser = (BaseUser) data;
            if (chatUser != null && !chatUser.equals(toUser)) {
                setChatUser(toUser);
            }

            if (mActivityCreated && !isHidden()) {
                initInputBar();
                initChatData();
            } else if (!wasHidden) {
                initInputBar();
                initChatData();
            }
        } else if (what == 15 && data instanceof String) {
            onEventString((String) data);
        }
    }

    protected void onEventString(String event) {
    }

    @Override
    public void onUserLoaded(User user) {
        // The load may finish after the fragment has detached, so the result is dropped in that
        // case.
        if (isFragmentDetached()) {
            return;
        }
        // A loaded user that matches the peer replaces chatUser and is cached. A mismatch starts a
        // fresh fetch by uid, which answers through onUserFetched.
        if (chatUser.equals(user)) {
            chatUser = user;
            updateTitle(chatUser);
            updateAdapterUser(chatUser);
            IMManager.getInstance().cacheUser(user);
        } else {
            IMManager.getInstance().fetchUser(chatUser.uid, this);
        }
    }

    @Override
    public void onUserFetched(User user) {
        // Same as onUserLoaded, but also pushes the fetched user into the IM manager's user store;
        // a mismatched or detached result is ignored without retrying.
        if (!isFragmentDetached() && chatUser.equals(user)) {
            chatUser = user;
            updateTitle(chatUser);
            updateAdapterUser(chatUser);
            IMManager.getInstance().cacheUser(user);
            IMManager.getInstance().updateUser(user);
        }
    }

    public void setChatUser(BaseUser user) {
        // userChanged is true only when a non-null user is replaced by a different one; the first
        // assignment leaves it false. initChatData reads it to refresh the adapter's peer.
        userChanged = chatUser != null && !chatUser.equals(user);
        chatUser = user;
    }

    public void setNotifyReadPending(boolean b) {
        this.notifyReadPending = b;
    }

    @Override
    public void onLoadStart() {
        // Hides the load-more row and redraws only the last adapter position; with zero items
        // nothing is redrawn.
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.setLoadMoreVisible(false);
        int lastPosition = messageAdapter.getItemCount();
        if (lastPosition > 0) {
            messageAdapter.notifyItemChanged(lastPosition - 1);
        }
    }

    /**
     * Reset current input bar.
     */
    public void resetInputBar() {
        if (inputBarHolder != null) {
            inputBarHolder.reset();
        }
    }

    public void setWasHidden(boolean wasHidden) {
        this.wasHidden = wasHidden;
    }

    public void updateAdapterUser(BaseUser otherUser) {
        if (messageAdapter != null) {
            messageAdapter.setOtherUser(otherUser);
        }
    }

    public void setShown(boolean shown) {
        this.isShown = shown;
    }

    @Override
    public void onLoadEnd() {
        // Mirror of onLoadStart: shows the load-more row again and redraws the last position.
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.setLoadMoreVisible(true);
        int lastPosition = messageAdapter.getItemCount();
        if (lastPosition > 0) {
            messageAdapter.notifyItemChanged(lastPosition - 1);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only MSG_REFRESH_CHAT is handled here; every other what-code goes to the base handler.
        if (msg.what == MSG_REFRESH_CHAT) {
            presenter.loadRecent();
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onImageSelected(Uri imageUri) {
        sendImageUri(imageUri);
    }


    @Override
    public void onTextSend(String text) {
        sendTextMessage(text);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Request code 11 gets the record-audio rationale and the storage code gets the storage
        // one; any other denied code shows nothing.
        if (requestCode == 11) {
            EasyPermissions.showSettingsDialog(this, ResUtil.getString(R.string.pstr_record_audio_to_chat), R.string.confirm, R.string.cancel,
                    null, perms);
        } else if (requestCode == RC_STORAGE_PERMISSION) {
            EasyPermissions.showSettingsDialog(this, ResUtil.getString(R.string.pstr_external_storage), R.string.confirm, R.string.cancel,
                    null, perms);
        }
    }

    @Override
    public void onCameraClick() {
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            // The path is stored before capture and also saved in onSaveInstanceState, because
            // onActivityResult for code 36 reads it to find the photo, even after the fragment is
            // recreated.
            cameraPath = PhotoHelper.getChatImagePath(getActivity());
            PhotoHelper.startCameraCapture(this, cameraPath, 36);
        } else {
            EasyPermissions.requestPermissions(this, ResUtil.getString(R.string.pstr_external_storage),
                    RC_STORAGE_PERMISSION, permissions);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // Clearing the flag first means a later handleBack closes the chat directly.
        isVoiceRecording = false;
        inputBarHolder.onKeyboardHidden();
        if (pendingBack) {
            pendingBack = false;
            // A back action deferred while paused is dropped, not replayed, because pendingBack
            // has already been cleared.
            if (!isPaused) {
                ChatFragmentSwitcher.hideChat(getActivity(), BaseChatFragment.this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void setSelection(int pos) {
        // Requires onCreateView to have run, since recyclerView is assigned there.
        recyclerView.scrollToPosition(pos);
    }

    public boolean isInputBarActive() {
        if (inputBarHolder == null) {
            return false;
        }
        return inputBarHolder.isPanelShowing();
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    @Override
    public void setLoadMoreEnabled(boolean b) {
        if (messageAdapter != null) {
            // The flag goes to the adapter's select mode and the scroll listener. onLoadStart then
            // hides the load-more row whether the flag is true or false.
            messageAdapter.setSelectMode(b);
            loadMoreListener.setEnabled(b);
            onLoadStart();
        }
    }

    /**
     * The chat has no pull-to-refresh, so there is nothing to show.
     */
    @Override
    public void setRefreshing(boolean enabled) {
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is built with whatever chatUser is set at creation; later peer changes
        // reach it through changeUser in initChatData.
        presenter = new ChatPresenter(chatUser);
        return presenter;
    }

    public void refreshPresenter() {
        presenter.startClearUnread();
    }

    protected void hideChat() {
        // Does nothing unless the fragment is currently hidden, so calls made while visible are
        // ignored.
        if (!isHidden()) {
            return;
        }
        if (getView() instanceof ChatRelativeLayout) {
            ((ChatRelativeLayout) getView()).setSupportVisibility(View.GONE);
        }

        if (inputBarHolder != null) {
            inputBarHolder.reset();
        }
        // Releases the presenter's chat and stops any voice clip still playing, so audio does not
        // continue after the chat is closed.
        presenter.releaseChat();
        VoicePlayer player = VoicePlayer.getInstance(getContext());
        if (player.isPlaying()) {
            player.stopPlaying();
        }

        hideGreeting();
    }

    @Override
    public void onHistoryEmpty() {
        // Marking the conversation as resending makes annotateDirectMessage pass, so the parked
        // message goes out on this second attempt.
        isResending = true;
        sendMessage(pendingMessage);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Do nothing
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        // Do nothing
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        // Each message addressed to the current peer queues a refresh; scheduleRefresh merges
        // several into one reload.
        for (EMMessage msg : messages) {
            String toUserId = msg.getTo();
            if (chatUser.uid.equals(toUserId)) {
                scheduleRefresh();
            }
        }
    }

    @Override
    public void onGroupMessageRead(List list) {
        EMMessageListener.super.onGroupMessageRead(list);
    }

    @Override
    public void onMessageChanged(EMMessage message, Object o) {
        // Do nothing
    }

    @Override
    public void onReadAckForGroupMessageUpdated() {
        EMMessageListener.super.onReadAckForGroupMessageUpdated();
    }

    @Override
    public void onMessageSendFailed() {
        // Do nothing.
    }

    @Override
    public void onMessageReceived(List<EMMessage> msgs) {
        // Messages from the current peer refresh the chat, or, while paused, set hasPendingRefresh
        // and raise a notification. Messages from anyone else always raise a notification.
        for (EMMessage message : msgs) {
            String fromUserId = message.getFrom();
            if (chatUser.uid.equals(fromUserId)) {
                if (isPaused) {
                    hasPendingRefresh = true;
                    IMManager.getInstance().getNotifier().notifyMessage(message);
                    continue;
                }
                scheduleRefresh();
            } else {
                IMManager.getInstance().getNotifier().notifyMessage(message);
            }
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        // Do nothing
    }

    @Override
    public void onPermissionsGranted(int permissionId, List<String> perms) {
    }

    protected void handleBack() {
        // With the keyboard up, the chat hides the keyboard first and closes in onKeyboardHidden;
        // otherwise it closes right away.
        if (isVoiceRecording) {
            pendingBack = true;
            inputBarHolder.hideKeyboard();
        } else {
            ChatFragmentSwitcher.hideChat(getActivity(), BaseChatFragment.this);
        }
    }

    public BaseUser getChatUser() {
        return chatUser;
    }

    public void refreshChat() {
        // The input bar is created only once per instance; chat data is reloaded on every call.
        initInputBar();
        initChatData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A subclass opts into a toolbar menu by returning a positive resource id from
        // getMenuResId.
        if (getMenuResId() > 0) {
            mToolbar.inflateMenu(getMenuResId());
            mToolbar.setOnMenuItemClickListener(this);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // Without a peer uid the screen backs out and shows a toast before any initialisation, so
        // the input bar is not created.
        if (!hasValidUid(chatUser)) {
            handleBack();
            showToastRes(R.string.invalid_conversation);
            return;
        }

        // A fragment that has been hidden before waits to be initialised by dispatchMessage or by
        // the end of the enter animation.
        if (!wasHidden) {
            initInputBar();
            initChatData();
        }

        ChatFragmentSwitcher.setChatHidden(true);
    }

    /**
     * Supply menu resource id. Default is 0 which means no menu will be set.
     */
    public int getMenuResId() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 37: a single extra_uri goes through the confirmation dialog, while an
            // extra_uri_list sends each image directly, each one through the GIF and validity
            // checks.
            case 37:
                if (data != null) {
                    Uri singleImage = data.getParcelableExtra("extra_uri");
                    if (singleImage == null) {
                        ArrayList<Uri> imageList = data.getParcelableArrayListExtra("extra_uri_list");
                        if (imageList != null && !imageList.isEmpty()) {
                            for (Uri uri : imageList) {
                                sendImageUri(uri);
                            }
                        }
                    } else {
                        showPhotoUploadDialog(singleImage);
                    }
                }
                break;
            case 36:
                // Request code 36: the saved cameraPath is prefetched and offered for
                // confirmation; a null path (nothing captured through this fragment) is ignored.
                if (cameraPath != null) {
                    ImageLoadUtils.prefetchUrl(cameraPath);
                    showPhotoUploadDialog(UriUtils2.pathToUri(cameraPath));
                }
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Do nothing. Override this by child.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is notified on every hide/show change only if the activity implements
        // BooleanCallback.
        if (getActivity() instanceof BooleanCallback) {
            hostCallback = (BooleanCallback) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation, wasHidden is reset and the camera path restored. The restored fragment
        // removes itself if it was hidden when saved, or if the activity stack reports the home
        // screen as not launched.
        if (savedInstanceState != null) {
            wasHidden = false;
            boolean isAlreadyHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            cameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isAlreadyHidden || !ActivityStack.getInstance().isHomeLaunched()) {
                ft.remove(this);
                ft.commit();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The slide-in animation is used only after the fragment has been hidden once; the first
        // show uses the default. The view is drawn on a hardware layer during the slide and
        // returned to none at the end, after which the chat is refreshed.
        if (enter) {
            if (!wasHidden) {
                return super.onCreateAnimation(transit, enter, nextAnim);
            }

            if (enterAnimation == null) {
                enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
                enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        onEnterAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (getView() != null) {
                            getView().setLayerType(View.LAYER_TYPE_NONE, null);
                            refreshChat();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Do nothing
                    }
                });
            }

            if (getView() != null) {
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            return enterAnimation;
        }

        // The slide-out animation plays only when isShown. isAnimating stays true from its start
        // to its end, and the end calls hideChatView to release the chat.
        if (!isShown) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        if (exitAnimation == null) {
            exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    onExitAnimationStart();
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (getView() != null) {
                        getView().setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                    hideChatView();
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Do nothing
                }
            });
        }
        if (getView() != null) {
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        return exitAnimation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The list is found here so that onViewCreated can configure it.
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        recyclerView = view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both animations so their end callbacks cannot touch a destroyed fragment.
        if (enterAnimation != null) {
            enterAnimation.cancel();
        }
        if (exitAnimation != null) {
            exitAnimation.cancel();
        }
        ChatFragmentSwitcher.setChatHidden(false);
        if (keyboardWatcher != null) {
            keyboardWatcher.removeListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // wasHidden only moves from false to true here, so later shows use the slide-in
            // animation.
            if (!wasHidden) {
                wasHidden = true;
            }
            releaseChatOnHide();
        } else {
            isAnimating = false;
            resumeChatOnShow();
        }

        if (hostCallback != null) {
            hostCallback.onToggled(hidden);
        }
    }

    /**
     * Keeps the visible anchor still while older messages are appended. Example: parent bottom
     * 1000, bottom padding 20, anchor bottom 900 give an offset of 80, and the anchor is put back
     * 80 pixels above the padded bottom edge after the update.
     */
    @Override
    public void onHistoryLoaded(List<EMMessage> messages) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        View startView = layoutManager.findViewByPosition(startPosition);
        this.messages.addAll(messages);
        notifyMessagesChanged();

        if (startView != null) {
            View parent = (View) startView.getParent();
            int topOffset = parent.getBottom()
                    - parent.getPaddingBottom()
                    - startView.getBottom();
            layoutManager.scrollToPositionWithOffset(startPosition, topOffset);
        }
    }

    /**
     * Notify messages changed.
     */
    public void notifyMessagesChanged() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onNewMessages(List<EMMessage> messages) {
        // The contents are replaced in place; the adapter is built once, from this list, on the
        // first result.
        this.messages.clear();
        this.messages.addAll(messages);
        if (messageAdapter == null) {
            messageAdapter = new ChatMessageAdapter(mActivity, this.messages,
                    chatUser, UserManager.getInstance().getCurrentUser());
            recyclerView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        setSelection(0);
        hasPendingRefresh = false;
        // For a non-friend, the scan stops once both directions are seen. Only received and never
        // sent shows the add-friend hint and greeting and keeps the gate closed. Any sent message,
        // or an empty history, hides them and opens the gate. For friends, isResending is left as
        // it is.
        if (!isFriend()) {
            boolean receivedMsg = false;
            boolean sentMsg = false;
            for (EMMessage msg : this.messages) {
                if (msg.direct() == EMMessage.Direct.SEND) {
                    sentMsg = true;
                } else {
                    receivedMsg = true;
                }
                if (receivedMsg && sentMsg) {
                    break;
                }
            }

            if (receivedMsg && !sentMsg) {
                if (inputBarHolder != null) {
                    inputBarHolder.setHint(ResUtil.getString(R.string.reply_add_friend));
                }
                showGreeting(ResUtil.getString(R.string.conversation_source));
                isResending = false;
            } else {
                hideGreeting();
                if (inputBarHolder != null) {
                    inputBarHolder.setHint("");
                }
                isResending = true;
            }

        } else {
            hideGreeting();
            if (inputBarHolder != null) {
                inputBarHolder.setHint("");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Whether the fragment was hidden decides in onCreate whether the restored fragment
        // removes itself.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        outState.putString(STATE_CAMERA_PATH, cameraPath);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, onMessageReceived defers refreshes and onKeyboardHidden drops deferred
        // back actions.
        isPaused = true;

        // Focus and keyboard are cleared only when the fragment is hidden; a visible chat keeps
        // them through a pause.
        if (isHidden()) {
            if (inputBarHolder != null) {
                inputBarHolder.clearInputFocus();
                inputBarHolder.hideKeyboard();
            }
        }

        isVoiceRecording = false;
        VoicePlayer player = VoicePlayer.getInstance(getContext());
        if (player.isPlaying()) {
            player.stopPlaying();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;

        // A visible chat reloads on resume only if a message arrived while paused or the peer is
        // marked unread, then clears that peer's notifications and unread mark.
        if (!isHidden()) {
            if (hasPendingRefresh || IMManager.getInstance().isUnread(getChatUser().uid)) {
                presenter.loadRecent();
            }

            IMManager.getInstance().getNotifier().cancelForUser(getChatUser());
            IMManager.getInstance().markUnread(getChatUser().uid, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Touching the list or its container hides the keyboard and panels. Returning false leaves
        // the event unconsumed, so scrolling still works.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputBarHolder != null) {
                    inputBarHolder.setAdjustResizeMode();
                    inputBarHolder.hideKeyboard();
                    inputBarHolder.resetPanels();
                }
                return false;
            }
        };

        view.findViewById(R.id.list_container).setOnTouchListener(onTouchListener);
        recyclerView.setOnTouchListener(onTouchListener);

        // Init recycle view
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout with stack-from-end puts position 0 at the bottom, so setSelection(0)
        // shows the bottom of the chat.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);

        // Scrolling near the edge asks the presenter for older messages, which come back through
        // onHistoryLoaded.
        OnLinearLoadMoreScrollListener scrollListener = new OnLinearLoadMoreScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        loadMoreListener = scrollListener;
        recyclerView.addOnScrollListener(scrollListener);
    }

    protected void initChatData() {
        // Each initialisation re-checks the uid, because dispatchMessage may have switched the
        // peer.
        if (!hasValidUid(chatUser)) {
            showToastRes(R.string.invalid_conversation);
            handleBack();
            return;
        }

        presenter.changeUser(chatUser);
        presenter.loadRecent();

        // Without a nickname, a cached user is used if there is one; otherwise the info is loaded
        // and the title is filled in by onUserLoaded. With a nickname, the adapter is updated only
        // after a real peer change.
        if (TextUtils.isEmpty(chatUser.nickname)) {
            User cachedUser = IMManager.getInstance().getCachedUser(chatUser.uid);
            if (cachedUser == null) {
                IMManager.getInstance().loadUserInfo(chatUser.uid, this);
            } else {
                chatUser = cachedUser;
                updateAdapterUser(chatUser);
            }
        } else if (userChanged) {
            updateAdapterUser(chatUser);
        }

        updateTitle(chatUser);
    }

    protected void initInputBar() {
        // Guards against creating a second input bar and keyboard observer. The flag is never
        // reset, so this runs once per fragment instance.
        if (inputBarInitialized) {
            return;
        }

        inputBarInitialized = true;
        inputBarHolder = new ChatInputBarViewHolder(mActivity, mInputBar, mRecorderView);
        inputBarHolder.onVoiceRecordEvent(this);
        inputBarHolder.setListener2(this);
        inputBarHolder.setStateListener(this);
        // The observer watches the activity's decor view and reports to onKeyboardShown and
        // onKeyboardHidden.
        keyboardWatcher = new KeyboardHeightObserver(mActivity.getWindow().getDecorView());
        keyboardWatcher.addListener(this);
    }



}
