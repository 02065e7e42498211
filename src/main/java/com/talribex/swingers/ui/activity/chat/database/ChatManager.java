/*
 * Coordinates one user's chat traffic over HTTP. It saves each message to a per-user
 * ChatDatabaseHelper and sends text and image messages to the API. It polls the server for new
 * messages on the main looper and hands each received batch to registered EMMessageListeners.
 * Sending a text goes store, request, then markSendSucceeded or markSendFailed. Sending an image
 * goes store, upload token, compress and upload, submitImageInfo, then mark. Polling only runs
 * between start() and stop(), and a 405 response stops it and forces a logout.
 */
package com.talribex.swingers.ui.activity.chat.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.BaseObserver;
import com.talribex.swingers.model.entity.SwMessage;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.SwMessageResponse;
import com.talribex.swingers.model.response.SwTokenResponse;
import com.talribex.swingers.ui.activity.DialogActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.ImageUploader;
import com.talribex.swingers.util.LogUtils;
import com.talribex.swingers.util.ReflectUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UrlCodec;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.WeakHandler;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.UriUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager {

    /**
     * Created lazily by schedulePoll and kept across stop and start. cancelPoll checks for null
     * because polling may never have been scheduled.
     */
    private PollHandler handler;

    private ChatManager() {
        List<EMMessageListener> list = new ArrayList<>();
        Collections.synchronizedList(list);
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs that construction once even when callers race.
     */
    private static final class InstanceHolder {
        static final ChatManager instance = new ChatManager();
    }

    public static ChatManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * handlePoll reads this on every tick. Once stop sets it false, a tick that still arrives
     * neither polls nor queues the next one, so the chain ends.
     */
    private boolean active = false;

    /**
     * database
     */
    private ChatDatabaseHelper database;


    /**
     * conversations
     */
    final Map<String, Conversation.ConversationState> conversations = new Hashtable<>();


    /**
     * message listeners
     */
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();


    /**
     * The flag is set before scheduling because handlePoll checks it. schedulePoll(true) drops any
     * queued poll before polling, so calling start twice still leaves one polling chain.
     */
    public void start() {

        active = true;
        openDatabase();
        schedulePoll(true);
    }

    public void stop() {

        // Only the in-memory conversation map and queued polls are dropped. The database helper
        // and handler stay, and openDatabase reopens the helper on the next start if the user id
        // changed.
        active = false;
        conversations.clear();
        cancelPoll();
    }

    /**
     * Told when the token login fails on the network. The saved session still belongs to the
     * current user, so polling runs on it meanwhile; a login that succeeds later restarts it
     * through start(), and an expired session ends in the 405 logout of handleError.
     */
    public void setLoginFailed(boolean failed) {
        // Only a failure while inactive starts polling. Passing false, or failing while already
        // active, changes nothing.
        if (failed && !active) {
            start();
        }
    }


    public void saveMessage(SwMessage swMessage, EMMessage emMessage) {

        // The conversation is keyed by the other party: the sender for received messages,
        // SwMessage.to_uid for outgoing ones. An empty id is logged and the message is dropped.
        String convId = emMessage.direct() == EMMessage.Direct.RECEIVE ?
                emMessage.getFrom() : swMessage.to_uid;

        if (TextUtils.isEmpty(convId)) {
            LogUtils.logDebug("SWChatManager", "saveMessage convId empty");
            return;
        }

        Conversation conversation =
                getOrCreateConversation(convId, Conversation.ConversationType.Chat, true);
        conversation.saveMessage(swMessage, emMessage);
    }

    /**
     * 发送图片
     *
     * @param conversation 会话对象
     * @param emMessage    EMMessage
     */
    public void sendImage(Conversation conversation, EMMessage emMessage) {

        try {
            // The message is stored before any network call, so it exists locally even if the
            // token or upload step fails. Later status changes come from markSendFailed or
            // markSendSucceeded. Exceptions here are only printed, leaving the status as it was.
            conversation.storeMessage(MessageConverter.toSwMessage(emMessage));
            // Invoked by reflection before the request starts, so it always runs before markSend*
            // reads messageStatusCallBack.
            ReflectUtil.invokeMethod(emMessage, "makeCallbackStrong");
            requestUploadToken(conversation, emMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendMessage(EMMessage emMessage) {

        emMessage.setUnread(false);
        // Requires a current user, since its uid becomes the sender.
        emMessage.setFrom(UserManager.getInstance().getCurrentUser().uid);

        Conversation conversation =
                getOrCreateConversation(emMessage.conversationId(),
                        Conversation.ConversationType.Chat, true);
        if (conversation == null)
            return;


        // Only a message not yet cached gets a new timestamp, so a resend keeps its position. The
        // new time is one past the later of now and the last message time. For example, now 1000
        // and last 1500 gives 1501, and no last message gives 1001. This keeps the new message
        // after the last one even when the clock lags.
        if (conversation.getMessageCache().getMessage(emMessage.getMsgId()) == null) {
            long currentTime = System.currentTimeMillis();
            EMMessage lastMessage = conversation.getLastMessage();
            long msgTime;
            if (lastMessage != null) {
                msgTime = Math.max(currentTime, lastMessage.getMsgTime());
            } else {
                msgTime = currentTime;
            }
            emMessage.setMsgTime(msgTime + 1);
            conversation.getMessageCache().addMessage(emMessage);
        }


        // Only TXT and IMAGE are sent. Other types are cached but get no request and no status
        // change.
        if (emMessage.getType() == EMMessage.Type.TXT) {

            sendText(conversation, emMessage);

        } else if (emMessage.getType() == EMMessage.Type.IMAGE) {

            sendImage(conversation, emMessage);
        }
    }


    private void submitImageInfo(final Conversation conversation,
                                 final EMMessage emMessage) {

        // A non-image body returns here without marking, so its status is left unchanged.
        if (!(emMessage.getBody() instanceof EMImageMessageBody)) {
            return;
        }

        EMImageMessageBody imageBody =
                (EMImageMessageBody) emMessage.getBody();

        String to = emMessage.getTo();
        String ossUrl = imageBody.getRemoteUrl();

        // Stays empty when there is no ext JSON or building it throws. The same string goes into
        // both the signature and the request.
        String extStr = "";
        try {
            JSONObject ext = MessageConverter.buildCmdExtJson(emMessage);
            if (ext != null) {
                extStr = ext.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The image signature input is ext, recipient and remote URL in that order, then
        // URL-encoded. Text uses ext, content and recipient. Reordering changes the value sent as
        // the first argument.
        String signStr = extStr + to + ossUrl;
        signStr = UrlCodec.urlEncode(signStr);

        ApiClient.getApiService()
                .sendImage(signStr, to, ossUrl, extStr)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<HttpResponse>() {
                    @Override
                    public void handleValue(HttpResponse response) {
                        // A rejected response here only marks failure. Unlike the text and token
                        // paths it skips handleError, so no toast or logout comes from it.
                        if (HttpResponse.isResponseOk(response)) {
                            markSendSucceeded(conversation, emMessage);
                        } else {
                            markSendFailed(conversation, emMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        markSendFailed(conversation, emMessage);
                    }
                });
    }

    public void sendText(final Conversation conversation,
                         final EMMessage emMessage) {

        final String to = emMessage.getTo();
        // A body that isn't text is sent with empty content.
        String contentStr = emMessage.getBody() instanceof
                EMTextMessageBody ?
                ((EMTextMessageBody) emMessage.getBody()).getMessage() : "";

        try {
            SwMessage swMessage = MessageConverter.toSwMessage(emMessage);
            conversation.storeMessage(swMessage);
            ReflectUtil.invokeMethod(emMessage, "makeCallbackStrong");

            String extStr = "";
            JSONObject ext = MessageConverter.buildCmdExtJson(emMessage);
            if (ext != null) {
                extStr = ext.toString();
            }

            String signStr = extStr + contentStr + to;
            signStr = UrlCodec.urlEncode(signStr);

            ApiClient.getApiService()
                    .sendText(signStr, to, contentStr, extStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new BaseObserver<HttpResponse>() {
                        @Override
                        public void handleValue(HttpResponse response) {

                            // A rejection marks the message failed, then handleError may show the
                            // server message or, for code 405, force a logout.
                            if (HttpResponse.isResponseOk(response)) {
                                markSendSucceeded(conversation, emMessage);
                            } else {
                                markSendFailed(conversation, emMessage);
                                handleError(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            markSendFailed(conversation, emMessage);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSONException from building ext marks the message failed. Other exceptions
            // are printed and leave the status unchanged.
            markSendFailed(conversation, emMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With true, every queued message is removed and a poll is queued at once. With false, one
     * poll is queued POLL_INTERVAL ahead only if none is pending, so repeated calls never stack a
     * second chain.
     */
    public void schedulePoll(boolean immediately) {

        if (handler == null) {
            handler = new PollHandler(this);
        }

        if (immediately) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(PollHandler.MSG_POLL);

        } else if (!handler.hasMessages(PollHandler.MSG_POLL)) {

            handler.sendEmptyMessageDelayed(PollHandler.MSG_POLL, PollHandler.POLL_INTERVAL);
        }
    }

    public void cancelPoll() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void acknowledge(final EMMessage emMessage) {

        // Fire-and-forget on an io thread with no consumer. Failures from saveAckedMessage are
        // printed inside emitAck.
        Observable
                .create((ObservableOnSubscribe<Long>) emitter -> emitAck(emMessage, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


    public void markSendFailed(final Conversation conversation,
                               final EMMessage emMessage) {

        // Runs on an io thread, so the conversation update and the reflective onError(0, "") call
        // happen off the main thread. Listeners touching views must switch threads themselves.
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {

            Callable<Long> callable = () -> {

                // The status is set before updateMessage so the update sees FAIL.
                emMessage.setStatus(EMMessage.Status.FAIL);
                conversation.updateMessage(emMessage);

                try {

                    // The status callback is read by reflection from the message field
                    // messageStatusCallBack. If the read or the call throws, the error is printed
                    // and the status update already done stays.
                    Object callback = ReflectUtil.getFieldValue(emMessage, "messageStatusCallBack");
                    if (callback != null) {
                        ReflectUtil.invokeMethod(callback, "onError", 0, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0L;
            };

            try {
                // The emitted 0L has no consumer; the callable exists only for its side effects.
                emitter.onNext(callable.call());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void markSendSucceeded(final Conversation conversation,
                                  final EMMessage emMessage) {

        // Mirrors markSendFailed with SUCCESS and a reflective onSuccess() call, also on an io
        // thread.
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {

            Callable<Long> callable = () -> {

                emMessage.setStatus(EMMessage.Status.SUCCESS);
                conversation.updateMessage(emMessage);

                try {

                    Object callback = ReflectUtil.getFieldValue(emMessage, "messageStatusCallBack");
                    if (callback != null) {
                        ReflectUtil.invokeMethod(callback, "onSuccess");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0L;
            };


            try {
                emitter.onNext(callable.call());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    public void removeMessageListener(EMMessageListener listener) {

        if (listener == null) {
            return;
        }

        // The copy-on-write list lets a listener remove itself while receiveMessages is iterating.
        listeners.remove(listener);
    }


    public void addMessageListener(EMMessageListener listener) {

        if (listener == null) {
            EMLog.d("SWChatManager", "addMessageListener: listener is null");
            return;
        }

        // Duplicates are ignored, so each listener gets every batch exactly once.
        if (listeners.contains(listener)) {
            return;
        }

        EMLog.d("SWChatManager", "add message listener: " + listener);
        listeners.add(listener);
    }


    public boolean setConversationFlag(String convId, boolean pinned) {

        Conversation conv =
                findConversation(convId);
        // An unknown conversation returns false without touching the database.
        if (conv == null) {
            return false;
        }

        if (!pinned) {
            conv.clearFlag();
        } else {
            conv.setFlag();
        }

        // Runs after the in-memory flag change. It passes the id and the pinned value to the
        // helper's removeConversation.
        getDatabase().removeConversation(convId, pinned);
        return true;
    }


    public Map<String, Conversation> getConversations() {

        // A fresh Hashtable is built from the database on every call, separate from the
        // conversations field. Empty ids are skipped, and a later duplicate id overwrites an
        // earlier one.
        List<Conversation> conversationList = getDatabase().getConversations();
        Hashtable<String, Conversation> conversations = new Hashtable<>();

        for (Conversation conv : conversationList) {

            if (TextUtils.isEmpty(conv.getId())) {
                continue;
            }

            conversations.put(conv.getId(), conv);
        }

        return conversations;
    }


    public Conversation findConversation(String convId) {

        // Passes false as the last argument, where the write paths (sending, receiving and
        // acknowledging) pass true.
        return getDatabase()
                .getOrCreateConversation(convId, Conversation.ConversationType.Chat, false);
    }

    public Conversation getOrCreateConversation(String convId,
                                                Conversation.ConversationType type,
                                                boolean isInChatRoom) {

        return getDatabase()
                .getOrCreateConversation(convId, type, isInChatRoom);
    }


    public void pollMessages() {

        ApiClient.getApiService()
                .getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SwMessageResponse>() {
                    @Override
                    public void handleException(Exception exception) {
                        super.handleException(exception);
                    }

                    @Override
                    public void handleValue(SwMessageResponse response) {

                        if (HttpResponse.isResponseOk(response)) {

                            if (response.getMsgs() != null &&
                                    !response.getMsgs().isEmpty()) {

                                receiveMessages(response.getMsgs());
                            }

                        } else {

                            // Network errors only reach BaseObserver and polling continues on the
                            // next tick. Server rejections go to handleError, which may stop
                            // polling on 405.
                            handleError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    private ChatDatabaseHelper getDatabase() {

        // The result is still null when the current user has no uid, because openDatabase then
        // returns early.
        if (database == null) {
            openDatabase();
        }
        return database;
    }


    private void openDatabase() {

        String currentUserId = UserManager.getInstance().getCurrentUser().uid;
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }

        // Keeps one helper per user id. The same id reuses it, and a different id closes the old
        // helper before creating a new one.
        if (database != null && database.getUsername().equals(currentUserId)) {
            return;
        }

        if (database != null) {
            database.close();
            database = null;
        }

        Context appContext = SwingersApplication.getAppContext();
        database = new ChatDatabaseHelper(appContext, currentUserId);
    }


    private void handleError(HttpResponse response) {

        if (response == null) {
            return;
        }

        // Code 405 cancels polling even when there is no top activity to run the logout from.
        if (response.getCode() == 405) {

            cancelPoll();

            final Activity topActivity = ActivityStack.getInstance().getTopActivity();

            if (topActivity != null) {
                forceLogout(topActivity, ResUtil.getString(R.string.tip_error_password));
            }
        } else {
            // For any other code, the server message is shown as a toast on the top activity's UI
            // thread. Nothing is shown when the message is null.
            if (response.getMsg() != null) {
                Activity topActivity = ActivityStack.getInstance().getTopActivity();
                if (topActivity != null) {

                    topActivity.runOnUiThread(() -> ToastUtils.showToastText(topActivity,
                            response.getMsg()));
                }
            }
        }
    }


    private void forceLogout(Activity currentActivity, String message) {

        UserManager.getInstance().logout(currentActivity.getApplicationContext(),
                new UserManager.LogoutCallback() {

                    @Override
                    public void onLogoutFinished() {

                        // Runs only after the logout callback reports completion.
                        restartApp();
                    }


                    private void restartApp() {

                        currentActivity.runOnUiThread(() -> {

                            Intent intent = new Intent(currentActivity,
                                    WelcomeActivity.class);
                            // CLEAR_TASK with NEW_TASK makes WelcomeActivity the root of a fresh
                            // task. DialogActivity is then opened on top with the message, and the
                            // current activity finishes without a transition animation.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            currentActivity.startActivity(intent);
                            currentActivity.overridePendingTransition(0, 0);
                            DialogActivity.start(currentActivity, message);
                            currentActivity.finish();
                        });
                    }
                });
    }


    private static class PollHandler extends WeakHandler<ChatManager> {

        static final int MSG_POLL = 301;
        /**
         * 10 * 1000 ms, i.e. 10 seconds between polls.
         */
        static final long POLL_INTERVAL = 10 * 1000;


        public PollHandler(ChatManager owner) {
            // Bound to the main looper, so handlePoll and each pollMessages call start on the main
            // thread.
            super(owner, Looper.getMainLooper());
        }

        @Override
        public void onWeakMessage(Handler handler, Message msg,
                                  ChatManager chatManager) {

            if (msg.what == MSG_POLL) {
                chatManager.handlePoll(handler, msg);
            }
        }
    }

    private void handlePoll(Handler handler, Message msg) {

        if (msg.what == PollHandler.MSG_POLL && active) {
            pollMessages();
            // Each tick sends one request and queues the next tick without waiting for the
            // response. If the server takes longer than 10 seconds, requests overlap.
            handler.sendEmptyMessageDelayed(PollHandler.MSG_POLL, PollHandler.POLL_INTERVAL);
        }
    }

    private void receiveMessages(List<SwMessage> messages) {

        List<EMMessage> emMessages = new ArrayList<>();

        for (SwMessage swMessage : messages) {

            try {
                // Incoming messages are filed under the sender's conversation and stored before
                // conversion. A JSONException skips only that message.
                Conversation conversation =
                        getOrCreateConversation(swMessage.from_uid,
                                Conversation.ConversationType.Chat, true);
                if (conversation == null) {
                    continue;
                }

                conversation.storeMessage(swMessage);

                EMMessage emMessage = new EMMessage(MessageConverter.toEaseMessage(swMessage));
                // CMD messages stay out of the message cache but are still delivered to listeners.
                if (emMessage.getType() != EMMessage.Type.CMD) {
                    conversation.getMessageCache().addMessage(emMessage);
                }

                emMessages.add(emMessage);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (emMessages.isEmpty()) {
            return;
        }

        // The whole batch from one poll goes to each listener. The catch wraps the loop, so a
        // listener that throws stops delivery to the listeners after it.
        try {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(emMessages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Long saveAckedMessage(EMMessage emMessage) throws Exception {

        // The acked flag is set before updateAckedMessage so the stored copy carries it.
        emMessage.setAcked(true);
        Conversation conversation =
                getOrCreateConversation(emMessage.conversationId(),
                        Conversation.ConversationType.Chat, true);
        conversation.updateAckedMessage(emMessage);
        return 0L;
    }

    private void emitAck(EMMessage emMessage,
                         ObservableEmitter<Long> emitter) throws Exception {

        Callable<Long> callable = () -> saveAckedMessage(emMessage);

        try {
            emitter.onNext(callable.call());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestUploadToken(final Conversation conversation,
                                   final EMMessage emMessage) {

        ApiClient.getApiService()
                .getUploadToken()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<SwTokenResponse>() {
                    @Override
                    public void handleValue(SwTokenResponse response) {
                        // A valid token leads to the upload. A rejection marks the message failed
                        // and goes to handleError. A network error only marks it failed.
                        if (HttpResponse.isResponseOk(response)) {

                            uploadImage(response, conversation, emMessage);

                        } else {

                            markSendFailed(conversation, emMessage);
                            handleError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        markSendFailed(conversation, emMessage);
                    }
                });
    }

    private void uploadImage(SwTokenResponse response,
                             Conversation conversation,
                             EMMessage emMessage) {

        Uri localUri = null;

        if (emMessage.getBody() instanceof EMImageMessageBody) {
            localUri = ((EMImageMessageBody) emMessage.getBody()).getLocalUri();
        }


        // A null URI, a non-image body or a missing file all mark the message failed without
        // calling the uploader.
        if (UriUtils.isFileExistByUri(SwingersApplication.getAppContext(), localUri)) {

            ImageUploader.UploadParams params = new ImageUploader.UploadParams();
            params.uri = localUri;
            params.token = response.getToken();
            // The object key comes from the token response. The bucket name is the sender id and
            // the folder name is the recipient id.
            params.key = response.getFilename();
            params.bucketName = emMessage.getFrom();
            params.folderName = emMessage.getTo();


            ImageUploader.compressAndUploadParams(params, new ImageUploader.UploadCallback() {
                @Override
                public void onUploadSuccess(String ossUrl) {
                    ((EMImageMessageBody) emMessage.getBody()).setRemoteUrl(response.getUrl());
                    submitImageInfo(conversation, emMessage);
                }

                @Override
                public void onUploadFailure() {
                    markSendFailed(conversation, emMessage);
                }
            });

        } else {
            markSendFailed(conversation, emMessage);
        }
    }


}
