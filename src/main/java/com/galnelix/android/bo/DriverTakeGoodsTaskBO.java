/*
 * Read-only record of one driver pickup task, extending DriverTaskBO and Serializable so it can be
 * put into a Bundle. Counts, weight and volume are kept as strings, so callers show or parse them
 * as given. The two times are java.util.Date. No setters are declared, so every field stays null
 * or 0 unless filled from outside the class.
 */
package com.galnelix.android.bo;

import java.io.Serializable;
import java.util.Date;

/**
 *  司机个人中心-提货任务
 *
 */
public class DriverTakeGoodsTaskBO extends DriverTaskBO implements Serializable{

	/**
	 * Identifies the task; this class never assigns it, so it is null until filled from outside.
	 */
	private String taskId;

	/**
	 * Status held as a plain int, 0 until filled; this class gives no meaning to its values.
	 */
	private int taskStatus;
	//提货单号
	private String number;
	//客户
	private String customer;
	//联系人
	private String linkPerson;
	//联系方式
	private String linkPhoneNumber;
	//要求到达时间
	private Date requireReachTime;
	//提货地址
	private String takeGoodAddress;
	//件数
	private String packNumber;
	//总重量
	private String weight;
	//总体积
	private String volume;
	//调度员
	private String operator;
	//发车时间
	private Date sendCarTime;
	//异常情况
	private String exceptionInformation;

	public String getTaskId() {
		return taskId;
	}
	public int getTaskStatus() {
		return taskStatus;
	}
	public String getNumber() {
		return number;
	}
	public String getCustomer() {
		return customer;
	}
	public String getLinkPerson() {
		return linkPerson;
	}
	public String getLinkPhoneNumber() {
		return linkPhoneNumber;
	}
	public Date getRequireReachTime() {
		return requireReachTime;
	}
	public String getTakeGoodAddress() {
		return takeGoodAddress;
	}
	public String getPackNumber() {
		return packNumber;
	}
	public String getWeight() {
		return weight;
	}
	public String getVolume() {
		return volume;
	}
	public String getOperator() {
		return operator;
	}
	public Date getSendCarTime() {
		return sendCarTime;
	}
	public String getExceptionInformation() {
		return exceptionInformation;
	}

}
