/*
 * Holds the records as an array. getPayments returns that array as it is held, or null when the
 * response had no payments.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Payment;

/**
 * The user's payment records.
 */
public class PaymentResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	private Payment[] payments;
	
	public Payment[] getPayments() {
		return payments;
	}

}
