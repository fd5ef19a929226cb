/*
 * Holds one teacher conversation: its title, content and time, the sender, two counters, and the
 * list of messages under it. Every field stays 0 or null until its setter runs.
 */
package com.brimelin.model;

import java.util.List;

/**
 * A conversation with a teacher, with its messages and the user's reply limit.
 */
public class Conversation {

	private int id;
	private String title;
	private String content;
	private String createTime;
	/**
	 * Has a setter but no getter, so nothing can read this name back through this class.
	 */
	private String senderName;
	/**
	 * A plain int stored as given, with no range check; it reads 0 until set.
	 */
	private int senderNewCount;
	/**
	 * Stored as given and never compared with infoList here. Any limit on replies has to be
	 * enforced by whoever reads it.
	 */
	private int maxConversationReplyTimes;
	/**
	 * Stored by reference, so later changes the caller makes to the list show through getInfoList.
	 * It stays null, not empty, until set.
	 */
	private List<ConversationInfo> infoList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getSenderNewCount() {
		return senderNewCount;
	}

	public void setSenderNewCount(int senderNewCount) {
		this.senderNewCount = senderNewCount;
	}

	public int getMaxConversationReplyTimes() {
		return maxConversationReplyTimes;
	}

	public void setMaxConversationReplyTimes(int maxConversationReplyTimes) {
		this.maxConversationReplyTimes = maxConversationReplyTimes;
	}

	public List<ConversationInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<ConversationInfo> infoList) {
		this.infoList = infoList;
	}
}
