/*
 * Names the user and the notice, plus the reply text and the chosen options.
 */
package com.brimelin.model;

import java.util.List;

/**
 * A survey answer: the chosen options and the reply text.
 */
public class SubmitNotificationRequest {

	private int userId;
	private int notiId;
	private String replyContent;
	/**
	 * Stored by reference, not copied, so later edits by the caller show through. It stays null
	 * until set, which is not the same as an empty choice.
	 */
	private List<NotificationOption> options;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getNotiId() {
		return notiId;
	}

	public void setNotiId(int notiId) {
		this.notiId = notiId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public List<NotificationOption> getOptions() {
		return options;
	}

	public void setOptions(List<NotificationOption> options) {
		this.options = options;
	}
}
