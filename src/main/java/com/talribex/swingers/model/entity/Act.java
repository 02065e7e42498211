package com.talribex.swingers.model.entity;

/**
 * A party published by a user. Times are in seconds; a lat/lng of 0 means the place is unknown.
 * The age conditions and options are sent back as they are when the act is saved.
 */
public class Act implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String act_id;
	
	public String title;
	
	public String picture;
	
	public double lat;
	
	public double lng;
	
	/**
	 * Seconds, not milliseconds: multiply by 1000 before comparing with
	 * System.currentTimeMillis().
	 */
	public long end_time;//结束时间(秒)
	
	public long valid_seconds;//有效时长(秒)
	
	public User sponsor;//发起人
	
	public int cond_m_age_min;
	
	public int cond_m_age_max;
	
	public int cond_f_age_min;
	
	public int cond_f_age_max;
	
	public int cond_couple_m_age_min;
	
	public int cond_couple_m_age_max;
	
	public int cond_couple_f_age_min;
	
	public int cond_couple_f_age_max;
	
	public int option_partner;//与伴侣一起参加
	
	public int option_push;//推送
	
	public int option_refuse_no_pay;//拒绝非会员
	
	public int option_refuse_no_verify;//拒绝未认证

}
