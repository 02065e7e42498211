/*
 * Response carrying a list of visitor users and a cursor string, on top of the code, data and
 * message fields of HttpResponse.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.User;

import java.util.List;

public class ActVisitorResponse extends HttpResponse {

	private static final long serialVersionUID = 1L;
	
	private String cursor;
	
	private List<User> visitors;

	public String getCursor() {
		return cursor;
	}

	public List<User> getVisitors() {
		return visitors;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setVisitors(List<User> visitors) {
		this.visitors = visitors;
	}

}
