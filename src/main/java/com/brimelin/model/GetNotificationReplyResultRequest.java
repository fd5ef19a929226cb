/*
 * Names the user, the notice and a type.
 */
package com.brimelin.model;

/**
 * Asks for the reply result of a survey notice.
 */
public class GetNotificationReplyResultRequest {

	private int userId;
	private int notiId;
	/**
	 * Carried as given with no range check; it reads 0 until set.
	 */
	private int type;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getNotiId() {
		return notiId;
	}

	public void setNotiId(int notiId) {
		this.notiId = notiId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
