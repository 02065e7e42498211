/*
 * Response carrying a list of Dynamic items and a cursor string, on top of the base code, data and
 * message.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Dynamic;

import java.util.List;

public class DynamicResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	private String cursor;
	
	private List<Dynamic> list;

	public String getCursor() {
		return cursor;
	}

	public List<Dynamic> getList() {
		return list;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setList(List<Dynamic> list) {
		this.list = list;
	}
}
