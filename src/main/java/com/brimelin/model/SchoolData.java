/*
 * Holds one school's id and name.
 */
package com.brimelin.model;

/**
 * One school of the school list.
 */
public class SchoolData {

	/**
	 * The id that requests carry; the name is only for display.
	 */
	private int schoolId;
	private String schoolName;

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
