package com.talribex.swingers.model.entity;

/**
 * A photo of the user's own album; status is its review state (0, 1, 2) and info the review note.
 */
public class Photo implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String pid;
	
	public String url;
	
	/**
	 * Kept as the string received, not parsed into a time.
	 */
	public String mtime;
	
	public int status;
	
	public String info;

}
