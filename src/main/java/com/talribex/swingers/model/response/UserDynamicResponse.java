/*
 * Response carrying a User together with a list of Dynamic items and a cursor string, each null
 * until its setter runs.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.User;

import java.util.List;

public class UserDynamicResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	private String cursor;
	
	private List<Dynamic> list;
	
	private User user;

	public String getCursor() {
		return cursor;
	}

	public List<Dynamic> getList() {
		return list;
	}

	public User getUser() {
		return user;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setList(List<Dynamic> list) {
		this.list = list;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
