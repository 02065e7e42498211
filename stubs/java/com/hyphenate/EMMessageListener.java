/*
 * Stand-in for the Hyphenate IM SDK interface of this name: receives batches of messages and
 * message events. Only onMessageReceived must be written; the other events default to nothing.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }

    default void onGroupMessageRead(List<?> acks) {
    }

    default void onReadAckForGroupMessageUpdated() {
    }
}
