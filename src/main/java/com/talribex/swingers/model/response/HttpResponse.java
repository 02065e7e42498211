/*
 * Base response holding a numeric code, a raw data string and a message. Code 0 means success, and
 * subclasses add their own typed fields.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.IEntity;

public class HttpResponse implements IEntity {
	
	/**
	 * Non-zero codes for specific failures; LOGIN_EXPIRED has the same value, 405, as
	 * CODE_LOGIN_EXPIRED.
	 */
	public static class Error {
		
		public static final int SERVER_ERROR = 400;
		
		public static final int NO_DATA = 401;
		
		public static final int LOGIN_EXPIRED = 405;
		
		public static final int CHARM_LIMIT = 406;
		
		public static final int ENERGY_LIMIT = 407;
		
		public static final int CREDIT_LIMIT = 408;
		
		public static final int VERIFY_LIMIT = 409;
		
		public static final int VIP_LIMIT = 410;
		
		public static final int LOSE_CONTACT = 411;
		
		public static final int FILL_USER_INFO = 412;
		
		public static final int NEARBY_SETTING =4001;
	}

	public static final int CODE_OK = 0;
	
	/**
	 * 403 has no matching entry in Error.
	 */
	public static final int CODE_CONDITION_FAILED = 403;
	
	public static final int CODE_LOGIN_EXPIRED = 405;
	
	private static final long serialVersionUID = 4015424135729634289L;
	
	/**
	 * Null-safe success check: a null response counts as failed rather than throwing.
	 */
	public static boolean isResponseOk(HttpResponse response) {
		return response != null && response.isOk();
	}
	
	private int code;
	
	private String data;
	
	private String msg;
	
	public int getCode() {
		return code;
	}
	
	public String getData() {
		return data;
	}
	
	public String getMsg() {
		return msg;
	}
	
	/**
	 * Only code 0 counts as success, and because int defaults to 0, a fresh instance reports ok
	 * until setCode changes it.
	 */
	public boolean isOk() {
		return this.code == CODE_OK;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	/**
	 * Subclasses may override this to parse the raw string, as AppHostResponse does; an override
	 * must call super to keep data stored.
	 */
	public void setData(String data) {
		this.data = data;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
