/*
 * Wraps one SharedPreferences file per instance with typed getters and setters for login,
 * first-start, display and notification settings. Three lazily created shared instances cover the
 * appdata, OAdata and erpdata files, and the public constructor can open any file by name. Each
 * setter writes through the single Editor obtained in the constructor and commits at once, so
 * values are on disk when the call returns.
 */
package com.galnelix.android.untils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnelix.android.factory.MyApplication;

/**
 * sharedPreferences的工具类
 *
 */
public class SharedPreferencesUntils {

	private SharedPreferences sp;
	/**
	 * One Editor is kept for the life of the instance, and every setter commits through it.
	 */
	private SharedPreferences.Editor editor;
	private static SharedPreferencesUntils appPreferencesUntils;//用于记录整个应用程序用到的变量，数据
	private static SharedPreferencesUntils OAPreferencesUntils;//存放OA相关的数据
	private static SharedPreferencesUntils ERPPreferencesUntils;//存放ERP相关的数据
	
	public static final String APP_DATA="appdata";
	public static final String ERP_DATA="erpdata";
	public static final String OA_DATA="OAdata";

	/**
	 * 获取SharedPreferncesUntils的实例
	 * @param context
	 * @param file
	 */
	public SharedPreferencesUntils(Context context, String file) {
		super();
		this.sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		this.editor = sp.edit();
	}
	
	/**
	 * Created on the first call from the application context, then the same instance is returned
	 * every time; the OA and ERP getters below follow the same pattern.
	 */
	public static SharedPreferencesUntils getAppInstance(){
		if(appPreferencesUntils==null){
			appPreferencesUntils=new SharedPreferencesUntils(MyApplication.getInstance(), APP_DATA);
		}
		return appPreferencesUntils;
	}
	
	public static SharedPreferencesUntils getOAInstance(){
		if(OAPreferencesUntils==null){
			OAPreferencesUntils=new SharedPreferencesUntils(MyApplication.getInstance(), OA_DATA);
		}
		return OAPreferencesUntils;
	}
	
	public static SharedPreferencesUntils getERPInstance(){
		if(ERPPreferencesUntils==null){
			ERPPreferencesUntils=new SharedPreferencesUntils(MyApplication.getInstance(), ERP_DATA);
		}
		return ERPPreferencesUntils;
	}
	
	/**
	 * 获取用户名
	 * @return
	 */
	public String getUserName(){
		// A missing username reads as an empty string, while a missing password reads as null.
		return sp.getString("username", "");
	}

	/**
	 * 保存用户名
	 * @param username
	 */
	public void setUserName(String username){
		editor.putString("username", username);
		// commit writes synchronously and returns only after the value is saved.
		editor.commit();
	}

	/**
	 * 保存密码
	 * @param password
	 */
	public void setPassword(String password){
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * 获取密码
	 * @return
	 */
	public String getPassword(){
		return sp.getString("password", null);
	}

	/**
	 * 返回app是否是第一次打开 true启动一次  false 不启动
	 * @return
	 */
	public boolean isFirstOpen(){
		// Defaults to true, so a fresh install counts as a first open until setIsFirstOpen(false)
		// is called.
		return sp.getBoolean("isFirst", true);
	}

	/**
	 * 设置是否为第一次启动，启动完以后设置该值,true表示第一次启动，false表示不是第一次启动,默认是true
	 */
	public void setIsFirstOpen(boolean isFirst){
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
	}
	
	/**
	 * 返回之前默认保存的登录状态：0：未登录,登录前界面;1：已经登录到erp帐号;2：已经登陆到司机帐号 (具体可参考ConstantValues的DEFAULT_*** )
	 * @return
	 */
	public int getDefaultLogin(){
		// Defaults to DEFAULT_NOLOGIN when nothing has been saved; stored values follow the
		// DEFAULT_* codes in ConstantValues.
		return sp.getInt("defaultLogin", ConstantValues.DEFAULT_NOLOGIN);
	}

	/**
	 * 记录退出该界面时的状态，返回之前默认保存的登录状态：0：未登录,登录前界面;1：已经登录到erp帐号;2：已经登陆到司机帐号 (具体可参考ConstantValues的DEFAULT_*** )
	 */
	public void setDefaultLogin(int where){
		editor.putInt("defaultLogin", where);
		editor.commit();
	}
	
	/**
	 * 保存密码的显示方式  true表示密文，false表示明文
	 * @param status
	 */
	public void setIsKeepSecert(boolean status){
		editor.putBoolean("iskeepSecert", status);
		editor.commit();
	}
	
	/**
	 * 获取密码是否是密文显示，true表示密文显示
	 * @return
	 */
	public boolean isKeepSecert(){
		// Defaults to true, so the password is shown masked unless this has been set otherwise.
		return sp.getBoolean("iskeepSecert", true);
	}
	
	/**
	 * 获取司机端扫码登录手机标识
	 * @return
	 */
	public String getDriverID(){
		// null means no id has been saved yet, and IdentityPhoneUtil relies on this to decide when
		// to generate one.
		return sp.getString("DriverID", null);
	}
	
	/**
	 * 保存司机端扫码登录手机标识
	 * @param driverID
	 */
	public void saveDriverID(String driverID){
		editor.putString("DriverID", driverID);
		editor.commit();
	}
	
	/**
	 * 保存是否需要通知
	 * @param isNotice
	 */
	public void setIsNotice(boolean isNotice){
		editor.putBoolean("isNotice", isNotice);
		editor.commit();
	}
	
	/**
	 * 获取是否需要通知
	 * @return
	 */
	public boolean getIsNotice(){
		// Notifications default to on when nothing has been saved.
		return sp.getBoolean("isNotice", true);
	}
}
