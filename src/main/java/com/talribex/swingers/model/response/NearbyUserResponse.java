/*
 * Response carrying a list of User entries and a cursor string, on top of the base code, data and
 * message.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.User;

import java.util.List;

public class NearbyUserResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	private String cursor;
	
	private List<User> users;

	public String getCursor() {
		return cursor;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}
}
