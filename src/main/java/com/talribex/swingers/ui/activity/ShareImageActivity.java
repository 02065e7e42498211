/*
 * Receives images or plain text shared from other apps and lets the logged-in user pick a chat
 * contact to send them to. onCreate reads the send intent into imageUris and shareText. It then
 * shows the share dialog for a contact named in the intent, opens that contact's chat when nothing
 * was shared, or lists chat users to choose from. A contact picked from the list, or from the
 * friend chooser started with request code 17, also leads to the share dialog. Users who are not
 * logged in are sent to login.
 */
package com.talribex.swingers.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.ChatUserPresenter;
import com.talribex.swingers.presenter.view.BlockedUserView;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.activity.user.FriendListChooserActivity;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.adapter.ShareUserAdapter;
import com.talribex.swingers.ui.base.NormalListViewActivity;
import com.talribex.swingers.ui.dialog.ShareImageDialog;
import com.talribex.swingers.util.MessageStatusCallback;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.UserChecks;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ShareImageActivity extends NormalListViewActivity implements BlockedUserView {
    /**
     * Holds at most three images from one share, and each one has passed UriUtils2.isValidUri
     * before it is added.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    private ChatUserPresenter presenter;
    private ShareUserAdapter adapter;
    private ListView listView;
    /**
     * Stays null unless a text/plain ACTION_SEND carried EXTRA_TEXT; null means there is no text
     * to share.
     */
    private String shareText;

    /**
     * Prefers a full user extra. Failing that, it builds a bare User holding only the "uid" string
     * extra, and it returns null when neither extra is present.
     */
    private BaseUser resolveUser(Intent it) {
        BaseUser user = IntentUtils.getUserExtra(it);
        if (user == null) {
            String uid = IntentUtils.getStringExtra(it, "uid");
            if (uid != null) {
                user = new User();
                user.uid = uid;
            }
        }
        return user;
    }

    /**
     * Drops the image with a toast when the URI is not valid or is a GIF over 300 KB; otherwise it
     * wraps the image in an image message and hands it to sendMessage.
     */
    private void sendImage(String to, Uri imageUri) {
        if (!UriUtils2.isValidUri(this, imageUri)) {
            self();
            ToastUtils.showToastRes(this, R.string.message_invalid_image_uri);
            return;
        }
        if (ImageLoadUtils.isGifUri(this, imageUri)) {
            final long size = UriUtils2.getFileSize(this, imageUri);
            // Integer division truncates to whole kilobytes: 308,223 bytes gives 300 and passes,
            // while 308,224 bytes gives 301 and is rejected.
            if (size / 1024L > 300L) {
                self();
                ToastUtils.showToastRes(this, R.string.message_gif_size_exceed);
                return;
            }
        }
        final EMMessage message = EMMessage.createImageSendMessage(imageUri, false, to);
        sendMessage(message);
    }

    private void sendText(String to, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        sendMessage(message);
    }

    private void showShareDialog(User user) {
        ShareImageDialog.newInstance(user, imageUris, shareText).showDialog(this);
    }

    /**
     * Starts HomeActivity in a new task, passing the user along with a "chat" route and the
     * "from_push" flag set.
     */
    private void openChat(BaseUser user) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_push", true);
        intent.putExtra("user", user);
        intent.putExtra("route", "chat");
        startActivity(intent);
    }

    @Override
    public void onBlockedUsersLoaded(List<User> list) {
        if (list != null && list.size() > 0) {
            adapter = new ShareUserAdapter(this, list);
            setListAdapter(adapter);
        } else {
            showToastById(R.string.toast_no_blocked_user);
        }
    }

    @Override
    protected void onListItemClicked(ListView l, View v, int position, long id) {
        super.onListItemClicked(l, v, position, id);
        if (adapter != null) {
            User user = (User) adapter.getItem(position);
            // Picking the logged-in user is refused with a toast instead of opening the share
            // dialog.
            if (UserManager.getInstance().getCurrentUser().equals(user)) {
                ToastUtils.showToastRes(this, R.string.message_cant_send_message_to_self);
                return;
            }
            showShareDialog(user);
        }
    }

    /**
     * Every outgoing message is sent as a one-to-one chat with a status callback attached, and the
     * IMManager received flag is set after the message is handed to ChatManager.
     */
    public void sendMessage(EMMessage message) {
        message.setChatType(EMMessage.ChatType.Chat);
        message.setMessageStatusCallback(new MessageStatusCallback());
        ChatManager.getInstance().sendMessage(message);
        IMManager.getInstance().setMessageReceived(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code used by onCreateNewConversationClick, so only a successful return
        // from the friend chooser reaches the share dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            User user = (User) data.getSerializableExtra("user");
            if (user != null) {
                showShareDialog(user);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserChecks.isLoggedIn()) {
            Intent intent = getIntent();
            BaseUser user = resolveUser(intent);

            String action = intent.getAction();
            String type = intent.getType();

            // ACTION_SEND takes one image URI or, for text/plain, the EXTRA_TEXT string; any other
            // MIME type under this action leaves nothing to share.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (UriUtils2.isValidUri(this, uri)) {
                        imageUris.add(uri);
                    }
                } else if (type.startsWith("text/plain")) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        shareText = extras.getString(Intent.EXTRA_TEXT);
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                // For ACTION_SEND_MULTIPLE only image types are accepted; any other type gets a
                // toast asking for images.
                if (type.startsWith("image/")) {
                    ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (list != null && !list.isEmpty()) {
                        // Only valid URIs are counted, and the fourth valid one stops the loop
                        // with a toast. For example, five valid URIs add the first three, and
                        // invalid ones in between are skipped without being counted.
                        int count = 0;
                        for (Uri uri : list) {
                            if (UriUtils2.isValidUri(this, uri)) {
                                count++;
                                if (count > 3) {
                                    ToastUtils.showToastText(this, getString(R.string.toast_select_limit, 3));
                                    break;
                                }
                                imageUris.add(uri);
                            }
                        }
                    }
                } else {
                    showToastById(R.string.toast_please_select_image);
                }
            }

            if (user != null) { // user info found, confirm the share or open the chat
                if (!imageUris.isEmpty() || shareText != null) {
                    // The share dialog needs a User, so a BaseUser of another subtype is replaced
                    // by a fresh User that carries only its uid.
                    User target = user instanceof User ? (User) user : new User();
                    target.uid = user.uid;
                    showShareDialog(target);
                } else { // nothing to share, just open the chat
                    openChat(user);
                    finish();
                }
            } else { // user info not found, choose contact

                setTitle(R.string.title_select_one_to_share);
                // With no contact given, the chat users are requested; a click does nothing until
                // onBlockedUsersLoaded has built the adapter.
                presenter.loadChatUsers();
            }
        } else {
            Intent landingIntent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP together with NEW_TASK puts login at the front of a task, and finish
            // removes this screen so back does not return to it.
            landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(landingIntent);
            finish();
        }
    }

    @OnClick(R.id.create_new_conversation)
    void onCreateNewConversationClick() {
        Intent intent = new Intent(this, FriendListChooserActivity.class);
        startActivityForResult(intent, 17);
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_share_image_layout, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        setListView(listView);
        setupListView(listView);
        return view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter = new ChatUserPresenter();
    }
}
