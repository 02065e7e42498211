package com.talribex.swingers.model.entity;

/**
 * One entry of the "me" page configuration sent with the login; it is kept as received.
 */
public class MeConfig implements IEntity {
	
	/**
	 * With no fields, Gson keeps none of the entry's JSON keys.
	 */
	private static final long serialVersionUID = 1L;

}
