/*
 * Bundles a user with a chat conversation, its unread count and the conversation's last message at
 * construction time.
 */
package com.talribex.swingers.model.entity;

import com.talribex.swingers.ui.activity.chat.database.Conversation;
import com.hyphenate.chat.EMMessage;

public class UserConversation {
	
	private static final long serialVersionUID = 1L;

    public User user;
    
    public EMMessage message;
    
    public Conversation conversation;
    
    public int unreadCount;
    
    public UserConversation(User user, Conversation conversation, int unreadCount) {
    	this.user = user;
    	this.conversation = conversation;
    	// The last message is read once here, so later messages do not update this field; a null
    	// conversation throws NullPointerException.
    	this.message = conversation.getLastMessage();
        this.unreadCount = unreadCount;
    }
}
