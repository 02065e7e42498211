package com.talribex.swingers.ui.activity.chat.database;

import android.content.Context;

import com.talribex.swingers.model.entity.SwMessage;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.adapter.message.EMAMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One conversation of the local chat store, keyed by the other user's uid. The rows live in
 * ChatDatabaseHelper; the messages loaded so far are kept in a ConversationState that ChatManager
 * holds per id, so every Conversation object for the same id shares them until ChatManager stops.
 */
public class Conversation {

    /**
     * Stored by ordinal in the conversation table.
     */
    public enum ConversationType {
        Chat
    }

    /**
     * UP loads messages older than the given one, DOWN newer ones.
     */
    public enum LoadDirection {
        UP, DOWN
    }

    /**
     * The messages of one conversation held in memory, by message id.
     */
    public static class ConversationState {

        /**
         * Keyed by message id, so adding the same id again replaces the held message. Insertion
         * order does not matter, because getMessages sorts.
         */
        private final Map<String, EMMessage> messages = new LinkedHashMap<>();
        private boolean flag;

        public synchronized EMMessage getMessage(String msgId) {
            return messages.get(msgId);
        }

        /**
         * A message with an id already held replaces the held one.
         */
        public synchronized void addMessage(EMMessage message) {
            messages.put(message.getMsgId(), message);
        }

        synchronized void removeMessage(String msgId) {
            messages.remove(msgId);
        }

        synchronized void clear() {
            messages.clear();
        }

        synchronized boolean isEmpty() {
            return messages.isEmpty();
        }

        /**
         * Oldest first.
         */
        synchronized List<EMMessage> getMessages() {
            List<EMMessage> list = new ArrayList<>(messages.values());
            // Sorted by message time. Collections.sort is stable, so messages with equal times
            // keep their insertion order.
            Collections.sort(list, (m1, m2) -> Long.compare(m1.getMsgTime(), m2.getMsgTime()));
            return list;
        }
    }

    private final ChatDatabaseHelper database;
    private final String id;

    public Conversation(Context context, ChatDatabaseHelper database, String conversationId) {
        this.database = database;
        this.id = conversationId;
    }

    public String getId() {
        return id;
    }

    /**
     * The other user of a one-to-one conversation, whose uid is the conversation id.
     */
    public String getTargetId() {
        return id;
    }

    public String getTargetUid() {
        return getTargetId();
    }

    public String getUid() {
        return getTargetId();
    }

    public ConversationState getMessageCache() {
        // Lookup and insert happen under the map's lock, so two callers never create two states
        // for the same id.
        synchronized (ChatManager.getInstance().conversations) {
            ConversationState state = ChatManager.getInstance().conversations.get(id);
            if (state == null) {
                state = new ConversationState();
                ChatManager.getInstance().conversations.put(id, state);
            }
            return state;
        }
    }

    /**
     * A stored message as the held object when it is in memory, so status changes reach the views
     * that show it.
     */
    private EMMessage toMessage(EMAMessage stored) {
        EMMessage held = getMessageCache().getMessage(stored.msgId());
        // A message that is not held is wrapped anew and is not added to memory here.
        return held != null ? held : new EMMessage(stored);
    }

    /**
     * The newest stored message, or null when there is none.
     */
    public EMMessage getLastMessage() {
        EMAMessage last = database.getLastMessage(id);
        return last == null ? null : toMessage(last);
    }

    /**
     * The messages in memory, oldest first. With none yet, the newest stored one is loaded first.
     */
    public List<EMMessage> getAllMessages() {
        ConversationState state = getMessageCache();
        // Only an empty state is seeded, so a conversation shown before any load still has its
        // newest message.
        if (state.isEmpty()) {
            EMMessage last = getLastMessage();
            if (last != null) {
                state.addMessage(last);
            }
        }
        return state.getMessages();
    }

    public List<EMMessage> getMessages() {
        return getAllMessages();
    }

    /**
     * Loads the newest page of stored messages into memory.
     */
    public void loadMessages() {
        ConversationState state = getMessageCache();
        // A null start id with UP loads the 20 newest stored messages.
        for (EMAMessage stored : database.loadMessages(id, null, 20, LoadDirection.UP)) {
            state.addMessage(toMessage(stored));
        }
    }

    /**
     * Loads up to pageSize stored messages older than fromMsgId into memory and returns them
     * newest first, the order the store gives.
     */
    public List<EMMessage> loadMoreMessages(String fromMsgId, int pageSize) {
        ConversationState state = getMessageCache();
        List<EMMessage> list = new ArrayList<>();
        for (EMAMessage stored : database.loadMessages(id, fromMsgId, pageSize, LoadDirection.UP)) {
            EMMessage message = toMessage(stored);
            state.addMessage(message);
            list.add(message);
        }
        return list;
    }

    public int getAllMsgCount() {
        return database.getMessageCount(id);
    }

    public int getUnreadMsgCount() {
        return database.getUnreadCount(id);
    }

    public int getUnreadCount() {
        return getUnreadMsgCount();
    }

    public void markAllMessagesAsRead() {
        database.markAllAsRead(id, true);
        // Held messages are marked too, so views showing them see the change without a reload.
        for (EMMessage message : getMessageCache().getMessages()) {
            message.setUnread(false);
        }
    }

    /**
     * Clears the chat: every message of the conversation is deleted, in memory and stored.
     */
    public void clearUnread() {
        // The stored rows go first, then the messages in memory.
        database.clearMessages(id);
        getMessageCache().clear();
    }

    /**
     * Stores a message and keeps it in memory, unless it only carries a command.
     */
    public void saveMessage(SwMessage swMessage, EMMessage emMessage) {
        database.saveMessage(swMessage);
        // CMD messages are stored but never held in memory, so they never appear in getMessages.
        if (emMessage.getType() != EMMessage.Type.CMD) {
            getMessageCache().addMessage(emMessage);
        }
    }

    public void storeMessage(SwMessage swMessage) {
        database.saveMessage(swMessage);
    }

    /**
     * Saves the message's send status.
     */
    public void updateMessage(EMMessage message) {
        database.updateMessageStatus(message);
    }

    public void updateAckedMessage(EMMessage message) {
        database.updateMessageAck(message);
    }

    public void removeMessageById(String msgId) {
        // Removed from the store, then from memory.
        database.removeMessage(msgId, id);
        getMessageCache().removeMessage(msgId);
    }

    /**
     * Set when the conversation is removed with its messages: the messages in memory go too.
     */
    public void setFlag() {
        // Clearing happens under the state's own lock, so a concurrent reader sees the messages
        // either all there or all gone.
        ConversationState state = getMessageCache();
        state.flag = true;
        state.clear();
    }

    /**
     * Cleared when the conversation is removed but its messages are kept.
     */
    public void clearFlag() {
        getMessageCache().flag = false;
    }
}
