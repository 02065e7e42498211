package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Privilege;

import java.util.List;

/**
 * The privileges listed on the VIP or verification screens.
 */
public class PrivilegeResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null, not empty, when the JSON has no privileges key.
	 */
	private List<Privilege> privileges;
	
	public List<Privilege> getPrivileges() {
		return privileges;
	}

}
