/*
 * Pairs a SIM subscriber identity (IMSI) with a phone number under an int id, plus a string
 * status; the class only stores these values.
 */
package com.galnelix.android.bo;

public class IMSIToPhoneNumber {
	private int id;
	//IMSI 号
	private String IMSI;
	//手机号
	private String phoneNum;
	//状态
	private String stuate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getStuate() {
		return stuate;
	}

	public void setStuate(String stuate) {
		this.stuate = stuate;
	}
}
