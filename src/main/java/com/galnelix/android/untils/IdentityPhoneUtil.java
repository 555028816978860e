/*
 * Returns a per-install id: a random UUID created on the first call and kept in the appdata
 * preferences, so later calls read back the same value.
 */
package com.galnelix.android.untils;

import android.content.Context;

import java.util.UUID;

/**
 * 为手机生成的唯一识别码
 *
 */
public class IdentityPhoneUtil {
	
	/**
	 * 获取手机唯一标识，没有则生成并保存
	 * @return
	 */
	public static String getIdentityID(Context context){
		// Opens the appdata file, the same one getAppInstance uses, so both see this id.
		SharedPreferencesUntils sp = new SharedPreferencesUntils(context, SharedPreferencesUntils.APP_DATA);
		String driverID;
		// An absent id means this is the first call, so one is generated and saved before
		// returning.
		if(sp.getDriverID()==null){
			driverID=UUID.randomUUID().toString();
			sp.saveDriverID(driverID);
		}else{
			driverID=sp.getDriverID();
		}
		return driverID;
	}
	
}
