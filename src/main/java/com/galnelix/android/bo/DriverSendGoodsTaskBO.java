/*
 * Holds one delivery task shown to a driver: task id, delivery number, customer contact,
 * destination, load figures, dispatcher, pickup time, fees and state. It extends DriverTaskBO,
 * which declares no instance fields, so the subclass only inherits its status and list-code
 * constants. Load quantities stay as strings, while the two fees are doubles and the pickup time
 * is a Date.
 */
package com.galnelix.android.bo;

import java.io.Serializable;
import java.util.Date;

/**
 *  司机个人中心-发货任务
 *
 */
public class DriverSendGoodsTaskBO extends DriverTaskBO implements Serializable{
	
	
	private String taskId;
	
	/**
	 * This int status is kept apart from the status field further down. The two are read and
	 * written through separate accessors, and nothing here keeps them in step.
	 */
	private int taskStuatus;
	//发货单号
	private String deliveryNumber;
	//客户
	private String customer;
	//联系人
	private String linkPerson;
	//联系方式
	private String linkPhoneNumber;
	//要求到达时间
	private String requireReachTime;
	//送达地址
	private String deliveryAddress;
	//件数
	private String packNumber;
	//总重量
	private String weight;
	//总体积
	private String volume;
	//调度员
	private String operator;
	//接车时间
	private Date arrangCarTime;
	//总代收
	private double collectionFee;
	//到付
	private double toPayFee;
	//状态
	private int status;
	//异常情况
	private String exceptionInformation;
	


	public int getTaskStuatus() {
		return taskStuatus;
	}
	public void setTaskStuatus(int taskStuatus) {
		this.taskStuatus = taskStuatus;
	}
	public String getDeliveryNumber() {
		return deliveryNumber;
	}
	public void setDeliveryNumber(String deliveryNumber) {
		this.deliveryNumber = deliveryNumber;
	}
	public String getCustomer() {
		return customer;
	}
	public void setCustomer(String customer) {
		this.customer = customer;
	}
	public String getLinkPerson() {
		return linkPerson;
	}
	public void setLinkPerson(String linkPerson) {
		this.linkPerson = linkPerson;
	}
	public String getLinkPhoneNumber() {
		return linkPhoneNumber;
	}
	public void setLinkPhoneNumber(String linkPhoneNumber) {
		this.linkPhoneNumber = linkPhoneNumber;
	}
	public String getRequireReachTime() {
		return requireReachTime;
	}
	public void setRequireReachTime(String requireReachTime) {
		this.requireReachTime = requireReachTime;
	}
	public String getDeliveryAddress() {
		return deliveryAddress;
	}
	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}
	/**
	 * Piece count, weight and volume are strings, so they must be parsed before any arithmetic or
	 * comparison by size.
	 */
	public String getPackNumber() {
		return packNumber;
	}
	public void setPackNumber(String packNumber) {
		this.packNumber = packNumber;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this task's
	 * pickup time.
	 */
	public Date getArrangCarTime() {
		return arrangCarTime;
	}
	public void setArrangCarTime(Date arrangCarTime) {
		this.arrangCarTime = arrangCarTime;
	}
	/**
	 * An unset int status reads 0, which matches none of the status constants declared in
	 * DriverTaskBO.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getExceptionInformation() {
		return exceptionInformation;
	}
	public void setExceptionInformation(String exceptionInformation) {
		this.exceptionInformation = exceptionInformation;
	}
	/**
	 * Fees are primitive doubles, so an unset fee reads as 0.0 rather than null and cannot be told
	 * apart from a real zero.
	 */
	public double getCollectionFee() {
		return collectionFee;
	}
	public void setCollectionFee(double collectionFee) {
		this.collectionFee = collectionFee;
	}
	public double getToPayFee() {
		return toPayFee;
	}
	public void setToPayFee(double toPayFee) {
		this.toPayFee = toPayFee;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}	

}
