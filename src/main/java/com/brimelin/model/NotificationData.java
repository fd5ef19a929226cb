/*
 * Holds one notice: its id, title, content, date, kind, the title of the reply, and the options to
 * choose from.
 */
package com.brimelin.model;

import java.util.List;

/**
 * One notice: plain (type 0), single choice (1), multiple choice (2), answered (100) or read (101), with its options.
 */
public class NotificationData {

	private int notiId;
	private String title;
	private String content;
	/**
	 * Kept as text as given; nothing here checks its format.
	 */
	private String dateStr;
	/**
	 * An unset notice reads 0, the plain kind; values outside the listed ones are accepted
	 * unchecked.
	 */
	private int type;
	private String replyTitle;
	/**
	 * Null until set and stored by reference. Plain notices may carry no options at all.
	 */
	private List<NotificationOption> options;

	public int getNotiId() {
		return notiId;
	}

	public void setNotiId(int notiId) {
		this.notiId = notiId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReplyTitle() {
		return replyTitle;
	}

	public void setReplyTitle(String replyTitle) {
		this.replyTitle = replyTitle;
	}

	public List<NotificationOption> getOptions() {
		return options;
	}

	public void setOptions(List<NotificationOption> options) {
		this.options = options;
	}

	/**
	 * Prints notiId, type, title and options, but leaves out content, dateStr and replyTitle. The
	 * options go through List.toString. NotificationOption has no toString of its own, so each
	 * entry prints as its class name and hash code.
	 */
	@Override
	public String toString() {
		return "NotificationData ( notiId = " + notiId + "    type = " + type + "    title = " + title + "    options = " + options + "     )";
	}
}
