/*
 * Response carrying a list of Act items plus last_act_id and my_act_id strings, alongside the base
 * fields.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Act;

import java.util.List;

public class NearbyActsResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	private List<Act> acts;
	
	/**
	 * Stored as given; nothing here checks it against the entries in acts.
	 */
	private String last_act_id;
	
	private String my_act_id;

	public List<Act> getActs() {
		return acts;
	}

	public String getLast_act_id() {
		return last_act_id;
	}

	public String getMy_act_id() {
		return my_act_id;
	}

	public void setActs(List<Act> acts) {
		this.acts = acts;
	}
	
	public void setLast_act_id(String last_act_id) {
		this.last_act_id = last_act_id;
	}

	public void setMy_act_id(String my_act_id) {
		this.my_act_id = my_act_id;
	}
}
