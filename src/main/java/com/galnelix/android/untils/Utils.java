/*
 * Small string and view helpers in which a string that is null, empty or only whitespace counts as
 * empty.
 */
package com.galnelix.android.untils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class Utils {

	/**
	 * 返回第一个匹配正则的片段，没有匹配返回null
	 */
	public static String getMatchRegular(String regular, String text) {
		// The pattern is compiled on each call, and group() returns the whole first match, so \d+
		// over ab12cd34 gives 12.
		Matcher matcher = Pattern.compile(regular).matcher(text);
		return matcher.find() ? matcher.group() : null;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 全部不为空返回true
	 */
	public static boolean CheckNotNull(String... texts) {
		// Stops at the first empty entry; with no arguments it returns true.
		for (String text : texts) {
			if (isNull(text)) {
				return false;
			}
		}
		return true;
	}

	public static boolean CheckNotNull(TextView... views) {
		for (TextView view : views) {
			if (isNull(getTextViewCotent(view))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNull(String text) {
		return text == null || TextUtils.isEmpty(text.trim());
	}

	public static String getTextViewCotent(TextView view) {
		return view.getText().toString().trim();
	}
}
