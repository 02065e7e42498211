/*
 * Response carrying an email_code string besides the base code, data and message fields.
 */
package com.talribex.swingers.model.response;

public class GetVerifyCodeResponse extends HttpResponse {

	private static final long serialVersionUID = 4946390595126240696L;

	private String email_code;

	public String getEmail_code() {
		return email_code;
	}

	public void setEmail_code(String email_code) {
		this.email_code = email_code;
	}
}
