/*
 * Carries the user id with the old and new passwords.
 */
package com.brimelin.model;

/**
 * Password change of one user.
 */
public class ModifyPasswordRequest {

	private int userId;
	/**
	 * Both passwords are stored as given. Nothing here compares them or checks their length.
	 */
	private String oldPassWord;
	private String newPassWord;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getOldPassWord() {
		return oldPassWord;
	}

	public void setOldPassWord(String oldPassWord) {
		this.oldPassWord = oldPassWord;
	}

	public String getNewPassWord() {
		return newPassWord;
	}

	public void setNewPassWord(String newPassWord) {
		this.newPassWord = newPassWord;
	}
}
