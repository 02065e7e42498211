/*
 * Response carrying a chat account name and password, exposed through camel-case accessors over
 * snake_case fields.
 */
package com.talribex.swingers.model.response;

public class EaseMobRegistResponse extends HttpResponse {

	private static final long serialVersionUID = 1L;

	private String easemob_account;

	private String easemob_pwd;

	public String getEasemobAccount() {
		return easemob_account;
	}

	public String getEasemobPwd() {
		return easemob_pwd;
	}

	public void setEasemobAccount(String easemob_account) {
		this.easemob_account = easemob_account;
	}

	public void setEasemobPwd(String easemob_pwd) {
		this.easemob_pwd = easemob_pwd;
	}
}
