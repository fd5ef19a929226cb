/*
 * Carries a status code and the reply result as one string.
 */
package com.brimelin.model;

/**
 * Status code and the reply result, one comma-separated entry per option.
 */
public class GetNotificationReplyResultResponse {

	private int res;
	/**
	 * A single comma-separated string; the reader must split it to get one entry per option.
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
