/*
 * One request shape serves both the list and the single lookup.
 */
package com.brimelin.model;

/**
 * Asks for conversations: type 0 lists a user's (id is the user), type 1 gives one (id is the conversation).
 */
public class GetConversactionRequest {

	/**
	 * Whether id means a user or a conversation depends on type. With both fields unset, the
	 * request asks for the list of user 0.
	 */
	private int id;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
