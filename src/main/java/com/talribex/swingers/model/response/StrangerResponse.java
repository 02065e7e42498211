/*
 * Response carrying a list of StrangeUser entries and a cursor string; both stay null until they
 * are assigned.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.StrangeUser;

import java.util.List;

public class StrangerResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	private String cursor;
	
	private List<StrangeUser> users;

	public String getCursor() {
		return cursor;
	}

	public List<StrangeUser> getUsers() {
		return users;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setUsers(List<StrangeUser> users) {
		this.users = users;
	}
}
