/*
 * Holds a reply made of an int status code and a list of grade-class entries, exposed through
 * plain getters and setters; toString prints both after Object's own string.
 */
package com.brimelin.model;

import java.util.List;

public class GetGradeClassResponse {
	
	private int res; 
	private List<GradeClassData> gradeclassList;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public List<GradeClassData> getGradeclassList() {
		return gradeclassList;
	}

	public void setGradeclassList(List<GradeClassData> gradeclassList) {
		this.gradeclassList = gradeclassList;
	}

	@Override
	public String toString() {
		return "GetGradeClassResponse ( " + super.toString() + "    res = " + res + "    gradeclassList = "
		+ gradeclassList + "     )";
	}
}
