/*
 * Holds a voice-access reply on top of HttpResponse: a uid string and three integer counters
 * (waiting, can_insert and inserted), each read and written through plain getters and setters.
 */
package com.talribex.swingers.model.response;

public class VoiceAccessResponse extends HttpResponse {
	private static final long serialVersionUID = 1L;
	private String uid;
	private int waiting;
	private int can_insert;
	private int inserted;

	public int getCanInsert() {
		return can_insert;
	}

	public int getInserted() {
		return inserted;
	}

	public String getUid() {
		return uid;
	}

	public int getWaiting() {
		return waiting;
	}

	public void setCanInsert(int canInsert) {
		this.can_insert = canInsert;
	}

	public void setInserted(int inserted) {
		this.inserted = inserted;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWaiting(int waiting) {
		this.waiting = waiting;
	}

}
