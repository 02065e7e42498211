package com.talribex.swingers.model.entity;

/**
 * A product that can be bought; its name and price are those its orders (Payment) show.
 */
public class Product implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String product_id;
	
	public String product_name;
	
	/**
	 * A price in yuan kept as a string, like Payment.product_price.
	 */
	public String product_price;//元

}
