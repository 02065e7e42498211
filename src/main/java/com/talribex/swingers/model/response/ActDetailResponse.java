/*
 * getAct returns the act parsed from the response, or null when the response carried none.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Act;

/**
 * Response carrying one act.
 */
public class ActDetailResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	private Act act;
	
	public Act getAct() {
		return act;
	}

}
