/*
 * Holds one new message's id, title, link and image. It has setters only, so nothing can read its
 * fields back through this class.
 */
package com.brimelin.model;

/**
 * One new message of the school portal.
 */
public class NewMessage {

	private int mid;
	private String title;
	private String url;
	private String image;

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
