package com.talribex.swingers.model.entity;

/**
 * A payment record; status 0, 1 and 2 are shown as different states.
 */
public class Payment implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String product_name;
	
	/**
	 * A price in yuan, kept as a string and not parsed here.
	 */
	public String product_price;//元
	
	public String ctime;
	
	public String des;
	
	public int status;

}
