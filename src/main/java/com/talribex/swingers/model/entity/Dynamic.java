package com.talribex.swingers.model.entity;

/**
 * One item of the dynamic feed. dnm_type picks the view (2 is a banner); the forbid flags are the
 * author's privacy limits. isLiked is worked out on the device.
 */
public class Dynamic implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public int dnm_type;
	
	public String dnm_content;
	
	public User dnm_user;
	
	public double dnm_lat;
	
	public double dnm_lng;
	
	/**
	 * Seconds; multiply by 1000 before using it with Java's millisecond time APIs.
	 */
	public long dnm_ctime;//发布时间(秒)
	
	public DynamicTimeline ext_timeline;
	
	public Banner ext_banner;
	
	public boolean forbid_free;
	
	public boolean forbid_noverify;
	
	public boolean isLiked;

}
