/*
 * Carries a thumbnail's on-screen bounds between components as a Parcelable. The parcel
 * constructor reads the four ints in the order writeToParcel writes them, and CREATOR rebuilds
 * instances on the receiving side.
 */
package com.talribex.swingers.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen rectangle of the thumbnail a photo viewer opens from, for the zoom transition.
 */
public class DragPhotoParam implements Parcelable {
	
	public int left;
	
	public int top;
	
	public int width;
	
	public int height;
	
	public DragPhotoParam() {
	}
	
	protected DragPhotoParam(Parcel in) {
		// The reads must keep writeToParcel's order: left, top, width, height. Changing the order
		// or adding a field on one side only would shift every value that follows.
		left = in.readInt();
		top = in.readInt();
		width = in.readInt();
		height = in.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(left);
		dest.writeInt(top);
		dest.writeInt(width);
		dest.writeInt(height);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<DragPhotoParam> CREATOR = new Creator<DragPhotoParam>() {
		@Override
		public DragPhotoParam createFromParcel(Parcel in) {
			return new DragPhotoParam(in);
		}
		
		@Override
		public DragPhotoParam[] newArray(int size) {
			return new DragPhotoParam[size];
		}
	};
}
