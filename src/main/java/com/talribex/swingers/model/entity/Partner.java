package com.talribex.swingers.model.entity;

/**
 * The partner of a couple account, or a partner account bound to the user. relation and
 * account_type come with the partner; the rest is a User.
 */
public class Partner extends User {
	
	/**
	 * Versioned apart from User, so each class's serialized form changes on its own.
	 */
	private static final long serialVersionUID = 1L;
	
	public int relation;//关系
	
	public int account_type;//0 资料, 1 绑定的账号

}
