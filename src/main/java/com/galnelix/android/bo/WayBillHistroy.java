/*
 * Mutable row of the waybill query history: id, waybill number, last query time as a string, user
 * name and a note.
 */
package com.galnelix.android.bo;

/**
 * 运单查询历史
 */
public class WayBillHistroy {
	/**
	 * Has a setter but no getter here, so it can be stored in the object but not read back through
	 * this class.
	 */
	private int id;
	private String wayBillNum;//运单号
	/**
	 * A string, not a Date, so any ordering by it follows its text form.
	 */
	private String lastQueryTime;//最后查询时间
	private String userName;
	private String detail;//备注

	public void setId(int id) {
		this.id = id;
	}

	public String getWayBillNum() {
		return wayBillNum;
	}

	public void setWayBillNum(String wayBillNum) {
		this.wayBillNum = wayBillNum;
	}

	public String getLastQueryTime() {
		return lastQueryTime;
	}

	public void setLastQueryTime(String lastQueryTime) {
		this.lastQueryTime = lastQueryTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
