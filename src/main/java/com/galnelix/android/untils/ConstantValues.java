/*
 * Shared int and string codes: the positions of the four bottom-menu entries, the three saved
 * login states, and the tags that mark how the app was entered.
 */
package com.galnelix.android.untils;

/**
 * App整体跳转的用到一些常量值记录
 *
 */
public class ConstantValues {

	// 底部菜单栏按键点击位置的判断
	public static final int QueryOrderFragMent = 0;
	public static final int QueryAreaFragment = 1;
	public static final int OANoticeFragment = 2;
	public static final int MoreFunctionFragment = 3;
	
	// 默认进入的状态 ：0：未登录,登录前界面;1：已经登录到erp帐号;2：已经登录到司机帐号
	public static final int DEFAULT_NOLOGIN = 0;
	/**
	 * Saved through SharedPreferencesUntils.setDefaultLogin; getDefaultLogin falls back to
	 * DEFAULT_NOLOGIN when nothing has been saved.
	 */
	public static final int DEFAULT_ERPLOGIN = 1;
	public static final int DEFAULT_DRIVERLOGIN = 2;

	// app区分进来的Tag ，app为erp登录  erp：司机扫二维码登录
	public static final String FORAPP = "hlwl";
	public static final String FORDRIVER = "hlwlForDriver";
	public static final String FORERP = "hlwlForERP";
	
}
