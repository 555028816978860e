/*
 * Read-only staff check-in record: department, address and the check-in time as a Date.
 */
package com.galnelix.android.bo;

import java.util.Date;

/**
 * 员工签到记录
 */
public class StaffCheckBO {
	private String checkDepartmentName;//签到部门
	private String address;//签到地址
	private Date checkTime;//签到时间

	public String getCheckDepartmentName() {
		return checkDepartmentName;
	}

	public String getAddress() {
		return address;
	}

	public Date getCheckTime() {
		return checkTime;
	}
}
