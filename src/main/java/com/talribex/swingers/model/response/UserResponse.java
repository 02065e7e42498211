package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.User;

/**
 * Response carrying one user, e.g. the current user after an update.
 */
public class UserResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the JSON carries no user, e.g. on an error code.
	 */
	private User user;
	
	public User getUser() {
		return user;
	}

}
