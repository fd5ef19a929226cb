/*
 * Holds one message of a conversation: its text, who sent it and when it was answered.
 */
package com.brimelin.model;

/**
 * One message of a conversation; source 0 is the teacher, any other the parent.
 */
public class ConversationInfo {

	private String content;
	/**
	 * Any nonzero value counts as the parent, not just 1. Code that branches on this should test
	 * against zero, and an unset message reads 0, the teacher.
	 */
	private int conversactionSource;
	private String replyTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getConversactionSource() {
		return conversactionSource;
	}

	public void setConversactionSource(int conversactionSource) {
		this.conversactionSource = conversactionSource;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
}
