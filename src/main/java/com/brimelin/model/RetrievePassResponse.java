/*
 * Carries a status code and the message or password text.
 */
package com.brimelin.model;

/**
 * Status code and, on success, the password in info.
 */
public class RetrievePassResponse {

	private int res;
	/**
	 * Its meaning depends on res: it holds the password only on success.
	 */
	private String info;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
