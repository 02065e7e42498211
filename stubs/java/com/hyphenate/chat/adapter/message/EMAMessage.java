/*
 * Stand-in for the Hyphenate IM SDK class of this name: the low-level message record that an
 * EMMessage wraps. It holds everything in memory: ids, parties, times, direction, flags, status,
 * bodies and attributes. Direction: 0 sent, 1 received. Status is the ordinal of
 * EMMessage.Status (0 CREATE, 1 INPROGRESS, 2 SUCCESS, 3 FAIL).
 */
package com.hyphenate.chat.adapter.message;

import com.hyphenate.chat.EMMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EMAMessage {

    public enum EMAChatType {
        /**
         * The SDK's EMAChatType also has GROUP and CHATROOM. Here SINGLE is the only value.
         */
        SINGLE
    }

    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private String conversationId;
    private long timeStamp = System.currentTimeMillis();
    private long localTime = timeStamp;
    private int direction;
    private EMAChatType chatType = EMAChatType.SINGLE;
    private boolean isRead;
    private boolean isAcked;
    private boolean isDeliverAcked;
    private boolean listened;
    private boolean needGroupAck;
    private int status;
    private final List<EMMessageBody> bodies = new ArrayList<>();
    private final Map<String, Object> attributes = new HashMap<>();

    private static EMAMessage create(String from, String to, EMMessageBody body, int chatType, int direction) {
        EMAMessage message = new EMAMessage();
        message.from = from;
        message.to = to;
        message.direction = direction;
        message.chatType = EMAChatType.values()[chatType];
        if (body != null) {
            message.bodies.add(body);
        }
        return message;
    }

    /**
     * A message just written here: not yet sent (status 0), already read.
     */
    public static EMAMessage createSendMessage(String from, String to, EMMessageBody body, int chatType) {
        EMAMessage message = create(from, to, body, chatType, 0);
        message.isRead = true;
        return message;
    }

    /**
     * A message that came in: complete (status 2), not yet read.
     */
    public static EMAMessage createReceiveMessage(String from, String to, EMMessageBody body, int chatType) {
        EMAMessage message = create(from, to, body, chatType, 1);
        message.status = 2;
        return message;
    }

    public String msgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String from() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String to() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String conversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long timeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public int direction() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setChatType(EMAChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setIsAcked(boolean isAcked) {
        this.isAcked = isAcked;
    }

    public void setIsDeliverAcked(boolean isDeliverAcked) {
        this.isDeliverAcked = isDeliverAcked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setIsNeedGroupAck(boolean needGroupAck) {
        this.needGroupAck = needGroupAck;
    }

    public int status() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<EMMessageBody> bodies() {
        return bodies;
    }

    public void addBody(EMMessageBody body) {
        bodies.add(body);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, long value) {
        attributes.put(key, value);
    }
}
