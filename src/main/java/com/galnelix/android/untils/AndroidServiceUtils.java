/*
 * Copies a string to the system clipboard through the application context, choosing the clipboard
 * call by Android version.
 */
package com.galnelix.android.untils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.galnelix.android.factory.MyApplication;

/**
 * android服务工具类，比如剪切版
 *
 */
public class AndroidServiceUtils {
	
	/**
	 * 剪切字符串到手机中
	 * @param target
	 */
	@SuppressLint("NewApi")
	public static final void clipString(String target){
		
		// Below API 11 only setText is available; ClipData arrived with API 11.
		if (Build.VERSION.SDK_INT < 11) {
		    ClipboardManager cm = (ClipboardManager)MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		    cm.setText(target);
		} else {
		    ClipboardManager clipboard = (ClipboardManager)MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		    // The label only describes the clip; the text actually copied is target.
		    ClipData clip = ClipData.newPlainText("simple text", target);
		    clipboard.setPrimaryClip(clip);
		}
	}
	
}
