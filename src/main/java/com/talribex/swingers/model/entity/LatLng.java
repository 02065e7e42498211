/*
 * Holds one latitude/longitude pair as plain mutable fields, Serializable so it can travel inside
 * RealTimeLocations.
 */
package com.talribex.swingers.model.entity;

import java.io.Serializable;

/**
 * A point in degrees.
 */
public class LatLng implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public double latitude;
	
	public double longitude;
	
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
