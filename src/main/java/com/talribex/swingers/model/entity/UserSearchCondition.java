/*
 * Holds user search filters: a type, an age range, and a province and city.
 */
package com.talribex.swingers.model.entity;

public class UserSearchCondition implements IEntity {
	
	/**
	 * Page numbering for searches starts at 1.
	 */
	public static final int START_PAGE = 1;
	
	private static final long serialVersionUID = 1L;
	
	public int type;
	
	public int minAge;
	
	public int maxAge;
	
	public String province;
	
	public String city;

}
