package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.User;

import java.util.List;

/**
 * One page of users; paging is by page number in the request.
 */
public class UsersResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null, not empty, when the JSON has no users key.
	 */
	private List<User> users;
	
	public List<User> getUsers() {
		return users;
	}

}
