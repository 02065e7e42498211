package com.talribex.swingers.model.entity;

/**
 * Options for the in-app image chooser.
 */
public class ImageChooseParam implements IEntity {
	
	/**
	 * Stored copies only deserialize while this value stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	public int maxChoose;
	
	public boolean enableGif;
	
	public String confirmText;

}
