/*
 * Defines integer codes shared by driver task objects: status values used when changing a task's
 * state, plus request codes for the TAKE lists (200s) and the SEND lists (300s). It declares no
 * instance state.
 */
package com.galnelix.android.bo;

import java.io.Serializable;

/**
 *  司机个人中心-任务
 *
 */
public class DriverTaskBO implements Serializable{

	
	
	/**
	 * The status codes are not contiguous: the values declared are 1, 2, 4, 5, 7, 8 and 9.
	 */
	public static final int EXECUTION_VALUE = 1;
	public static final int COMPLETED_VALUE = 4;
	public static final int CANCEL_VALUE = 5;
	//修改状态时用 	
	public static final int ARRIVEDSTART_VALUE = 2;
	
	//修改状态时用 已离开始发
	public static final int LEAVE_VALUE = 8;
	
	//修改状态时用 已到达终点
	public static final int ARRIVEDEND_VALUE = 9;
	
	
	//修改状态 异常的
	public static final int EXCEPTION_VALUE = 7;
	
	//取发货任务列表
	public static final int TAKE_UNCOMPELETE = 201;
	
	public static final int TAKE_DOING = 202;
	
	public static final int TAKE_COMPELETED = 203;
	
	public static final int TAKE_EXCEPTION = 204;
	//送货列表详情编码
	public static final int SEND_UNCOMPELETE = 301;
	
	public static final int SEND_COMPELETED = 303;
	
	public static final int SEND_EXCEPTION = 304;
	
}
