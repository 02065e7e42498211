/*
 * Response with an enable_num count and three lists of chat objects. The lists are marked
 * transient, so Java serialization of the response skips them.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.UserConversation;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class ChatFakeResponse extends HttpResponse {

	private static final long serialVersionUID = 1L;
	
	private int enable_num;
	
	/**
	 * Because the field is transient, it is null after a response is restored from a stream.
	 */
	private transient List<EMConversation> mConversations;
	
	private transient List<EMMessage> mMessages;
	
	/**
	 * Holds UserConversation wrappers, each pairing a conversation with its user and unread count.
	 */
	private transient List<UserConversation> mUserMessages;

	public List<EMConversation> getConversations() {
		return mConversations;
	}
	
	public int getEnableNum() {
		return enable_num;
	}
	
	public List<EMMessage> getMessages() {
		return mMessages;
	}
	
	public List<UserConversation> getUserMessages() {
		return mUserMessages;
	}

	public void setConversations(List<EMConversation> conversations) {
		this.mConversations = conversations;
	}
	
	public void setEnableNum(int num) {
		this.enable_num = num;
	}
	
	public void setMessages(List<EMMessage> messages) {
		this.mMessages = messages;
	}
	
	public void setUserMessages(List<UserConversation> messages) {
		this.mUserMessages = messages;
	}
}
