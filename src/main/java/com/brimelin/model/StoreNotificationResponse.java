/*
 * Carries only a status code; it reads 0 until set.
 */
package com.brimelin.model;

/**
 * Status code of a store request.
 */
public class StoreNotificationResponse {

	private int res;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}
}
