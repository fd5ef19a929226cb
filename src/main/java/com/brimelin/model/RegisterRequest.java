/*
 * Carries the registration form fields.
 */
package com.brimelin.model;

/**
 * Registration form sent to the server.
 */
public class RegisterRequest {

	/**
	 * The three ids are ints that read 0 until set. Nothing here checks that the grade and class
	 * belong to the school.
	 */
	private int schoolId;
	private int gradeId;
	private int classId;
	private String mobile;
	private String name;
	/**
	 * Stored as typed; this class does no hashing.
	 */
	private String password;
	private String studentName;
	/**
	 * A string with no limit on its values.
	 */
	private String sex;
	/**
	 * Kept apart from name, the person's own name; nothing here checks that it is unique.
	 */
	private String loginName;

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
