/*
 * Holds a reply made of an int status code and a list of new messages, with plain getters and
 * setters; toString prints both after the inherited Object string.
 */
package com.brimelin.model;

import java.util.List;

public class GetNewMessageResponse {

	private int res; 
	private List<NewMessage> listNewMessage;
	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public List<NewMessage> getListNewMessage() {
		return listNewMessage;
	}

	public void setListNewMessage(List<NewMessage> listNewMessage) {
		this.listNewMessage = listNewMessage;
	}

	@Override
	public String toString() {
		return "GetNewMessageResponse ( " + super.toString() + "    res = " + res + "    listNewMessage = "
		+ listNewMessage + "     )";
	}
}
