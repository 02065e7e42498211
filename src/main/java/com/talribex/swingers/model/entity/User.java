/*
 * Profile of one user as public fields on top of BaseUser. Its helpers turn the stored province,
 * city, orientation, verify level and VIP level into display text or flags. clone is widened to
 * public and delegates to the superclass.
 */
package com.talribex.swingers.model.entity;

public class User extends BaseUser implements Cloneable {
	
	public static class SexOrientation {
		
		public static final int HOMOSEXUAL = 0;//同性恋

		public static final int HETEROSEXUAL = 1;//异性恋

		public static final int BISEXUAL = 2;//双性恋
		
	}
	
	private static final long serialVersionUID = 1L;
	
	public String account;
	
	public String area;
	
	public String bg_image_url;
	
	public long active_time;
	
	public String city;
	
	public int credit_point;
	
	public String easemob_account;
	
	public String easemob_pwd;
	
	public String email;
	
	public boolean email_verify;
	
	public int energy_cur;
	
	public int energy_max;
	
	public int exp_cur;
	
	public int exp_need;
	
	public int f_age;
	
	public String home_area;
	
	public String home_city;
	
	public String home_province;
	
	public boolean is_friend;
	
	public boolean is_grow_up;
	
	public String language;
	
	public double lat;
	
	public double lng;
	
	public int lv;
	
	public int m_age;
	
	public String m_born;

	public String m_edu;
	
	public boolean m_smoke;
	
	public String m_tall;
	
	public String m_weight;
	
	public String m_work;
	
	public int photo_count;
	
	public String province;
	
	public long pt;
	
	public String qq;

	public String reg_date;
	
	/**
	 * Holds one of the SexOrientation ints; getSexOrientationText turns it into a label.
	 */
	public int sexual_ori;
	
	public String wechat;
	
	public long update_at;
	
	public int verify_lv;
	
	public long verify_valid_day;
	
	public int vip_lv;
	
	public long vip_valid_day;

	public int timeline_count;

	public int unread_greet_count;
	
	public Partner partner;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * Joins province and city with a space, shows them once when they are equal, and never returns
	 * null. For example "A"/"B" gives "A B", "A"/"A" gives "A", null/"B" gives "B", "A"/null gives
	 * "A", and both null give "".
	 */
	public String getProvinceCity() {
		String provinceCity= null;
		// Equal names are shown once rather than as "X X".
		if(province != null && province.equals(city)){
			provinceCity = city;
		}else{
			provinceCity = province;
			if(provinceCity != null && city != null){
				provinceCity += " " + city;
			}else if(provinceCity == null){
				provinceCity = city;
			}
		}
		// A null result becomes an empty string, so callers can display it directly.
		return null == provinceCity ? "" : provinceCity;
	}
	
	/**
	 * Returns the Chinese label for an orientation code; any other value, such as 3 or -1, yields
	 * an empty string.
	 */
	public static String getSexOrientationText(int value) {
		switch (value) {
		case SexOrientation.HOMOSEXUAL:
			return "同性恋";
		case SexOrientation.HETEROSEXUAL:
			return "异性恋";
		case SexOrientation.BISEXUAL:
			return "双性恋";
		default:
			break;
		}
		return "";
	}
	
	/**
	 * Any positive verify_lv counts as verified; zero or a negative value does not.
	 */
	public boolean isVerify() {
		return verify_lv > 0;
	}
	
	/**
	 * Any positive vip_lv counts as VIP; zero or a negative value does not.
	 */
	public boolean isVip() {
		return vip_lv > 0;
	}
}
