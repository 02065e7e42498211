package com.talribex.swingers.model.entity;

/**
 * A chat message as the server relays it; msgbody is the JSON text of the message body.
 */
public class SwMessage implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String msgid;
	
	public long timestamp;
	
	public String from_uid;
	
	public String to_uid;
	
	/**
	 * JSON text rather than an object; it must be parsed before its fields can be used.
	 */
	public String msgbody;
	
	public boolean isUnread;
	
	public boolean isAcked;
	
	public boolean isListened;

}
