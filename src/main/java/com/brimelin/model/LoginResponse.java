/*
 * Holds the login status code and the account details the server returns. It gets its content only
 * from setters.
 */
package com.brimelin.model;

/**
 * Server answer to a login: status code and the user's details.
 */
public class LoginResponse {

	/**
	 * The status code, read apart from the details that follow it.
	 */
	private int res;
	/**
	 * Every field is 0 or null until set. A response filled only with a failing res therefore
	 * still reads userId 0 and null names.
	 */
	private int userId;
	private String gradeName;
	private String className;
	private String name;
	/**
	 * A string, not an enum, so nothing here limits its values.
	 */
	private String sex;
	private String info;
	private String studentName;
	private String schoolName;
	/**
	 * An int here, while the school name beside it is text.
	 */
	private int schoolId;
	private String mobile;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
