/*
 * Holds one class result as a title, a result text and a creation time, all strings kept as given;
 * id can be set but has no getter.
 */
package com.brimelin.model;

/**
 * One class result.
 */
public class ClassResult {

	private int id;
	private String title;
	private String result;
	/**
	 * Kept as text exactly as set; nothing here parses it or checks its format.
	 */
	private String createTime;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
