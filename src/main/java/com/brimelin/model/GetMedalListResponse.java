/*
 * Holds a reply made of an int status code and a list of family medals, with plain getters and
 * setters; toString prints both after the inherited Object string.
 */
package com.brimelin.model;

import java.util.List;

public class GetMedalListResponse {
	
	private int res; 
	private List<FamilyMedal> medalList;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public List<FamilyMedal> getMedalList() {
		return medalList;
	}

	public void setMedalList(List<FamilyMedal> medalList) {
		this.medalList = medalList;
	}

	@Override
	public String toString() {
		return "GetMedalListResponse ( " + super.toString() + "    res = " + res + "    medalList = "
		+ medalList + "     )";
	}
}
