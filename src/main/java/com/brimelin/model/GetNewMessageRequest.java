/*
 * Carries only the user id; it reads 0 until set.
 */
package com.brimelin.model;

/**
 * Asks for the new messages of one user.
 */
public class GetNewMessageRequest {

	private int userId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
