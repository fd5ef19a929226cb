/*
 * Holds one grade and class: each has an id and a display name.
 */
package com.brimelin.model;

/**
 * One grade and class of a school.
 */
public class GradeClassData {

	/**
	 * The ids and names are set separately, and nothing here ties a name to its id. A caller that
	 * changes one must also change the other.
	 */
	private int gradeId;
	private String gradeName;
	private int classId;
	private String className;

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
