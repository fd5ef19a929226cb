/*
 * Holds one survey option: its id, title and answer count.
 */
package com.brimelin.model;

/**
 * One option of a survey notice, with the number of answers that chose it.
 */
public class NotificationOption {

	private int optionId;
	private String title;
	/**
	 * An int stored as given; it reads 0 until set and is never checked against the other options.
	 */
	private int count;

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
