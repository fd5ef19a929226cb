/*
 * Carries the target id and the text of one reply.
 */
package com.brimelin.model;

/**
 * A reply added to a conversation.
 */
public class ReplyConversationRequest {

	/**
	 * The id the reply is sent against. It reads 0 until set.
	 */
	private int resultId;
	private String content;

	public int getResultId() {
		return resultId;
	}

	public void setResultId(int resultId) {
		this.resultId = resultId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
