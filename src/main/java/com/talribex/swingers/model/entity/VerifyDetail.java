/*
 * Carries the id, status, guide text and expiry date of one verification record.
 */
package com.talribex.swingers.model.entity;

public class VerifyDetail implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String verify_id;
	
	public int verify_status;
	
	public String verify_guide;
	
	public String verify_expire_date;

}
