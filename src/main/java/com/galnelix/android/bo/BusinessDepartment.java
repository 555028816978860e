/*
 * Read-only record of one business outlet. The class declares only getters, so its six string
 * fields stay null unless something outside the class fills them.
 */
package com.galnelix.android.bo;

/**
 * 营业网点
 */
public class BusinessDepartment {
	private String name;
	private String province;
	private String city;
	private String distince;
	private String address;
	private String telphone;

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistince() {
		return distince;
	}

	public String getAddress() {
		return address;
	}

	public String getTelphone() {
		return telphone;
	}
}
