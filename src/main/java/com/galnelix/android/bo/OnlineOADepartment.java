/*
 * Read-only online OA department: a string id paired with a display name.
 */
package com.galnelix.android.bo;

/**
 * 在线OA部门
 */
public class OnlineOADepartment {
	private String departmrntId;//部门ID
	private String name;//部门名

	public String getDepartmrntId() {
		return departmrntId;
	}

	public String getName() {
		return name;
	}
}
