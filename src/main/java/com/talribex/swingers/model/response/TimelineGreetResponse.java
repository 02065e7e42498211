/*
 * Response carrying a list of TimelineGreet entries, each tying a greeting to its post, plus a
 * cursor string.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.TimelineGreet;

import java.util.List;

public class TimelineGreetResponse  extends HttpResponse {

	private static final long serialVersionUID = 4015424135729634289L;

	private String cursor;

	private List<TimelineGreet> list;

	public String getCursor() {
		return cursor;
	}

	public List<TimelineGreet> getList() {
		return list;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setList(List<TimelineGreet> list) {
		this.list = list;
	}
}
