package com.talribex.swingers.model.entity;

/**
 * One privilege row of the VIP or verification screens.
 */
public class Privilege implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String title;
	
	public String details;

}
