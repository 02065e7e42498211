/*
 * Singleton that connects the EMClient chat client to the app. init configures the client, swaps
 * its executor, registers an incoming-message listener and, from API level 31, installs a
 * heartbeat. Received batches go to the top activity when it implements EMMessageListener, and
 * otherwise to ChatNotifier; each message is also checked for command and greet-answer attributes.
 * Conversation state is read and changed through ChatManager, and local user rows through UserDao,
 * mostly on RxJava computation threads with results observed on the main thread. In-memory maps
 * hold cached users, per-uid unread marks and pending messages keyed by message id.
 */
package com.talribex.swingers.ui.activity.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.SwMessage;
import com.talribex.swingers.model.entity.TimelineGreet;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.BaseObserver;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;
import com.talribex.swingers.provider.repository.UserDao;
import com.talribex.swingers.rx.ObserverAdapter;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.activity.chat.database.Conversation;
import com.talribex.swingers.ui.activity.chat.database.MessageConverter;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.ReflectUtil;
import com.talribex.swingers.util.UrlCodec;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.thread.ThreadUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtain through getInstance; the constructor is private.
 */
public class IMManager {

    /**
     * Static map keyed by uid, created lazily by cacheUser; removeConversation drops the entry for
     * its uid through removeCachedUser.
     */
    private static ArrayMap<String, User> userCache;
    /**
     * Follows the MultiUserPrefs show-chat-message-detail value; loaded at construction and
     * written back by setSoundEnabled.
     */
    private boolean soundEnabled;
    /**
     * Follows the MultiUserPrefs notice-chat-message value, kept in step by loadSettings and
     * setNotifyEnabled.
     */
    private boolean notifyEnabled;
    /**
     * Per-uid unread marks, created on the first markUnread; a uid with no entry reads as false in
     * isUnread.
     */
    private ArrayMap<String, Boolean> unreadUids;
    /**
     * Created by setupListeners; getNotifier returns null until then, so reset and
     * removeConversation need setupListeners to have run first.
     */
    private ChatNotifier notifier;
    /**
     * One listener instance registered with ChatManager; reset unregisters it but keeps the
     * reference, so a later setupListeners adds the same object again.
     */
    private IMMessageListener messageListener;
    /**
     * Messages held by message id until removed directly or through removeGreetMessage.
     */
    private ArrayMap<String, EMMessage> pendingMessages;
    private TimeComparator timeComparator = new TimeComparator();
    /**
     * Set true by IMMessageListener for every received batch; callers clear it with
     * setMessageReceived(false).
     */
    private boolean messageReceived;
    /**
     * Created lazily by getInstance.
     */
    private static IMManager instance;

    /**
     * Settings are read from MultiUserPrefs as soon as the singleton is created.
     */
    private IMManager() {
        loadSettings();
    }

    /**
     * Auto-login and automatic invitation acceptance are both off, so the client does not log in
     * by itself. replaceThreadPool and setupListeners run only after EMClient.init, so they work
     * on the initialised client; the heartbeat is replaced only from API level 31.
     */
    public void init(Context context) {
        EMOptions options = new EMOptions();
        options.setAutoLogin(false);
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(context, options);
        replaceThreadPool();
        EMClient.getInstance().setDebugMode(false);
        setupListeners(context);
        if (AndroidVersion.isAtLeast(31)) {
            setupHeartbeat();
        }
    }

    /**
     * An existing notifier or listener is reused, so only the first call uses the context; every
     * call registers the listener with ChatManager again.
     */
    public void setupListeners(Context context) {
        if (notifier == null) {
            notifier = new ChatNotifier(context);
        }
        if (messageListener == null) {
            messageListener = new IMMessageListener();
        }
        addListener(messageListener);
    }

    /**
     * Sets the conversation flag for the uid to true through ChatManager and returns the uid, so
     * it can serve as a stream callable's result.
     */
    private String markReadAndReturn(String uid) {
        markConversationRead(uid);
        return uid;
    }

    /**
     * Cancels every chat notification, stops ChatManager and unregisters the listener;
     * clearConversations is the call that starts ChatManager again.
     */
    public void reset() {
        getNotifier().cancelAll();
        ChatManager.getInstance().stop();
        removeMessageListener();
    }

    /**
     * Runs on a computation thread for removeConversation. It marks the conversation, emits the
     * uid for the main-thread step, drops the cached user, runs countByUid (a UserDao delete2 on
     * the uid clause) and broadcasts the conversation-changed action. Any exception stops the
     * remaining steps without logging.
     */
    private void clearConversationData(String uid, ObservableEmitter<String> emitter) {
        final String imUid = uid;
        Callable<String> callable = new Callable<String>() {

            @Override
            public String call() throws Exception {
                IMManager.this.markReadAndReturn(imUid);
                return imUid;
            }
        };
        try {
            // Emitting first lets dismissNotification be scheduled on the main thread while the
            // cleanup below continues on this thread.
            emitter.onNext(callable.call());
            getInstance().removeCachedUser(uid);
            getInstance().countByUid(uid);
            LocalBroadcastUtils.sendAction(SwingersApplication.i(), "com.talribex.swingers.action_conversation_changed");
        } catch (Exception e) {
        }
    }

    /**
     * Null ids are skipped; otherwise the notification for that uid is cancelled.
     */
    private void dismissNotification(String conversationId) throws Exception {
        if (conversationId != null) {
            getNotifier().cancelForUid(conversationId);
        }
    }

    private void removeMessageListener() {
        if (messageListener != null) {
            removeListener(messageListener);
        }
    }

    // Installs the SDK's smart heartbeat with an alarm PendingIntent created as FLAG_IMMUTABLE
    private void setupHeartbeat() {
        try {
            Context context = SwingersApplication.i().getApplicationContext();
            Class cls = Class.forName("com.hyphenate.chat.EMSmartHeartBeat");
            Method method = cls.getDeclaredMethod("create", Context.class);
            method.setAccessible(true);
            // create is static, so invoke is called with a null receiver.
            Object heartbeat = method.invoke(null, context);

            Intent i = new Intent("hyphenate.chat.heatbeat." + "ORG_NAME#APP_NAME");
            // From API level 31, creating a PendingIntent requires FLAG_IMMUTABLE or FLAG_MUTABLE,
            // so this intent is built immutable and then replaces the alarmIntent of the new
            // heartbeat object.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
            Field field = heartbeat.getClass().getDeclaredField("alarmIntent");
            field.setAccessible(true);
            field.set(heartbeat, pi);

            EMClient emClient = EMClient.getInstance();
            Field fSmart = emClient.getClass().getDeclaredField("smartHeartbeat");
            fSmart.setAccessible(true);
            // The client's smartHeartbeat field is written last, so a failure in any earlier step
            // leaves the client's own heartbeat in place.
            fSmart.set(emClient, heartbeat);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Swaps the SDK's internal executor for a pool with named threads
    private void replaceThreadPool() {
        try {
            EMClient emClient = EMClient.getInstance();
            // Reads the private field through ReflectUtil; a value that is not a
            // ThreadPoolExecutor, including null, leaves the client unchanged.
            Object executor = ReflectUtil.getFieldValue(emClient, "executor");
            if (executor instanceof ThreadPoolExecutor) {
                ThreadUtil.NamedThreadFactory threadFactory = new ThreadUtil.NamedThreadFactory("EMClientThreadPool", 5);
                // With a core size of 0 and a SynchronousQueue, no thread is kept after 60 idle
                // seconds, and each task goes straight to a waiting thread or to a new one, up to
                // 128 at once.
                com.didiglobal.booster.instrument.ShadowThreadPoolExecutor executorService = new com.didiglobal.booster.instrument.ShadowThreadPoolExecutor(0, 128, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory, "\u200bcom.app133.swingers.ui.activity.chat.IMManager", true);
                ReflectUtil.setFieldValue(EMClient.getInstance(), "executor", executorService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Local database lookup only; loadUserAsync calls it on a computation thread.
     */
    private User findUser(String uid) {
        return queryUserByUid(uid);
    }

    /**
     * Double-checked creation under the class lock: the first caller builds the instance, and
     * later calls skip the lock once it is set.
     */
    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Emits the user only when the database has a row, but completes in every case, including
     * after a printed exception, so the subscriber's onComplete always runs.
     */
    private void loadUserAsync(String uid, ObservableEmitter<User> emitter) {
        Callable<User> callable = () -> findUser(uid);
        try {
            User user = callable.call();
            if (null != user) {
                emitter.onNext(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            emitter.onComplete();
        }

    }

    /**
     * Queries on a computation thread and calls back on the main thread from onComplete, which
     * runs whether or not a user was found; the callback then gets whatever
     * ObserverAdapter.getValue holds. A null callback is allowed.
     */
    public void loadUserInfo(String uid, UserCallback callback) {
        Observable.<User>create(emitter -> loadUserAsync(uid, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<User>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (callback != null) {
                            callback.onUserLoaded(getValue());
                        }
                    }
                });
    }


    /**
     * Network lookup that sends the uid URL-encoded as one argument and raw as the other. A
     * successful response with a user goes to onUserFetched on the main thread. A response with
     * code 411 removes the local conversation for that uid instead, and any other result is
     * ignored.
     */
    public void fetchUser(final String uid, final UserCallback callback) {
        ApiClient.getApiService().getConversationUser(UrlCodec.urlEncode(uid), uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<UserResponse>() {
            @Override
            public void handleValue(UserResponse response) {
                if (HttpResponse.isResponseOk(response) && response.getUser() != null) {
                    if (callback != null) {
                        callback.onUserFetched(response.getUser());
                    }
                } else if (uid != null && response != null && response.getCode() == 411) {
                    IMManager.this.removeConversation(uid);
                }
            }
        });
    }

    /**
     * notifyEnabled takes isNoticeChatMessage and soundEnabled takes isShowChatMessageDetail; call
     * again if the stored values change other than through the two setters.
     */
    public void loadSettings() {
        notifyEnabled = MultiUserPrefs.getInstance().isNoticeChatMessage();
        soundEnabled = MultiUserPrefs.getInstance().isShowChatMessageDetail();
    }

    public void onUserChanged(BaseUser user) {
    }

    /**
     * Clears the conversation on a computation thread via clearConversationData, then cancels its
     * notification on the main thread using the emitted uid.
     */
    @SuppressLint("CheckResult")
    public void removeConversation(String uid) {
        Observable.<String>create(emitter -> clearConversationData(uid, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conversationId -> dismissNotification(conversationId));
    }

    public User queryUserByUid(String uid) {
        // Single quotes are doubled before the uid enters the clause, so a'b becomes uid='a''b';
        // String.format turns a null uid into the text null, giving uid='null'.
        String whereClause = String.format("uid='%s'", uid == null ? null : uid.replace("'", "''"));
        return UserDao.getInstance().findFirst(whereClause, null);
    }

    /**
     * Builds the same quoted clause as queryUserByUid, passes it to UserDao.delete2 and returns
     * that call's long result.
     */
    public long countByUid(String uid) {
        String whereClause = String.format("uid='%s'", uid == null ? null : uid.replace("'", "''"));
        return UserDao.getInstance().delete2(whereClause, null);
    }

    /**
     * Sets the conversation flag for the user's uid to true through ChatManager;
     * markConversationRead does the same for a plain uid.
     */
    public void markUserRead(BaseUser user) {
        ChatManager.getInstance().setConversationFlag(user.uid, true);
    }

    public void markConversationRead(String uid) {
        ChatManager.getInstance().setConversationFlag(uid, true);
    }

    /**
     * Returns 0 when ChatManager has no conversation for the uid, and otherwise that
     * conversation's own unread count.
     */
    public int getUnreadCount(BaseUser user) {
        Conversation conversation = ChatManager.getInstance().findConversation(user.uid);
        if (conversation == null) {
            return 0;
        }
        return conversation.getUnreadCount();
    }

    /**
     * Returns countByUid for the user's uid, boxed for requestUnreadCount's stream.
     */
    private Long queryUnreadCount(BaseUser user) {
        return countByUid(user.uid);
    }

    /**
     * Updates the field and persists the value through setShowChatMessageDetail, so a later
     * loadSettings reads the same value back.
     */
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        MultiUserPrefs.getInstance().setShowChatMessageDetail(enabled);
    }

    /**
     * Updates the field and persists the value through setNoticeChatMessage, keeping the two in
     * step.
     */
    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
        MultiUserPrefs.getInstance().setNoticeChatMessage(enabled);
    }

    public String markRead(String uid) {
        markReadAndReturn(uid);
        return uid;
    }

    /**
     * Creates the map on first use; a later call for the same uid overwrites the earlier flag.
     */
    public void markUnread(String uid, boolean unread) {
        if (unreadUids == null) {
            unreadUids = new ArrayMap<>();
        }
        unreadUids.put(uid, unread);
    }

    /**
     * A missing map and a uid that was never marked both return false.
     */
    public boolean isUnread(String uid) {
        if (unreadUids == null) {
            return false;
        }

        final Boolean flag = unreadUids.get(uid);
        if (flag == null) {
            return false;
        }

        return flag;
    }

    /**
     * Fire-and-forget: ConversationEmitter loads the conversation's messages on a computation
     * thread, and the emitted value is discarded.
     */
    public void loadConversation(Conversation conversation) {
        Observable.create(new ConversationEmitter(this, conversation))
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    public ChatManager getConversationManager() {
        return ChatManager.getInstance();
    }

    /**
     * Listeners added here receive ChatManager's message callbacks; setupListeners adds
     * IMMessageListener this way.
     */
    public void addListener(EMMessageListener listener) {
        getConversationManager().addMessageListener(listener);
    }

    public void removeListener(EMMessageListener listener) {
        getConversationManager().removeMessageListener(listener);
    }

    /**
     * Tags the message in place so that buildGreetAnswer, on the receiving side, can rebuild the
     * original greeting from ori_text and ori_timestamp; returns the same instance.
     */
    public EMMessage markGreetAnswer(EMMessage message, String originText, long oriTime) {
        message.setAttribute("cmd", "greet_answer");
        message.setAttribute("ori_text", originText);
        message.setAttribute("ori_timestamp", oriTime);
        return message;
    }

    /**
     * Returns null unless the cmd attribute equals greet_answer, or if creating the message fails.
     * Otherwise the new text message swaps the sender and recipient of the received one and is
     * marked sent and read. Its time comes from ori_timestamp (the current time when absent) and
     * its body from ori_text when present. An exception in this second stage is swallowed, and the
     * partly filled message is still returned.
     */
    public EMMessage buildGreetAnswer(EMMessage message) {
        EMMessage ema = null;
        try {
            String greetAnser = message.getStringAttribute("cmd", null);
            if (!"greet_answer".equals(greetAnser)) {
                return ema;
            }
            ema = EMMessage.createSendMessage(EMMessage.Type.TXT);
        } catch (Exception e) {
            return ema;
        }

        try {
            ema.setFrom(message.getTo());
            ema.setTo(message.getFrom());
            ema.setStatus(EMMessage.Status.SUCCESS);
            ema.setUnread(false);
            long oriTime = message.getLongAttribute("ori_timestamp", System.currentTimeMillis());
            ema.setMsgTime(oriTime);
            String oriText = message.getStringAttribute("ori_text", null);
            if (oriText != null) {
                EMTextMessageBody emTextMessageBody = new EMTextMessageBody(oriText);
                ema.addBody(emTextMessageBody);
            }
        } catch (Exception e) {
        }
        return ema;
    }

    /**
     * Overwrites any existing cmd attribute on the same instance with reload_my_info.
     */
    public EMMessage buildReloadCommand(EMMessage message) {
        message.setAttribute("cmd", "reload_my_info");
        return message;
    }

    /**
     * Returns null when the message has no cmd attribute.
     */
    public String getCmd(EMMessage message) {
        return message.getStringAttribute("cmd", null);
    }

    /**
     * Senders that UserChecks.isSystemUid accepts may trigger logout, reload or
     * remove_conversation; other senders may only trigger remove_conversation. Without a listener,
     * logout and reload are dropped, while remove_conversation falls back to removeConversation.
     * Exceptions are swallowed, so a malformed message does not reach the caller.
     */
    public void handleCmdMessage(EMMessage emMessage, IMManager.ImEventListener listener) {
        try {
            final String from = emMessage.getFrom();
            boolean isSystemMessage = UserChecks.isSystemUid(from);
            String cmd = getCmd(emMessage);

            if (isSystemMessage) {
                if ("logout".equals(cmd)) {
                    if (listener != null) {
                        EMMessageBody body = emMessage.getBody();
                        String logoutText = null;
                        // The logout text comes only from a text body; for any other body type
                        // onLogout receives null.
                        if (body instanceof EMTextMessageBody) {
                            logoutText = ((EMTextMessageBody) body).getMessage();
                        }
                        listener.onLogout(logoutText);
                    }
                } else if ("reload".equals(cmd)) {
                    if (listener != null) {
                        listener.onReload();
                    }
                } else if ("remove_conversation".equals(cmd)) {
                    if (listener != null) {
                        listener.onConversationRemoved(from);
                    } else {
                        getInstance().removeConversation(emMessage.getFrom());
                    }
                }
            } else if ("remove_conversation".equals(cmd)) {
                if (listener != null) {
                    listener.onConversationRemoved(from);
                } else {
                    getInstance().removeConversation(emMessage.getFrom());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fire-and-forget insert on a computation thread; the Long returned by UserDao.save goes to no
     * observer.
     */
    public void saveUser(User contacts) {
        Observable.<Long>create(emitter -> insertUserInBackground(contacts, emitter))
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    /**
     * Errors from UserDao.save are swallowed without logging, while updateUserInBackground prints
     * them.
     */
    private void insertUserInBackground(User user, ObservableEmitter<Long> emitter) throws Exception {
        Callable<Long> callable = new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return UserDao.getInstance().save(user);
            }
        };
        try {
            emitter.onNext(callable.call());
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as saveUser, but through UserDao.updateEntity.
     */
    public void updateUser(User contacts) {
        Observable.<Long>create(emitter -> updateUserInBackground(contacts, emitter))
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    private void updateUserInBackground(User user, ObservableEmitter<Long> emitter) {
        Callable<Long> callable = new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return UserDao.getInstance().updateEntity(user);
            }
        };
        try {
            emitter.onNext(callable.call());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A later call for the same uid replaces the earlier user.
     */
    public void cacheUser(User user) {
        if (userCache == null) {
            userCache = new ArrayMap<>();
        }
        userCache.put(user.uid, user);
    }

    public void removeCachedUser(String uid) {
        if (userCache != null) {
            userCache.remove(uid);
        }
    }

    public void clearUserCache() {
        if (userCache != null) {
            userCache.clear();
        }
    }

    /**
     * Returns null when the cache is missing, empty or has no entry for the uid.
     */
    public User getCachedUser(String uid) {
        if (userCache != null && !userCache.isEmpty()) {
            return userCache.get(uid);
        }
        return null;
    }

    public Conversation getConversation(BaseUser opponent) {
        return ChatManager.getInstance().getOrCreateConversation(opponent.uid, Conversation.ConversationType.Chat, true);
    }

    public void saveMessage(SwMessage swMessage, EMMessage emMessage) {
        ChatManager.getInstance().saveMessage(swMessage, emMessage);
    }

    public void acknowledge(EMMessage emMessage) {
        ChatManager.getInstance().acknowledge(emMessage);
    }

    /**
     * Matches text messages carrying a greet_id attribute, which buildGreetMessage sets.
     */
    public boolean isGreetMessage(EMMessage emMessage) {
        return emMessage.getType() == EMMessage.Type.TXT && emMessage.getStringAttribute("greet_id", null) != null;
    }

    /**
     * Creates the map on first use; if the id is already present, the first message stays and the
     * new one is ignored.
     */
    public void cachePendingMessage(EMMessage message) {
        if (pendingMessages == null) {
            pendingMessages = new ArrayMap<>();
        }

        if (!pendingMessages.containsKey(message.getMsgId())) {
            pendingMessages.put(message.getMsgId(), message);
        }
    }

    public void removePendingMessage(EMMessage message) {
        if (pendingMessages != null) {
            pendingMessages.remove(message.getMsgId());
        }
    }

    public void removePendingMessageById(String messageId) {
        if (pendingMessages != null) {
            pendingMessages.remove(messageId);
        }
    }

    /**
     * Returns null when nothing was cached or the id is unknown.
     */
    public EMMessage getPendingMessage(String messageId) {
        if (pendingMessages != null) {
            return pendingMessages.get(messageId);
        }

        return null;
    }

    private void queryUnreadCountAsync(BaseUser user, ObservableEmitter<Long> emitter) throws Exception {
        Callable<Long> callable = () -> queryUnreadCount(user);
        try {
            emitter.onNext(callable.call());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs queryUnreadCount, which is countByUid, on a computation thread; the result goes to no
     * observer.
     */
    public void requestUnreadCount(BaseUser user) {
        Observable.<Long>create(emitter -> queryUnreadCountAsync(user, emitter))
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }


    /**
     * For a cached pending message, removes it, acknowledges it through ChatManager and sets the
     * unread mark of its conversation id to true. An unknown id does nothing.
     */
    public void removeGreetMessage(String msgId) {
        EMMessage emMessage = getPendingMessage(msgId);
        if (emMessage != null) {
            removePendingMessage(emMessage);
            ChatManager.getInstance().acknowledge(emMessage);
            markUnread(emMessage.conversationId(), true);
        }
    }

    public void setMessageReceived(boolean state) {
        messageReceived = state;
    }

    public boolean isMessageReceived() {
        return messageReceived;
    }

    /**
     * Builds the stored form of a timeline greeting. ctime is multiplied by 1000, so 12 becomes
     * 12000. msgbody is a JSON object holding from, to (the current user's uid), a one-element
     * bodies array with the text, and an ext array of single-key objects. The ext array has
     * greet_id and greet_source at 0 and 1, timeline_id and timeline_content at 2 and 3 when a
     * timeline exists, and timeline_min_picture at 4 only when the timeline has a first picture
     * URL.
     */
    public SwMessage buildGreetSwMessage(String msgId, TimelineGreet timelineGreet) {
        BaseUser opponent = timelineGreet.user;
        SwMessage swMessage = new SwMessage();
        swMessage.msgid = msgId;
        swMessage.timestamp = timelineGreet.ctime * 1000L;
        swMessage.from_uid = opponent.uid;
        swMessage.to_uid = "";
        swMessage.isUnread = false;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", opponent.uid);
            jsonObject.put("to", UserManager.getInstance().getCurrentUser().uid);

            JSONArray bodies = new JSONArray();
            JSONObject txtMsg = new JSONObject();
            txtMsg.put("type", "txt");
            // putOpt adds nothing when content is null, leaving a body that holds only its type.
            txtMsg.putOpt("msg", timelineGreet.content);
            bodies.put(0, txtMsg);

            JSONArray ext = new JSONArray();
            JSONObject greetId = new JSONObject();
            greetId.put("greet_id", timelineGreet.greet_id);
            JSONObject greetSource = new JSONObject();
            greetSource.put("greet_source", timelineGreet.source);
            ext.put(0, greetId);
            ext.put(1, greetSource);

            if (timelineGreet.timeline != null) {
                JSONObject timeline_id = new JSONObject();
                timeline_id.put("timeline_id", timelineGreet.timeline.timeline_id);
                JSONObject timeline_content = new JSONObject();
                timeline_content.put("timeline_content", timelineGreet.timeline.content);
                ext.put(2, timeline_id);
                ext.put(3, timeline_content);

                String minPictureUrl = null;
                if (timelineGreet.timeline.min_picture_urls != null && !timelineGreet.timeline.min_picture_urls.isEmpty()) {
                    minPictureUrl = timelineGreet.timeline.min_picture_urls.get(0);
                }
                if (minPictureUrl != null) {
                    JSONObject timelineMinPicture = new JSONObject();
                    timelineMinPicture.put("timeline_min_picture", minPictureUrl);
                    ext.put(4, timelineMinPicture);
                }
            }
            jsonObject.put("bodies", bodies);
            jsonObject.put("ext", ext);
            swMessage.msgbody = jsonObject.toString();
        } catch (JSONException e) {
            // On a JSON error the message keeps its other fields and gets an empty body string.
            swMessage.msgbody = "";
        }
        return swMessage;
    }

    /**
     * Builds the EMMessage counterpart of buildGreetSwMessage: an incoming, read text message from
     * the greeting's user. It uses the same seconds-to-milliseconds time and carries the same
     * greet and timeline values as message attributes rather than as a JSON ext array.
     */
    public EMMessage buildGreetMessage(TimelineGreet timelineGreet) {
        BaseUser opponent = timelineGreet.user;
        EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        emMessage.setFrom(opponent.uid);
        emMessage.setUnread(false);
        EMTextMessageBody body = new EMTextMessageBody(timelineGreet.content);
        emMessage.setMsgTime(timelineGreet.ctime * 1000L);
        emMessage.addBody(body);
        emMessage.setDirection(EMMessage.Direct.RECEIVE);
        emMessage.setAttribute("greet_id", timelineGreet.greet_id);
        emMessage.setAttribute("greet_source", timelineGreet.source);
        if (timelineGreet.timeline != null) {
            emMessage.setAttribute("timeline_id", timelineGreet.timeline.timeline_id);
            emMessage.setAttribute("timeline_content", timelineGreet.timeline.content);
            String minPictureUrl = null;
            if (timelineGreet.timeline.min_picture_urls != null && !timelineGreet.timeline.min_picture_urls.isEmpty()) {
                minPictureUrl = timelineGreet.timeline.min_picture_urls.get(0);
            }
            if (minPictureUrl != null) {
                emMessage.setAttribute("timeline_min_picture", minPictureUrl);
            }
        }
        return emMessage;
    }

    public ChatNotifier getNotifier() {
        return notifier;
    }

    /**
     * Orders pairs by their Long key, largest first: for keys 5 and 9, compare(5, 9) returns 1, so
     * the 9 pair sorts ahead. Equal keys return 0, and because Collections.sort is stable they
     * keep their relative order.
     */
    static class TimeComparator implements Comparator<Pair<Long, Conversation>> {

        @Override
        public int compare(Pair<Long, Conversation> o1, Pair<Long, Conversation> o2) {
            if (o1.first.equals(o2.first)) {
                return 0;
            }

            if (o2.first > o1.first) {
                return 1;
            }

            return -1;
        }
    }

    /**
     * Returns ChatManager's conversations newest first, by the time of their last message, leaving
     * out null or empty ones. The map is read only while holding its lock; sorting and unwrapping
     * happen on the local list after the lock is released.
     */
    public List<Conversation> getSortedConversations() {
        final Map<String, Conversation> conversations = ChatManager.getInstance().getConversations();
        List<Pair<Long, Conversation>> sortList = new ArrayList<>();
        synchronized (conversations) {
            for (Conversation conversation : conversations.values()) {
                if (conversation != null && !conversation.getMessages().isEmpty()) {
                    Pair<Long, Conversation> pair = new Pair<>(conversation.getLastMessage().getMsgTime(), conversation);
                    sortList.add(pair);
                }
            }
        }

        try {
            // A failed sort is printed rather than thrown, and the list is still returned.
            Collections.sort(sortList, timeComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Conversation> conversationList = new ArrayList<>();
        for (Pair<Long, Conversation> pair : sortList) {
            conversationList.add(pair.second);
        }
        return conversationList;
    }

    /**
     * Starts ChatManager; reset is the call that stops it.
     */
    public void clearConversations() {
        ChatManager.getInstance().start();
    }

    /**
     * Callbacks that handleCmdMessage invokes for commands; the top activity receives them when it
     * implements this interface.
     */
    public interface ImEventListener {

        void onLogout(String text);

        void onReload();

        void onConversationRemoved(String uid);
    }

    /**
     * onUserLoaded delivers loadUserInfo's local lookup, and onUserFetched delivers fetchUser's
     * network result.
     */
    public interface UserCallback {
        void onUserLoaded(User user);

        void onUserFetched(User user);
    }

    /**
     * As a sub-interface, an activity implementing it also passes IMMessageListener's
     * ImEventListener check.
     */
    public interface ChatListener extends ImEventListener {

        void onGreetReceived(String uid);

        void onConversationUpdated(String uid);

        void onUnreadChanged(String uid);
    }


    /**
     * Registered with ChatManager by setupListeners; it routes message callbacks to whichever
     * activity is on top of ActivityStack.
     */
    private class IMMessageListener implements EMMessageListener {

        @Override
        public void onMessageReceived(List<EMMessage> list) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            boolean notifyRequired = true;

            // A top activity that implements EMMessageListener takes the whole batch, and no
            // notification is posted; otherwise the batch goes to ChatNotifier.notifyMessages.
            if (activity instanceof EMMessageListener) {
                notifyRequired = false;
                EMMessageListener messageListener = (EMMessageListener) activity;
                messageListener.onMessageReceived(list);
            }

            if (notifyRequired) {
                IMManager.getInstance().getNotifier().notifyMessages(list);
            }

            IMManager.this.setMessageReceived(true);

            if (list != null && !list.isEmpty()) {
                for (EMMessage emMessage : list) {
                    if (null != emMessage) {
                        String from = emMessage.getFrom();
                        // Senders are marked unread only in the notification case.
                        if (notifyRequired) {
                            IMManager.this.markUnread(from, true);
                        }

                        // The activity serves as the command listener only when it implements
                        // ImEventListener; otherwise remove_conversation falls back to
                        // removeConversation and other commands are dropped.
                        if (activity instanceof IMManager.ImEventListener) {
                            IMManager.this.handleCmdMessage(emMessage, (IMManager.ImEventListener) activity);
                        } else {
                            IMManager.this.handleCmdMessage(emMessage, null);
                        }

                        // A greet_answer message also yields a rebuilt copy of the original
                        // greeting, converted and stored through ChatManager; a conversion error
                        // is printed and that copy is skipped.
                        EMMessage ema = IMManager.this.buildGreetAnswer(emMessage);
                        if (ema != null) {
                            try {
                                SwMessage swMessage = MessageConverter.toSwMessage(ema);
                                IMManager.this.saveMessage(swMessage, ema);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }


        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            // Change and read events are forwarded only to a top activity that implements
            // EMMessageListener; otherwise they are dropped.
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity instanceof EMMessageListener) {
                EMMessageListener messageListener = (EMMessageListener) activity;
                messageListener.onMessageChanged(message, change);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity instanceof EMMessageListener) {
                EMMessageListener messageListener = (EMMessageListener) activity;
                messageListener.onMessageRead(messages);
            }
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }
    }
}
