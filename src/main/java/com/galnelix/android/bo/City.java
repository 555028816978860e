/*
 * Serializable, mutable holder of a province, city and dist triple with plain getters and setters;
 * being Serializable lets it go into a Bundle or Intent extra.
 */
package com.galnelix.android.bo;

import java.io.Serializable;

/**
 * 省市区
 */
public class City implements Serializable {
	private String province;
	private String city;
	private String dist;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}
}
