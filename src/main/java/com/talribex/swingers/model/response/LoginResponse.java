/*
 * Response carrying a token string, a User and an array of MeConfig entries.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.MeConfig;
import com.talribex.swingers.model.entity.User;

public class LoginResponse extends HttpResponse {
	
	private static final long serialVersionUID = 4946390595126240696L;
	
	/**
	 * The array is stored and returned by reference, so callers share it with this response.
	 */
	private MeConfig[] me_config;
	
	private String token;
	
	private User user;
	
	public MeConfig[] getMeConfig() {
		return me_config;
	}
	
	public String getToken() {
		return token;
	}
	
	public User getUser() {
		return user;
	}

	public void setMeConfig(MeConfig[] meConfigs) {
		this.me_config = meConfigs;
	}
	
	public void setToken(String token) {
		this.token = token;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
}
