package com.talribex.swingers.model.response;

/**
 * Response of the app certificate request; only code and msg are read.
 */
public class AppCertResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;

}
