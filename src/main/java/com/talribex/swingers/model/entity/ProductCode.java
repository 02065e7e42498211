package com.talribex.swingers.model.entity;

/**
 * The payment the server creates for a product; it is handed to the view as received.
 */
public class ProductCode implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The code the user gives with the payment made in the outside payment app.
	 */
	public String code;

}
