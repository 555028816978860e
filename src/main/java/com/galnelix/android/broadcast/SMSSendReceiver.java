/*
 * Reports the result of sending a confirmation text message with a short toast: for the action
 * android.galnelix.inner.SMS_SEND_SUCCESS, a result code of RESULT_OK shows a success message and
 * any other code shows a failure message.
 */
package com.galnelix.android.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SMSSendReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.galnelix.inner.SMS_SEND_SUCCESS")) {
			switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(context, "成功发送一条确认短信", Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(context, "发送确认短信失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
}
