/*
 * Read-only contact-list entry: name, job, department and phone, all strings readable only through
 * getters.
 */
package com.galnelix.android.bo;

/**
 * 通讯录人员
 */
public class OAUser {
	private String reallyName;//姓名
	private String job;//职务
	private String department;//部门
	private String phoneNum;//电话

	public String getReallyName() {
		return reallyName;
	}

	public String getJob() {
		return job;
	}

	public String getDepartment() {
		return department;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
