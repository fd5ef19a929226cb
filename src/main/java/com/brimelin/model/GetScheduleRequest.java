/*
 * Carries a user id and a date string.
 */
package com.brimelin.model;

/**
 * Asks for the schedule of one user in the month of dateStr.
 */
public class GetScheduleRequest {

	private int userId;
	/**
	 * Only its month matters according to the class comment. The string is stored unchecked.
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
