/*
 * Carries a status code and a message. info has a setter but no getter.
 */
package com.brimelin.model;

/**
 * Status code and message of a registration.
 */
public class RegisterResponse {

	private int res;
	private String info;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
