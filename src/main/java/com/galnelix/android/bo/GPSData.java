/*
 * Read-only snapshot of one vehicle's GPS position. The time is kept as a string rather than a
 * Date, while latitude and longitude are doubles that default to 0.
 */
package com.galnelix.android.bo;

/**
 * 车辆GPS位置
 */
public class GPSData {
	private String carnum;//车牌号
	private String status;//状态
	private String time;//GPS时间
	private String address;//地址
	private double lat;//纬度
	private double lng;//经度

	public String getCarnum() {
		return carnum;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
