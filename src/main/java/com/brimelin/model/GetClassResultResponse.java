/*
 * Holds a reply made of an int status code and a list of class results, with plain getters and
 * setters; toString prints both after the inherited Object string.
 */
package com.brimelin.model;

import java.util.List;

public class GetClassResultResponse {

	private int res; 
	private List<ClassResult> resultList;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public List<ClassResult> getResultList() {
		return resultList;
	}

	public void setResultList(List<ClassResult> resultList) {
		this.resultList = resultList;
	}

	@Override
	public String toString() {
		return "GetClassResultResponse ( " + super.toString() + "    res = " + res + "    resultList = "
		+ resultList + "     )";
	}
}
