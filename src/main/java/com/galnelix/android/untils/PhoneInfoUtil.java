/*
 * Reads the SIM subscriber id to classify the carrier as one of the three constants below, and
 * sends plain SMS messages through the default SmsManager.
 */
package com.galnelix.android.untils;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.galnelix.android.factory.MyApplication;

/**
 * 说明：手机基础信息 的工具类
 */
public class PhoneInfoUtil {

	// 移动
	public static final int CMCC = 1;
	// 联通
	public static final int UNICOM = 2;
	// 电信
	public static final int TELECOM = 3;
	
	/**
	 * 获取运营商的名称
	 * cmcc移动	UNICOM联通	TELECOM电信
	 * @return 1cmcc移动，2UNICOM联通，3TELECOM电信，-1无法获取
	 */
	public static int getProvidersName() {
		TelephonyManager telephonyManager = (TelephonyManager) MyApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId needs the READ_PHONE_STATE permission and returns null when no id is
		// available.
		String IMSI = telephonyManager.getSubscriberId();
		if(IMSI==null){
			return -1;
		}
		// Matched by prefix: 46000 or 46002 gives CMCC, 46001 gives UNICOM and 46003 gives
		// TELECOM.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			return CMCC;
		} else if (IMSI.startsWith("46001")) {
			return UNICOM;
		} else if (IMSI.startsWith("46003")) {
			return TELECOM;
		}
		// Any other prefix gives 0, which is distinct from the -1 returned for a missing id.
		return 0;
	}

	/**
	 * 发送短信
	 * 
	 * @param target
	 * @param content
	 */
	public static void sendMessage(String target, String content) {
		SmsManager smsManager = SmsManager.getDefault();
		// Needs the SEND_SMS permission; the null intents mean no sent or delivery result is
		// reported.
		smsManager.sendTextMessage(target, null, content, null, null);
	}
}
