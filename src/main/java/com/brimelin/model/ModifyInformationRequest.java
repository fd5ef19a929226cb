/*
 * Carries a user id and the new personal details.
 */
package com.brimelin.model;

/**
 * New personal details of one user.
 */
public class ModifyInformationRequest {

	/**
	 * Identifies the account to change; it reads 0 until set.
	 */
	private int userId;
	/**
	 * The text fields stay null until set. This class does not tell an unset field from an empty
	 * one.
	 */
	private String name;
	private String studentName;
	private String mobile;
	private String sex;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
