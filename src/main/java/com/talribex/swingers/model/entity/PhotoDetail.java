package com.talribex.swingers.model.entity;

/**
 * A photo of another user's album; destroyed is set once a burn-after-viewing photo was seen.
 */
public class PhotoDetail implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String pid;
	
	public String info;
	
	public boolean destroyed;

}
