/*
 * Builds the app's standard dialogs. It offers a spinner progress dialog that is returned for the
 * caller to show and dismiss, a one-button message dialog shown at once, and a prompt whose
 * settings button opens the system wireless settings.
 */
package com.galnelix.android.untils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 消息显示的工厂类
 *
 */
public class DialogFactory {
	
	/**
	 * 创建默认窗口
	 * @param context     上下文环境
	 * @param tip         进度提示
	 * @return
	 */
	public static AlertDialog creatRequestDialog(Context context,String tip){
		// Returned unshown; the caller calls show() and later dismiss().
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(tip);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return mProgressDialog;
	}
	
	public static void ToastDialog(final Context context, String title, String msg){
		// With a null listener the 确定 button is still shown and only closes the dialog.
		ToastDialog(context, title, msg,null);
	}
	/**
	 * 展示提示窗口
	 * @param context
	 */
	public static void ToastDialog(final Context context, String title, String msg,DialogInterface.OnClickListener lis) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg).setPositiveButton("确定", lis);
		builder.create().show();
	}
	/**
	 * 展示提示窗口
	 * @param context
	 */
	public static void toastOpenNetWork(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("恒路物流")
				.setMessage("系统检测到您的网络未打开").setPositiveButton("设置", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Launched from the context passed in; tapping 取消, which has a null
						// listener, just closes the dialog.
						Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null);
		builder.create().show();
	}
}
