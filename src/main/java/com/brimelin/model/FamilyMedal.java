/*
 * Holds one medal: its title, its result text, its kind and its creation time.
 */
package com.brimelin.model;

/**
 * One medal: type 0 gold, 1 silver.
 */
public class FamilyMedal {

	private int id;
	private String title;
	private String result;
	/**
	 * Only 0 and 1 have a meaning, but the int accepts anything. A medal whose type was never set
	 * reads 0 and so looks gold.
	 */
	private int type;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
