/*
 * Response carrying a call_id string besides the base code, data and message.
 */
package com.talribex.swingers.model.response;

public class CallEndResponse extends HttpResponse {
	private static final long serialVersionUID = 1L;
	
	private String call_id;
	
	public String getCall_id() {
		return call_id;
	}
	
	public void setCall_id(String call_id) {
		this.call_id = call_id;
	}
	
}
