/*
 * Carries the login form fields.
 */
package com.brimelin.model;

/**
 * Login form sent to the server. client, language and info are set but not sent.
 */
public class LoginRequest {

	private String loginName;
	/**
	 * Stored as plain text as given; this class does no hashing or encoding.
	 */
	private String password;
	private int schoolId;
	private String epass;
	/**
	 * A string stored as given; nothing here fills it in.
	 */
	private String ver;
	/**
	 * client, language and info have setters only. Code that reads this object through getters
	 * therefore sees just loginName, password, schoolId, epass and ver.
	 */
	private String client;
	private String language;
	private String info;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getEpass() {
		return epass;
	}

	public void setEpass(String epass) {
		this.epass = epass;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
