/*
 * Receives the loaded conversation list, a signal that conversations have started, and the unread
 * count as an int when it changes.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.UserConversation;

import java.util.List;

public interface ConversationView extends BaseView {
    void onConversationsLoaded(List<UserConversation> conversations);

    void onConversationsStarted();

    void onUnreadCountChanged(int count);
}
