/*
 * Holds one schedule entry.
 */
package com.brimelin.model;

/**
 * One schedule entry.
 */
public class ScheduleData {

	private int scheduleId;
	/**
	 * Named dataStr, not dateStr, and it has a setter only. Only content can be read back through
	 * this class.
	 */
	private String dataStr;
	private String content;

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
