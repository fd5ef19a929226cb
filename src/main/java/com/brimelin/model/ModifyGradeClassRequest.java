/*
 * Carries a user id plus the school, grade and class ids to move that user to.
 */
package com.brimelin.model;

/**
 * New school, grade and class of one user.
 */
public class ModifyGradeClassRequest {

	private int userId;
	/**
	 * All four ids are ints that read 0 until set, and nothing checks that the grade and class
	 * belong to the school.
	 */
	private int schoolId;
	private int gradeId;
	private int classId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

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
}
