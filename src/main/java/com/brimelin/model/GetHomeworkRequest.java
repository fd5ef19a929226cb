/*
 * Carries a user id and a date as text.
 */
package com.brimelin.model;

/**
 * Asks for the homework of one user on one date (yyyy-MM-dd).
 */
public class GetHomeworkRequest {

	private int userId;
	/**
	 * Kept as given; nothing here checks that it follows yyyy-MM-dd or that it is a real date.
	 */
	private String dateStr;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
}
