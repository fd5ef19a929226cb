/*
 * Carries a status code and the conversations found.
 */
package com.brimelin.model;

import java.util.List;

/**
 * Status code and the conversations.
 */
public class GetConversationResponse {

	private int res;
	/**
	 * Null until set, and stored by reference, not copied. Callers should check for null before
	 * walking it.
	 */
	private List<Conversation> conversationList;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public List<Conversation> getConversationList() {
		return conversationList;
	}

	public void setConversationList(List<Conversation> conversationList) {
		this.conversationList = conversationList;
	}
}
