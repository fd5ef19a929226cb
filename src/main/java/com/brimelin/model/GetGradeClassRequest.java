/*
 * Carries a single school id as a request value; toString appends it to the inherited Object
 * string.
 */
package com.brimelin.model;

public class GetGradeClassRequest{
	
	private int schooleId;

	public int getSchooleId() {
		return schooleId;
	}

	public void setSchooleId(int schooleId) {
		this.schooleId = schooleId;
	}

	@Override
	public String toString() {
		return "GetGradeClassRequest ( " + super.toString() + "    schooleId = " + schooleId + "     )";
	}

	
}
