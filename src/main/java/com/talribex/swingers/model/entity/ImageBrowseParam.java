/*
 * Packs the viewer's options into a Parcelable for an Intent. writeToParcel writes the uri, the
 * thumbnail, the drag rectangle, two flags, the source type and four id strings, and the parcel
 * constructor reads them back in exactly that order. The nested Uri and DragPhotoParam objects go
 * through their own parcel code, each loaded with its class's loader.
 */
package com.talribex.swingers.model.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a full-screen image viewer shows: the image, its thumbnail and start rectangle, whether it
 * burns after viewing, and the chat message or user it came from.
 */
public class ImageBrowseParam implements Parcelable {
	
	public Uri uri;
	
	public Uri thumbnailUri;
	
	public DragPhotoParam dragPhotoParam;
	
	public boolean hasTimer;//阅后即焚计时
	
	public boolean isRemoveWhenFinish;//看完删除
	
	public int imageSourceType;//1 相册, 2 聊天
	
	public String msgId;
	
	public String tuid;
	
	public String eSenderUid;
	
	public String eToUid;
	
	public ImageBrowseParam() {
	}
	
	protected ImageBrowseParam(Parcel in) {
		// A null uri written by writeParcelable reads back as null here, so an absent thumbnail or
		// rectangle survives the round trip.
		uri = in.readParcelable(Uri.class.getClassLoader());
		thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
		dragPhotoParam = in.readParcelable(DragPhotoParam.class.getClassLoader());
		// Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
		// reads back as true.
		hasTimer = in.readByte() != 0;
		isRemoveWhenFinish = in.readByte() != 0;
		imageSourceType = in.readInt();
		msgId = in.readString();
		tuid = in.readString();
		eSenderUid = in.readString();
		eToUid = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(uri, flags);
		dest.writeParcelable(thumbnailUri, flags);
		dest.writeParcelable(dragPhotoParam, flags);
		dest.writeByte((byte) (hasTimer ? 1 : 0));
		dest.writeByte((byte) (isRemoveWhenFinish ? 1 : 0));
		dest.writeInt(imageSourceType);
		dest.writeString(msgId);
		dest.writeString(tuid);
		dest.writeString(eSenderUid);
		dest.writeString(eToUid);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<ImageBrowseParam> CREATOR = new Creator<ImageBrowseParam>() {
		@Override
		public ImageBrowseParam createFromParcel(Parcel in) {
			return new ImageBrowseParam(in);
		}
		
		@Override
		public ImageBrowseParam[] newArray(int size) {
			return new ImageBrowseParam[size];
		}
	};
}
