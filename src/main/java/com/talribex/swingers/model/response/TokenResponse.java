/*
 * Response carrying one upload_token string, read through getUploadToken and null until set.
 */
package com.talribex.swingers.model.response;

public class TokenResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	private String upload_token;
	
	public String getUploadToken() {
		return upload_token;
	}
	
	public void setUploadToken(String upload_token) {
		this.upload_token = upload_token;
	}
}
