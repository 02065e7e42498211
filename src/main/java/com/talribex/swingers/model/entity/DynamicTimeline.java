package com.talribex.swingers.model.entity;

/**
 * The timeline post carried by a Dynamic, with its like and comment counts.
 */
public class DynamicTimeline extends Timeline {
	
	private static final long serialVersionUID = 1L;
	
	public int like_count;
	
	public int comment_count;

}
