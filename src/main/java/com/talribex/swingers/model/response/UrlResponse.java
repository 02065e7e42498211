package com.talribex.swingers.model.response;

/**
 * Response carrying one url, e.g. the address of a photo.
 */
public class UrlResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the JSON carries no url, e.g. on an error code.
	 */
	private String url;
	
	public String getUrl() {
		return url;
	}

}
