/*
 * Receives broadcasts and writes one info log line when the action is "error_code" and another
 * when it is "permission check error"; any other action is ignored.
 */
package com.galnelix.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnelix.android.untils.LogUtils;

public class BaiduInitReceiver extends BroadcastReceiver {
	private static final String TAG="BaiduInitReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action =intent.getAction();
		if(action.equals("error_code")){
			LogUtils.i(TAG, "KEY错误");
		}
		if(action.equals("permission check error")){
			LogUtils.i(TAG, "KEY权限错误");
		}
	}
}
