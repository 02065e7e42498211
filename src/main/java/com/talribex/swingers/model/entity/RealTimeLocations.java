package com.talribex.swingers.model.entity;

import java.io.Serializable;

/**
 * The last known device location and when it was taken.
 */
public class RealTimeLocations implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A fix older than this is located again.
	 */
	private static final long VALID_MILLIS = 10 * 60 * 1000L;
	
	public double lat;
	
	public double lng;
	
	public LatLng latlng;
	
	public String province;
	
	public String city;
	
	public long locateTimeInMills;
	
	/**
	 * True when there is no fix yet or it is older than VALID_MILLIS.
	 */
	public boolean isNeedLocate() {
		// Exactly 0,0 counts as having no fix, so a real fix at that point is located again on
		// every call.
		return (lat == 0 && lng == 0)
				|| System.currentTimeMillis() - locateTimeInMills > VALID_MILLIS;
	}
	
	/**
	 * The province without its 省/市 suffix, e.g. "广东省" gives "广东".
	 */
	public String getPureProvince() {
		return trimSuffix(province, "省", "市");
	}
	
	/**
	 * The city without its 市 suffix, e.g. "广州市" gives "广州".
	 */
	public String getPureCity() {
		return trimSuffix(city, "市");
	}
	
	private static String trimSuffix(String name, String... suffixes) {
		if (name == null) {
			return null;
		}
		for (String suffix : suffixes) {
			// The name must be longer than the suffix, so "市" on its own stays "市". Only the first
			// suffix that matches is removed, e.g. "北京市" gives "北京".
			if (name.length() > suffix.length() && name.endsWith(suffix)) {
				return name.substring(0, name.length() - suffix.length());
			}
		}
		return name;
	}
}
