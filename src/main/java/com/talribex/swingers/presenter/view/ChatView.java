/*
 * Chat screen contract on PageStateView: a readiness signal, history pages and new messages as
 * EMMessage lists, an empty-history case, send failure, and a get/set pair for a Conversation
 * handler.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.ui.activity.chat.database.Conversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface ChatView extends PageStateView {
    void onChatReady();

    EMMessage getLastMessage();

    void setEventHandler(Conversation handler);

    Conversation getEventHandler();

    void onHistoryLoaded(List<EMMessage> messages);

    void onHistoryEmpty();

    void onNewMessages(List<EMMessage> messages);

    void onMessageSendFailed();
}
