/*
 * Holds a reply made of an int status code and a list of schools, with plain getters and setters;
 * toString prints both after the inherited Object string.
 */
package com.brimelin.model;

import java.util.List;

public class GetSchoolListResponse {

	private int res; 
	private List<SchoolData> schoolList;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public List<SchoolData> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<SchoolData> schoolList) {
		this.schoolList = schoolList;
	}

	@Override
	public String toString() {
		return "GetSchoolListResponse ( " + super.toString() + "    res = " + res + "    schoolList = "
		+ schoolList + "     )";
	}
}
