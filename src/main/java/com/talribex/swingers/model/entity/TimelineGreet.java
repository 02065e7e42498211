/*
 * Records one greeting on a timeline post, tying the greeting user, text, time and source to that
 * post.
 */
package com.talribex.swingers.model.entity;

public class TimelineGreet implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public User user;
	
	public long ctime;//评论操作的时间
	
	public String greet_id;//打招呼的id
	
	public String content;//打招呼的内容
	
	public Timeline timeline;
	
	public String source;
}
