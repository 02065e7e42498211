/*
 * Response whose setData also pulls a host value out of the raw data when that data is a JSON
 * array.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppHostResponse extends HttpResponse {
	
	private static final long serialVersionUID = 1L;

	private String host;
	
	public String getHost() {
		return host;
	}
	
	/**
	 * The raw string is stored first, then "host" is read from the first array element; optString
	 * yields "" when the key is missing. An empty array, non-array text or a parse error leaves
	 * host unchanged.
	 */
	@Override
	public void setData(String data) {
		super.setData(data);

		// The bracket check skips parsing for JSON objects and other text.
		if (data != null && data.startsWith("[") && data.endsWith("]")) {
			try {
				JSONArray array = new JSONArray(data);
				if (array.length() > 0) {
					JSONObject json = array.getJSONObject(0);
					setHost(json.optString("host"));
				}
			} catch (Exception e) {
				LogUtils.logDebug("mfx", e.toString());
			}
		}
	}
	
	public void setHost(String host) {
		this.host = host;
	}
}
