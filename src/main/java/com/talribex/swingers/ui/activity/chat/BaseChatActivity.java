/*
 * Runs a one-to-one chat screen. It loads messages through a ChatPresenter, shows them in a
 * reversed RecyclerView, and sends text and image messages through ChatManager. The presenter
 * reports back through ChatView callbacks such as onNewMessages and onHistoryLoaded, which refill
 * or extend the shared messages list that the adapter reads. When the chat is opened from a
 * timeline greeting, the greeting is saved as a local message, and the first outgoing message is
 * held in pendingMessage until onHistoryEmpty sends it. Incoming message events and read receipts
 * are merged by a 200 ms handler message into one loadRecent reload, or left to onResume through
 * needsReload while the activity is paused.
 */
package com.talribex.swingers.ui.activity.chat;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.ChatPresenter;
import com.talribex.swingers.presenter.view.ChatView;
import com.talribex.swingers.presenter.view.ViewTag;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.ImageChooseParam;
import com.talribex.swingers.model.entity.SwMessage;
import com.talribex.swingers.model.entity.Timeline;
import com.talribex.swingers.model.entity.TimelineGreet;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.dialog.PhotoUploadDialogFragment;
import com.talribex.swingers.ui.listener.LoadMoreListener;
import com.talribex.swingers.ui.listener.OnLinearLoadMoreScrollListener;
import com.talribex.swingers.ui.listener.OnLoadMoreScrollListener;
import com.talribex.swingers.ui.viewholder.ChatTimelineViewHolder;
import com.talribex.swingers.ui.widget.ChatVoiceRecorderView;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.activity.chat.database.Conversation;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.AnalyticsUtils.Analytics;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.KeyboardHeightObserver;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.photo.PhotoHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for chat screens. It implements the input bar, recorder, keyboard, message-event,
 * photo dialog, permission and user-lookup callbacks itself, so all of them share the fields
 * below.
 */
public abstract class BaseChatActivity extends BaseActivity implements ChatView,
        ChatInputBarViewHolder.InputActionListener, ChatVoiceRecorderView.RecorderCallback, KeyboardHeightObserver.KeyboardListener, EMMessageListener, PhotoUploadDialogFragment.PhotoUploadCallback, EasyPermissions.PermissionCallbacks, IMManager.UserCallback, ChatInputBarViewHolder.PanelStateListener, ViewTag {

    /**
     * Handler message code whose delivery runs chatService.loadRecent; only sendUpdateMessage
     * posts it.
     */
    private static final int MSG_UPDATE_VIEW = 110;
    /**
     * Bundle key under which hasReplied survives recreation, so a greeting that was already
     * answered is not parked and answered again.
     */
    public static final String I_HAS_REPLY = "has_reply";
    /**
     * Bundle key for cameraPhotoPath, so the path is still known if the camera result arrives
     * after the activity has been recreated.
     */
    public static final String STATE_CAMERA_PATH = "STATE_CAMERA_PATH";

    @BindView(R.id.input_bar)
    View mInputBar;
    @BindView(R.id.timeline_greet_view)
    View mTimelineGreetView;
    @BindView(R.id.recorderView)
    ChatVoiceRecorderView mRecorderView;

    private ChatPresenter chatService;
    private RecyclerView recyclerView;
    private ChatMessageAdapter adapter;
    private ChatInputBarViewHolder inputBarHolder;
    /**
     * Shared list that the adapter renders. It is cleared and refilled in place and never
     * reassigned, because the adapter was built around this same list instance.
     */
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * Chat partner. It is replaced by a fuller User from IMManager when the one in the intent has
     * no nickname.
     */
    private BaseUser user;
    /**
     * Set only when the intent carries a greet extra. When set, sendMessage and onNewMessages
     * switch into greeting mode.
     */
    private TimelineGreet timelineGreet;
    private ChatTimelineViewHolder timelineViewHolder;
    private KeyboardHeightObserver keyboardWatcher;

    /**
     * Set from UserChecks.isSystemUser. When true, the first-message banner is skipped even if the
     * user is not a friend.
     */
    private boolean isFriend;
    /**
     * True between onPause and onResume; partner messages received in that window set needsReload
     * instead of reloading.
     */
    private boolean paused;
    //greeting has been answered by me
    private boolean hasReplied;
    //greeting message was added to the local conversation
    private boolean greetDelivered;
    /**
     * First message typed in greeting mode; it is held here until onHistoryEmpty sends it.
     */
    private EMMessage pendingMessage;
    private OnLoadMoreScrollListener loadMoreListener;
    private Conversation actionListener;
    /**
     * Set when a partner message arrives while paused. onResume reloads when it is set, and
     * onNewMessages clears it.
     */
    private boolean needsReload;

    /**
     * File path handed to the camera capture; it is read back when request 36 returns.
     */
    private String cameraPhotoPath;
    private final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Optional text from the intent that prefills the input bar.
     */
    private String preContent;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyclerview, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        View none = view.findViewById(R.id.not_whole_list_view_above_recyclerview);
        // Touching the list, or the view above it, hides the keyboard and any open panel.
        // Returning false leaves the event to the view, so scrolling still works.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputBarHolder != null) {
                    inputBarHolder.setAdjustPanMode();
                    inputBarHolder.hideKeyboard();
                    inputBarHolder.resetPanels();
                }
                return false;
            }
        };
        none.setOnTouchListener(listener);
        recyclerView.setOnTouchListener(listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout and stack-from-end, adapter position 0 is drawn at the bottom. So
        // scrollToPosition(0) shows the bottom row, and rows appended to the list end appear above
        // it.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        // The listener's onLoadMore asks the presenter for more messages. The cast is needed
        // because the field is typed as the interface, while addOnScrollListener needs the
        // concrete listener.
        loadMoreListener = new OnLinearLoadMoreScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                chatService.loadMore();
            }
        });
        recyclerView.addOnScrollListener((OnLinearLoadMoreScrollListener) loadMoreListener);
        return view;
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.layout_chat, null);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Does nothing until onNewMessages has built the adapter. After that it switches the
        // adapter mode and the scroll listener together, then hides the load-more footer through
        // onLoadStart.
        if (adapter != null) {
            adapter.setSelectMode(enabled);
            loadMoreListener.setEnabled(enabled);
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
        // The presenter is also kept in chatService, because this class calls it directly in many
        // places.
        chatService = new ChatPresenter(user);
        return chatService;
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_VIEW:
                chatService.loadRecent();
                break;
            default:
                super.onMessage(msg);
        }
    }

    @Override
    protected void readSavedState(Bundle bundle) {
        super.readSavedState(bundle);
        Intent intent = getIntent();
        // All three values are read from the launching intent rather than from the bundle.
        user = IntentUtils.getUserExtra(intent);
        timelineGreet = (TimelineGreet) IntentUtils.getSerializableExtra(intent, "greet");
        preContent = IntentUtils.getStringExtra(intent, "pre_content");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hasReplied = savedInstanceState.getBoolean(I_HAS_REPLY, false);
        cameraPhotoPath = savedInstanceState.getString(STATE_CAMERA_PATH);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(I_HAS_REPLY, hasReplied);
        outState.putString(STATE_CAMERA_PATH, cameraPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a partner uid no conversation can be addressed, so the activity finishes before
        // any view holder, listener or load is set up.
        if (user == null || TextUtils.isEmpty(user.uid)) {
            finish();
            return;
        }
        isFriend = UserChecks.isSystemUser(user);
        inputBarHolder = new ChatInputBarViewHolder(this, mInputBar, mRecorderView);
        // Prefilled text gets focus and the keyboard after a 500 ms delay through
        // ActivityAwareTask, not right away.
        if (preContent != null) {
            inputBarHolder.setText(preContent);
            mInputBar.postDelayed(new ActivityAwareTask(this) {
                @Override
                public void onTaskReady() {
                    inputBarHolder.focusAndShowKeyboard();
                }
            }, 500);
        }
        inputBarHolder.onVoiceRecordEvent(this);
        inputBarHolder.setListener2(this);
        inputBarHolder.setStateListener(this);
        // Keyboard height changes drive onKeyboardShown and onKeyboardHidden; onDestroy removes
        // this listener again.
        keyboardWatcher = new KeyboardHeightObserver(getWindow().getDecorView());
        keyboardWatcher.addListener(this);
        chatService.loadRecent();
        // A missing nickname means the intent carried a partial user. A cached copy replaces it at
        // once; otherwise loadUserInfo answers later through the UserCallback methods below.
        if (TextUtils.isEmpty(user.nickname)) {
            User u = IMManager.getInstance().getCachedUser(user.uid);
            if (u == null) {
                IMManager.getInstance().loadUserInfo(user.uid, this);
            } else {
                user = u;
                updateAdapterUser(user);
            }
        }
        // Runs on every path, so the title falls back to the app name while the nickname is still
        // null.
        updateTitle(user);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Reloads only when something may have changed while away: either a partner message
        // arrived during the pause, or IMManager still flags this conversation as unread.
        if (needsReload || IMManager.getInstance().isUnread(getChatUser().uid)) {
            chatService.loadRecent();
        }
        // While the chat is on screen, notifications for this partner are cancelled and the unread
        // flag is cleared.
        IMManager.getInstance().getNotifier().cancelForUser(getChatUser());
        IMManager.getInstance().markUnread(getChatUser().uid, false);
    }

    @Override
    protected void applyNavigationBarStyle(Window window) {
        // The light navigation bar flag and colour are set only from API level 26 (O) up; on
        // earlier versions the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
            window.setNavigationBarColor(ResUtil.getColor(this, R.color.default_bg));
        }
    }

    @Override
    public void onImageUriSelected(Uri uri) {
        showPhotoUploadDialog(uri);
    }

    private void showPhotoUploadDialog(Uri uri) {
        PhotoUploadDialogFragment dialogFragment = PhotoUploadDialogFragment.newInstance(ResUtil.getString(R.string.action_send), uri);
        dialogFragment.setUploadCallback(this);
        dialogFragment.showIn(this);
    }

    @Override
    public void onPhotoConfirmed(Uri uri) {
        sendImage(uri);
    }

    @Override
    public void onCameraClick() {
        // Camera capture is also gated on storage permission. Without it, request 12 is made, and
        // a denial reaches onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            cameraPhotoPath = PhotoHelper.getChatImagePath(this);
            // 36 is the request code that onActivityResult matches for the captured photo.
            PhotoHelper.startCameraCapture(this, cameraPhotoPath, 36);
        } else {
            EasyPermissions.requestPermissions(this, ResUtil.getString(R.string.the_app_needs_external_storage_permission),
                    12, storagePermissions);
        }
    }

    @Override
    public void onImageChooseRequested() {
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            ImageChooseParam param = new ImageChooseParam();
            param.enableGif = true;
            // Allows one image at a time, GIFs included; sendImage later rejects GIFs over 300 KB.
            param.maxChoose = 1;
            param.confirmText = ResUtil.getString(R.string.action_send);
            PhotoHelper.openImageChooserWith(this, param);
        } else {
            EasyPermissions.requestPermissions(this, ResUtil.getString(R.string.the_app_needs_external_storage_permission),
                    12, storagePermissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to EasyPermissions, with this activity as the callback target.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Code 11 shows the camera text, and code 12, the one used by the storage requests above,
        // shows the storage text; any other code is ignored.
        if (requestCode == 11) {
            EasyPermissions.showPermissionSettingsDialog(this, ResUtil.getString(R.string.the_app_needs_camera_permission),
                    R.string.setting, R.string.cancel, null, perms);
        } else if (requestCode == 12) {
            EasyPermissions.showPermissionSettingsDialog(this, ResUtil.getString(R.string.the_app_needs_external_storage_permission),
                    R.string.setting, R.string.cancel, null, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so a cancelled camera capture leaves
        // cameraPhotoPath set but unused.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 37:
                // Result 37 carries either one uri, which goes through the confirmation dialog, or
                // a list of uris, each sent at once without a dialog.
                if (data != null) {
                    Uri uri = data.getParcelableExtra("extra_uri");
                    if (uri == null) {
                        ArrayList<Uri> uris = data.getParcelableArrayListExtra("extra_uri_list");
                        if (uris != null && !uris.isEmpty()) {
                            for (Uri imgUri : uris) {
                                sendImage(imgUri);
                            }
                        }
                    } else {
                        showPhotoUploadDialog(uri);
                    }
                }
                break;
            case 36:
                // Needs the path stored by onCameraClick or restored from the bundle. The file is
                // prefetched into the image loader before the dialog shows it.
                if (cameraPhotoPath != null) {
                    ImageLoadUtils.prefetchUrl(cameraPhotoPath);
                    showPhotoUploadDialog(UriUtils2.fromFilePath(cameraPhotoPath));
                }
                break;
        }
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onKeyboardShown(int height) {
        // Position 0 is the bottom row, so opening the keyboard keeps that row visible just above
        // it.
        inputBarHolder.onKeyboardShown(height);
        scrollToPosition(0);
    }

    @Override
    public void onKeyboardHidden() {
        inputBarHolder.onKeyboardHidden();
    }

    @Override
    public void onTextSend(String content) {
        sendText(content);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Only a finishing activity hides the keyboard here; an ordinary pause leaves the input as
        // it is.
        if (isFinishing() && inputBarHolder != null) {
            inputBarHolder.hideKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops voice playback so audio does not continue after the chat screen is gone.
        VoicePlayer voicePlayer = VoicePlayer.getInstance(getContext());
        if (voicePlayer.isPlaying()) {
            voicePlayer.stopPlaying();
        }
        if (keyboardWatcher != null) {
            keyboardWatcher.removeListener(this);
        }
        chatService.releaseChat();
        if (isFromPush()) {
            LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_read_chat_notify");
            IMManager.getInstance().setMessageReceived(true);
        }
        int count = messages.size();
        // A conversation holding only the greeting message is removed, so it is not kept. Example:
        // opened from a greet, nothing sent, back pressed; count is 1, the message is the
        // greeting, and the conversation is deleted.
        if (count == 1) {
            //the only message may be the greeting
            EMMessage msg = messages.get(0);
            if (IMManager.getInstance().isGreetMessage(msg) && getChatUser() != null
                    && getChatUser().uid != null) {
                greetDelivered = false;
                IMManager.getInstance().removeConversation(getChatUser().uid);
            }
        } else if (count > 1 && timelineGreet != null && greetDelivered) {
            IMManager.getInstance().setMessageReceived(true);
        }
    }

    public void sendImage(Uri uri) {
        // A missing file is reported with a toast and nothing is sent.
        if (!UriUtils2.exists(this, uri)) {
            ToastUtils.showToastRes(this, R.string.image_not_exists);
        } else {
            if (ImageLoadUtils.isGifUri(this, uri)) {
                // Integer KB check. A 307,200-byte GIF gives 300 and passes; a 308,224-byte GIF
                // gives 301 and is refused. Non-GIF images skip this limit.
                if (UriUtils2.getFileSize(self(), uri) / 1024 > 300) {
                    ToastUtils.showToastRes(this, R.string.image_two_large);
                    return;
                }
            }
            sendMessage(EMMessage.createImageSendMessage(uri, false, user.uid));
        }
    }

    public void sendMessage(EMMessage msg) {
        if (msg == null) {
            return;
        }
        msg.setChatType(EMMessage.ChatType.Chat);
        // Greeting mode. The first message is not sent here: it is parked in pendingMessage,
        // tagged with the greeting text and ctime scaled by 1000, and a friend request goes out.
        // onHistoryEmpty later sets hasReplied and calls back in, so the second pass skips this
        // branch.
        if (timelineGreet != null && !hasReplied) {
            pendingMessage = msg;
            IMManager.getInstance().markGreetAnswer(msg, timelineGreet.content, timelineGreet.ctime * 1000L);
            chatService.sendFriendRequest(getChatUser());
            return;
        }
        ChatManager.getInstance().sendMessage(msg);
        // Images reload through the 200 ms debounce; text reloads at once with loadRecent.
        if (msg.getType() == EMMessage.Type.IMAGE) {
            sendUpdateMessage();
        } else {
            chatService.loadRecent();
        }
        IMManager.getInstance().setMessageReceived(true);
    }

    public void sendText(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, user.uid));
    }

    @Override
    public void onNewMessages(List<EMMessage> emMessages) {
        // Refilled in place because the adapter holds this same list instance.
        messages.clear();
        messages.addAll(emMessages);
        int count = messages.size();
        // Greeting mode saves and inserts a local greeting at index 0, the bottom row. This
        // happens when the list is empty, or when ctime times 1000 exceeds the time of message 0.
        // Example: ctime 1,700 gives 1,700,000, which is inserted ahead of a message timed
        // 1,650,000.
        if (timelineGreet != null) {
            if (count > 0) {
                EMMessage msg = messages.get(0);
                if (timelineGreet.ctime * 1000L > msg.getMsgTime()) {
                    EMMessage first = IMManager.getInstance().buildGreetMessage(timelineGreet);
                    SwMessage swMessage = IMManager.getInstance().buildGreetSwMessage(first.getMsgId(), timelineGreet);
                    IMManager.getInstance().saveMessage(swMessage, first);
                    messages.add(0, first);
                    greetDelivered = true;
                }
            } else {
                EMMessage first = IMManager.getInstance().buildGreetMessage(timelineGreet);
                SwMessage swMessage = IMManager.getInstance().buildGreetSwMessage(first.getMsgId(), timelineGreet);
                IMManager.getInstance().saveMessage(swMessage, first);
                messages.add(0, first);
                greetDelivered = true;
            }
            showTimelineGreet(timelineGreet.source, timelineGreet.timeline);
        } else {
            // Outside greeting mode, a partner who is neither a system user nor a friend gets the
            // first-message banner with no timeline.
            if (user instanceof User) {
                User u = (User) user;
                boolean real = isFriend || u.is_friend;
                if (!real) {
                    String txt = ResUtil.getString(R.string.your_firstable);
                    showTimelineGreet(txt, null);
                }
            }
        }
        // The adapter is created on the first result only; later results just notify it.
        if (adapter == null) {
            adapter = new ChatMessageAdapter(this, messages, user, UserManager.getInstance().getCurrentUser());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        scrollToPosition(0);
        needsReload = false;
    }

    @Override
    public void onHistoryLoaded(List<EMMessage> emMessages) {
        // The first visible row and its distance from the list bottom are captured before
        // appending, then restored so the view does not jump. Example: parent bottom 1000, bottom
        // padding 20 and row bottom 900 give an offset of 80.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(position);
        messages.addAll(emMessages);
        notifyAdapterChanged();
        // keep the previously first visible item in place after older messages are added
        if (firstView != null) {
            View parentView = (View) firstView.getParent();
            int offset = parentView.getBottom() - parentView.getPaddingBottom() - firstView.getBottom();
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public void onHistoryEmpty() {
        // Sends the message held by sendMessage. hasReplied is set first, so sendMessage sends the
        // message instead of parking it again; a null pendingMessage makes sendMessage return.
        hasReplied = true;
        sendMessage(pendingMessage);
        Analytics.onEvent(this, "greet_reply");
    }

    @Override
    public EMMessage getLastMessage() {
        // Returns the final list element, which is the row drawn topmost, since onHistoryLoaded
        // appends to the end. Returns null for an empty list.
        int count = messages.size();
        if (count > 0) {
            EMMessage msg = messages.get(count - 1);
            return msg;
        }
        return null;
    }

    @Override
    public void onLoadStart() {
        // Hides the load-more footer and redraws the last adapter position, which the reversed
        // layout places at the top. onLoadEnd shows the footer again the same way.
        if (adapter == null) {
            return;
        }
        adapter.setLoadMoreVisible(false);
        int count = adapter.getItemCount();
        if (count > 0) {
            adapter.notifyItemChanged(count - 1);
        }
    }

    @Override
    public void onLoadEnd() {
        if (adapter == null) {
            return;
        }
        adapter.setLoadMoreVisible(true);
        int count = adapter.getItemCount();
        if (count > 0) {
            adapter.notifyItemChanged(count - 1);
        }
    }

    @Override
    public void onMessageSendFailed() {
        // Lets the next sendMessage take the greeting branch again.
        hasReplied = false;
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Only messages from the partner uid refresh this screen: through the debounce while
        // visible, or with needsReload and a notification while paused. Messages from anyone else
        // always raise a notification.
        for (EMMessage msg : list) {
            String from = msg.getFrom();
            if (user.uid.equals(from)) {
                if (paused) {
                    needsReload = true;
                    IMManager.getInstance().getNotifier().notifyMessage(msg);
                } else {
                    sendUpdateMessage();
                }
            } else {
                IMManager.getInstance().getNotifier().notifyMessage(msg);
            }
        }
    }


    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
        // Read receipts for messages sent to the partner refresh the list. Several receipts in one
        // batch collapse into a single reload through the debounce.
        for (EMMessage msg : list) {
            String to = msg.getTo();
            if (user.uid.equals(to)) {
                sendUpdateMessage();
            }
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A different partner replaces the intent and recreates the activity, so every field is
        // rebuilt for the new chat. The same partner, or no user extra, leaves the screen
        // unchanged.
        BaseUser user = IntentUtils.getUserExtra(intent);
        if (user != null) {
            if (!this.user.equals(user)) {
                setIntent(intent);
                recreate();
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Leaving multi-window mode recreates the activity; entering it does not.
        if (!isInMultiWindowMode) {
            recreate();
        }
    }

    @Override
    public void onUserFetched(User user) {
        // Results arriving after destroy are ignored. A result for a user that does not equal
        // this.user is dropped.
        if (isDestroyed()) {
            return;
        }
        if (this.user.equals(user)) {
            this.user = user;
            updateTitle(this.user);
            updateAdapterUser(this.user);
            IMManager.getInstance().cacheUser(user);
            IMManager.getInstance().saveUser(user);
        }
    }

    @Override
    public void onUserLoaded(User user) {
        if (isDestroyed()) {
            return;
        }
        // A match replaces the user and caches it. A mismatch asks fetchUser again, with this
        // activity as the callback, and onUserFetched also saves the user it receives.
        if (this.user.equals(user)) {
            this.user = user;
            updateTitle(this.user);
            updateAdapterUser(this.user);
            IMManager.getInstance().cacheUser(user);
        } else {
            IMManager.getInstance().fetchUser(this.user.uid, this);
        }
    }

    @Override
    public void onChatReady() {
        messages.clear();
        notifyAdapterChanged();
        IMManager.getInstance().setMessageReceived(true);
    }

    public void updateTitle(BaseUser user) {
        String title;
        // Only a null nickname falls back to the app name; an empty nickname is set as an empty
        // title.
        if (user.nickname == null) {
            title = ResUtil.getString(R.string.app_name);
        } else {
            title = user.nickname;
        }
        setTitle(title);
    }

    public void updateAdapterUser(BaseUser otherUser) {
        if (adapter != null) {
            adapter.setOtherUser(otherUser);
        }
    }

    @Override
    public void setEventHandler(Conversation handler) {
        this.actionListener = handler;
    }

    @Override
    public void onPanelToggled(boolean show) {
        if (show) {
            scrollToPosition(0);
        }
    }

    public void releaseChatService() {
        chatService.startClearUnread();
    }

    public BaseUser getChatUser() {
        return user;
    }

    public TimelineGreet getTimelineGreet() {
        return timelineGreet;
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showTimelineGreet(String source, Timeline timeline) {
        // The view holder is created on first use and reused for later banners.
        if (timelineViewHolder == null) {
            timelineViewHolder = new ChatTimelineViewHolder(mTimelineGreetView);
        }
        timelineViewHolder.bindTimeline(source, timeline);
        timelineViewHolder.show();
    }

    private void sendUpdateMessage() {
        // Debounce: any queued reload is removed before a new one is posted 200 ms out, so a burst
        // of events inside that window runs loadRecent once.
        removeHandlerMessages(MSG_UPDATE_VIEW);
        sendEmptyHandlerMessageDelayed(MSG_UPDATE_VIEW, 200L);
    }

    @Override
    public Conversation getEventHandler() {
        return actionListener;
    }
}
