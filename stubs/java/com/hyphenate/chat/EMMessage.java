/*
 * Stand-in for the Hyphenate IM SDK class of this name: a chat message. It wraps an EMAMessage,
 * which holds its state in memory, and adds the type it was created as and its status callback.
 * Nothing here talks to a server: sending and receiving are done by the app's own ChatManager.
 */
package com.hyphenate.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.adapter.message.EMAMessage;

public class EMMessage {

    public enum Type {
        /**
         * The SDK's Type also has VIDEO, LOCATION and FILE, among others. This stub has only these
         * four, so the ordinals of VOICE and CMD differ from the SDK's.
         */
        TXT, IMAGE, VOICE, CMD
    }

    /**
     * In the order of EMAMessage's direction numbers: 0 sent, 1 received.
     */
    public enum Direct {
        SEND, RECEIVE
    }

    /**
     * In the order of EMAMessage's status numbers.
     */
    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    /**
     * In the order of EMAMessage.EMAChatType.
     */
    public enum ChatType {
        /**
         * The SDK's ChatType also has GroupChat and ChatRoom. This stub knows one-to-one chat
         * only.
         */
        Chat
    }

    private final EMAMessage emaObject;

    /**
     * The type given at creation; a message rebuilt from an EMAMessage takes it from its body.
     */
    private Type type;

    /**
     * The app reads and calls this through reflection under this name.
     */
    private EMCallBack messageStatusCallBack;

    public EMMessage(EMAMessage message) {
        emaObject = message;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(EMAMessage.createSendMessage(null, null, null, ChatType.Chat.ordinal()));
        message.type = type;
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(EMAMessage.createReceiveMessage(null, null, null, ChatType.Chat.ordinal()));
        message.type = type;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.setTo(to);
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    /**
     * The image is sent as it is: sendOriginalImage changes nothing here.
     */
    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.setTo(to);
        message.addBody(new EMImageMessageBody(imageUri));
        return message;
    }

    public Type getType() {
        if (type != null) {
            return type;
        }
        EMMessageBody body = getBody();
        if (body instanceof EMTextMessageBody) {
            return Type.TXT;
        } else if (body instanceof EMImageMessageBody) {
            return Type.IMAGE;
        } else if (body instanceof EMVoiceMessageBody) {
            return Type.VOICE;
        }
        // A message without a content body only carries a command in its attributes.
        return Type.CMD;
    }

    public EMMessageBody getBody() {
        return emaObject.bodies().isEmpty() ? null : emaObject.bodies().get(0);
    }

    public void addBody(EMMessageBody body) {
        emaObject.addBody(body);
    }

    public String getMsgId() {
        return emaObject.msgId();
    }

    public String getFrom() {
        return emaObject.from();
    }

    public void setFrom(String from) {
        emaObject.setFrom(from);
    }

    public String getTo() {
        return emaObject.to();
    }

    public void setTo(String to) {
        emaObject.setTo(to);
    }

    /**
     * The id set on the record, or else the other party: the sender of a received message, the
     * recipient of a sent one.
     */
    public String conversationId() {
        if (!TextUtils.isEmpty(emaObject.conversationId())) {
            return emaObject.conversationId();
        }
        return direct() == Direct.RECEIVE ? getFrom() : getTo();
    }

    public long getMsgTime() {
        return emaObject.timeStamp();
    }

    public void setMsgTime(long msgTime) {
        emaObject.setTimeStamp(msgTime);
        emaObject.setLocalTime(msgTime);
    }

    public Direct direct() {
        return emaObject.direction() == 1 ? Direct.RECEIVE : Direct.SEND;
    }

    public void setDirection(Direct direct) {
        emaObject.setDirection(direct.ordinal());
    }

    public Status status() {
        int status = emaObject.status();
        return status >= 0 && status < Status.values().length ? Status.values()[status] : Status.CREATE;
    }

    public void setStatus(Status status) {
        emaObject.setStatus(status.ordinal());
    }

    public void setChatType(ChatType chatType) {
        emaObject.setChatType(EMAMessage.EMAChatType.values()[chatType.ordinal()]);
    }

    public boolean isUnread() {
        return !emaObject.isRead();
    }

    public void setUnread(boolean unread) {
        emaObject.setIsRead(!unread);
    }

    public boolean isAcked() {
        return emaObject.isAcked();
    }

    public void setAcked(boolean acked) {
        emaObject.setIsAcked(acked);
    }

    public boolean isListened() {
        return emaObject.isListened();
    }

    public void setListened(boolean listened) {
        emaObject.setListened(listened);
    }

    public void setAttribute(String key, String value) {
        emaObject.setAttribute(key, value);
    }

    public void setAttribute(String key, long value) {
        emaObject.setAttribute(key, value);
    }

    /**
     * A value stored as a number is given as its text.
     */
    public String getStringAttribute(String key, String defaultValue) {
        Object value = emaObject.getAttribute(key);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * A value stored as text is parsed; one that is not a number gives the default.
     */
    public long getLongAttribute(String key, long defaultValue) {
        Object value = emaObject.getAttribute(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        messageStatusCallBack = callback;
    }

    /**
     * The app calls this through reflection before an asynchronous send so the callback lasts until
     * the result. This stand-in always holds the callback strongly, so there is nothing more to do.
     */
    private void makeCallbackStrong() {
    }
}
