/*
 * Names the user and the notice to store, plus a type.
 */
package com.brimelin.model;

/**
 * Stores a notice of a user. type is set but the web service sends its own.
 */
public class StoreNotificationRequest {

	private int userId;
	private int notifyId;
	/**
	 * type has a setter only, so getters expose just userId and notifyId.
	 */
	private int type;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
