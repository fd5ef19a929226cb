/*
 * Carries a status code and the homework text. content stays null until set, even when res is set.
 */
package com.brimelin.model;

/**
 * Status code and the homework text.
 */
public class GetHomeworkResponse {

	private int res;
	private String content;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
