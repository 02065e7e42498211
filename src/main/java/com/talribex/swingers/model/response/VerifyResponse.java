/*
 * Response wrapping one VerifyDetail, which carries the verification id, status, guide text and
 * expiry date.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.VerifyDetail;

public class VerifyResponse extends HttpResponse {

	private static final long serialVersionUID = 1L;
	
	private VerifyDetail verify;
	
	public VerifyDetail getVerify() {
		return verify;
	}

	public void setVerify(VerifyDetail verify) {
		this.verify = verify;
	}
	
}
