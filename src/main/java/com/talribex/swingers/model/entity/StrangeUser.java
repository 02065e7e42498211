package com.talribex.swingers.model.entity;

/**
 * A stranger offered for inviting, reached by QQ.
 */
public class StrangeUser implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String uid;
	
	public String qq;
	
	public String nickname;
	
	public int age;
	
	public int type;//性别类型
	
	public String province;
	
	public String city;
	
	public String area;
	
	public String job;

}
