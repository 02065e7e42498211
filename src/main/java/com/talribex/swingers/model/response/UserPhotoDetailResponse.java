/*
 * Response carrying a User, a list of PhotoDetail entries, a my_photo_count count, an apply status
 * code and a see_uid string.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.PhotoDetail;
import com.talribex.swingers.model.entity.User;

import java.util.List;

public class UserPhotoDetailResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;

	private User user;
	
	/**
	 * Kept apart from the size of photos; this class never compares the two.
	 */
	private int my_photo_count;
	
	/**
	 * A plain int with no named values in this class; it defaults to 0 until setApply_status runs.
	 */
	private int apply_status;
	
	private String see_uid;
	
	private List<PhotoDetail> photos;

	public int getApply_status() {
		return apply_status;
	}

	public int getMy_photo_count() {
		return my_photo_count;
	}

	public List<PhotoDetail> getPhotos() {
		return photos;
	}

	public String getSee_uid() {
		return see_uid;
	}

	public User getUser() {
		return user;
	}

	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}

	public void setMy_photo_count(int my_photo_count) {
		this.my_photo_count = my_photo_count;
	}

	public void setPhotos(List<PhotoDetail> photos) {
		this.photos = photos;
	}

	public void setSee_uid(String see_uid) {
		this.see_uid = see_uid;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	
}
