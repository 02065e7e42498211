/*
 * A plain Serializable holder of the stranger search values: sex type, an age range and region
 * names.
 */
package com.talribex.swingers.model.entity;

/**
 * Filter for the stranger list.
 */
public class StrangerCondition implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public int type;
	
	public int minAge;
	
	public int maxAge;
	
	public String province;
	
	public String city;
	
	public String area;

}
