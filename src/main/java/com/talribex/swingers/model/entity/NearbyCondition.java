package com.talribex.swingers.model.entity;

/**
 * Filter for the nearby users, dynamics and acts; the public fields go out as request parameters.
 */
public class NearbyCondition implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public int sex_type;//性别类型位
	
	public int distance;//距离(公里)
	
	public long last_seconds;//活跃时间(秒)
	
	public int count;
	
	/**
	 * The field names become the request parameter names, so renaming a field changes the request.
	 */
	public double lat;
	
	public double lng;
	
	public String cursor;

}
