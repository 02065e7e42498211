/*
 * Extends UsersResponse with a total page count, which stays 0 until setTotalPage runs.
 */
package com.talribex.swingers.model.response;

public class SameCityUserResponse extends UsersResponse {
	
	private static final long serialVersionUID = 1L;
	
	private int total_page;

	public int getTotalPage() {
		return total_page;
	}

	public void setTotalPage(int total_page) {
		this.total_page = total_page;
	}
	
}
