package com.talribex.swingers.model.entity;

/**
 * A banner in the dynamic feed: the image to show, the url it opens and the kind of target.
 */
public class Banner implements IEntity {
	
	/**
	 * Serialized copies only load while this value stays the same.
	 */
	private static final long serialVersionUID = 1L;
	
	public String image_url;
	
	public String url;
	
	public int type;

}
