/*
 * Turns incoming chat messages into system notifications. notifyMessage and notifyMessages return
 * early when IMManager's notify switch is off; otherwise notifyOne or notifyLatest hands a single
 * message to fetchUserAndNotify, which resolves the sender from IMManager's cache, local store or
 * server. showNotification builds the title, ticker and text, then either posts at once or first
 * loads a cached avatar through AvatarLoadCallback, whose runnables call postNotification on the
 * UI thread. Each notification is posted with tag "chat" and an id from the sender uid's hash,
 * which the cancel methods reuse.
 */
package com.talribex.swingers.ui.activity.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

public class ChatNotifier {

    private Context context;

    private NotificationManager notificationManager;

    /**
     * Labels indexed by position; showNotification reads index 1 as the ticker for images and
     * index 2 for voice.
     */
    private static final String[] messageTypeLabels = new String[]{"新消息", "图片", "语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息"};

    public ChatNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification only shows on an existing channel; "chat_channel" is the
        // same id that postNotification builds for its builder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chatChannel = new NotificationChannel("chat_channel", "会话", NotificationManager.IMPORTANCE_HIGH);
            chatChannel.setDescription("开启后接收来自聊天消息的通知");
            chatChannel.enableLights(true);
            notificationManager.createNotificationChannel(chatChannel);
        }
    }

    /**
     * The id is String.hashCode of the uid, so one sender always maps to the same id; two uids
     * with equal hashes share one notification slot.
     */
    private static int notificationIdFor(BaseUser user) {
        return idFromUid(user.uid);
    }

    private static int idFromUid(String uid) {
        return uid.hashCode();
    }

    public void cancelAll() {
        if(notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Cancels only the entry with tag "chat" and this user's hash id, the pair postNotification
     * posts under.
     */
    public void cancelForUser(BaseUser user) {
        if(notificationManager != null) {
            notificationManager.cancel("chat", notificationIdFor(user));
        }
    }

    public void cancelForUid(String uid) {
        if(notificationManager != null) {
            notificationManager.cancel("chat", idFromUid(uid));
        }
    }

    /**
     * Synchronized, so concurrent message callbacks pass the notify and foreground checks one at a
     * time.
     */
    public synchronized void notifyMessage(EMMessage message) {
        if(!IMManager.getInstance().isNotifyEnabled()) return;
        if(AppUtils.isForeground(context)) {
            notifyOne(message, false);
        } else {
            notifyOne(message, true);
        }
    }

    /**
     * For a batch, only the last message in the list leads to a notification; a null or empty list
     * posts nothing.
     */
    public synchronized void notifyMessages(List<EMMessage> messages) {
        if(!IMManager.getInstance().isNotifyEnabled()) return;
        if(AppUtils.isForeground(context)) {
            notifyLatest(messages, false);
        } else {
            notifyLatest(messages, true);
        }
    }

    /**
     * Returns without posting when the sender id is empty. With IMManager's sound switch on, the
     * text comes from the message type and unread count; with it off, fixed generic strings hide
     * both the sender and the content.
     */
    public void showNotification(EMMessage message, User user) {
        String from = message.getFrom();
        if(TextUtils.isEmpty(from)) return;
        String ticker = null;
        String title = "唤唤";
        if(user != null && !TextUtils.isEmpty(user.nickname)) {
            title = user.nickname;
        }
        String content = null;
        boolean sound = IMManager.getInstance().isSoundEnabled();
        if(sound) {
            ticker = "收到新消息";
            switch(message.getType()) {
                case TXT:
                    if(message.getBody() instanceof EMTextMessageBody) {
                        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                        String bodyMsg = body.getMessage();
                        // Text longer than 20 characters keeps its first 20 plus "...", so a
                        // 30-character message shows 23; the emoji replacement runs after the cut,
                        // so a code split at the cut no longer matches.
                        if(bodyMsg.length() > 20) {
                            bodyMsg = bodyMsg.substring(0, 20) + "...";
                        }
                        // emoji codes such as [xx] are shown as a placeholder
                        bodyMsg = bodyMsg.replaceAll("\\[.{2,3}\\]", "[表情]");
                        ticker = bodyMsg;
                        content = bodyMsg;
                    } else {
                        // A TXT message whose body is not an EMTextMessageBody posts nothing at
                        // all.
                        return;
                    }
                    break;
                case IMAGE:
                    ticker = messageTypeLabels[1];
                    content = "[图片]";
                    break;
                case VOICE:
                    ticker = messageTypeLabels[2];
                    content = "[语音]";
                    break;
                default:
                    content = "[未知消息]";
                    break;
            }
            // With more than one unread, a bracketed count is prefixed; e.g. 3 unread from a user
            // with a nickname gives the count, the nickname and a colon, then the content.
            int unreadCount = IMManager.getInstance().getUnreadCount(user);
            if(unreadCount > 1) {
                if(user != null && !TextUtils.isEmpty(user.nickname)) {
                    content = String.format("[%s条]%s:", unreadCount, user.nickname) + content;
                } else {
                    content = String.format("[%s条]", unreadCount) + content;
                }
            }
        } else {
            // without details the sender's name is not shown either
            title = "唤唤";
            ticker = "收到新消息";
            content = "收到新消息";
        }

        // A passed user has its uid overwritten with the sender id, changing the caller's object;
        // with no user, a bare User holding only the uid is made, so postNotification still gets
        // an id and an extra.
        User tmpUser = null;
        if(user != null) {
            tmpUser = user;
            tmpUser.uid = from;
        } else {
            tmpUser = new User();
            tmpUser.uid = from;
        }

        if(sound) {
            // Only an avatar URL that the image loader reports as cached is loaded; any other case
            // posts at once without a large icon.
            if(!TextUtils.isEmpty(tmpUser.avatar) && ImageLoadUtils.isCachedUrl(tmpUser.avatar)) {
                ImageLoadUtils.loadBitmapCallback(context, tmpUser.avatar, new AvatarLoadCallback(this, tmpUser, ticker, title, content));
            } else {
                postNotification(tmpUser, ticker, title, content, null);
            }
        } else {
            postNotification(tmpUser, ticker, title, content, null);
        }
    }

    public void notifyOne(final EMMessage message, final boolean fetchIfNull) {
        fetchUserAndNotify(message, fetchIfNull, true);
    }

    /**
     * Resolves the sender in up to three steps: IMManager's cached user, then loadUserInfo, and,
     * when that yields null, fetchUser. A user from loadUserInfo is cached, while one from
     * fetchUser is cached and also saved. An exception thrown while starting these calls is
     * printed and swallowed.
     */
    public void fetchUserAndNotify(final EMMessage message, final boolean fetchIfNull, final boolean single) {
        final String from = message.getFrom();
        if(TextUtils.isEmpty(from)) return;
        User cacheUser = IMManager.getInstance().getCachedUser(from);
        try {
            if(cacheUser == null) {
                IMManager.getInstance().loadUserInfo(from, new IMManager.UserCallback() {
                    @Override
                    public void onUserLoaded(User user) {
                        if(user == null) {
                            // Passing this same callback makes the fetch result arrive in
                            // onUserFetched below.
                            IMManager.getInstance().fetchUser(from, this);
                        } else {
                            showNotification(message, user);
                            IMManager.getInstance().cacheUser(user);
                        }
                    }

                    @Override
                    public void onUserFetched(User user) {
                        // A null fetch result posts nothing for this message.
                        if(user != null) {
                            showNotification(message, user);
                            IMManager.getInstance().cacheUser(user);
                            IMManager.getInstance().saveUser(user);
                        }
                    }
                });
            } else {
                showNotification(message, cacheUser);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyLatest(List<EMMessage> messages, boolean fetchIfNull) {
        if(messages != null && messages.size() > 0) {
            EMMessage last = messages.get(messages.size() - 1);
            fetchUserAndNotify(last, fetchIfNull, false);
        }
    }

    /**
     * Builds the tap intent and the notification, then posts it. A tap opens HomeActivity with
     * from_push, the User and route "chat" as extras; putting a User as an extra requires it to be
     * Parcelable or Serializable.
     */
    public void postNotification(User user, String ticker, String title, String content, Bitmap bitmap) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_push", true);
        intent.putExtra("user", user);
        intent.putExtra("route", "chat");
        PendingIntent pendingIntent;
        if(AndroidVersion.isAtLeast(Build.VERSION_CODES.S)) {
            // Android S and later need an explicit mutability flag. The request code is the
            // sender's notification id, so each sender has its own PendingIntent and
            // FLAG_UPDATE_CURRENT only refreshes that sender's extras.
            pendingIntent = PendingIntent.getActivity(context, notificationIdFor(user), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationIdFor(user), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Same channel id as the one created in the constructor; NotificationCompat ignores it
        // before Android O.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "chat_" + "channel");
        builder.setSmallIcon(R.drawable.ic_notification);
        // AvatarBitmapRunnable passes a bitmap; the other callers pass null and get only the small
        // icon.
        if(bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        builder.setShowWhen(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setTicker(ticker);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        // Default sound and lights; from Android O the channel's own settings govern these
        // instead.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        int color = ContextCompat.getColor(context, R.color.notification_color);
        builder.setColor(color);

        Notification notification = builder.build();
        // Posting again with the same tag and id replaces the sender's previous notification
        // rather than adding a new one.
        int notificationId = notificationIdFor(user);
        notificationManager.notify("chat", notificationId, notification);
    }

}
