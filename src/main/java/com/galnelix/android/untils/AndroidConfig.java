package com.galnelix.android.untils;

/**
 * 服务器地址
 *
 */
public class AndroidConfig {
	
	//外网
	public static final String url="http://203.0.113.10/HLWLForAndroid";
	
}
