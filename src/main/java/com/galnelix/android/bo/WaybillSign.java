/*
 * Holds the sign-off details of a waybill, all as strings: delivery time, signing time, deInfo,
 * the person who signed and the department that actually delivered. Because the two times are
 * strings, any ordering or arithmetic on them needs parsing first.
 */
package com.galnelix.android.bo;

/**
 * 运力调度中心--运单签收（内部使用）
 */
public class WaybillSign {
	private String deliverytime;
	private String signTime;
	private String deInfo;
	private String signPerson;
	private String actualDeliveryDepartment;

	public String getDeliverytime() {
		return deliverytime;
	}

	public void setDeliverytime(String deliverytime) {
		this.deliverytime = deliverytime;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getDeInfo() {
		return deInfo;
	}

	public void setDeInfo(String deInfo) {
		this.deInfo = deInfo;
	}

	public String getSignPerson() {
		return signPerson;
	}

	public void setSignPerson(String signPerson) {
		this.signPerson = signPerson;
	}

	public String getActualDeliveryDepartment() {
		return actualDeliveryDepartment;
	}

	public void setActualDeliveryDepartment(String actualDeliveryDepartment) {
		this.actualDeliveryDepartment = actualDeliveryDepartment;
	}

}
