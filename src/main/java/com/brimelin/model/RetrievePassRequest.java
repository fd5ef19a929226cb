/*
 * Carries the four account details that must all match for the password to be given back.
 */
package com.brimelin.model;

/**
 * Details that identify an account whose password is asked for.
 */
public class RetrievePassRequest {

	/**
	 * All four are stored as given and stay null until set. Nothing here trims them.
	 */
	private String loginName;
	private String name;
	private String mobile;
	private String studentName;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
}
