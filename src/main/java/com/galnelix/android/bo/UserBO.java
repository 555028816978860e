/*
 * Process-wide holder of the logged-in account, reached through getInstance. setUser swaps in a
 * whole new object, so references taken earlier keep pointing at the old one.
 */
package com.galnelix.android.bo;

/**
 * 当前登录的账号（员工号、ERP账号或司机手机号）
 */
public class UserBO {
	/**
	 * Starts as an empty UserBO with every field null, so getInstance returns a non-null object
	 * until setUser replaces it.
	 */
	private static UserBO user = new UserBO();

	private String OAID;//员工号
	private String ERPID;//ERP账号
	private String tel;//司机手机号
	private String oaUsername;//绑定的在线OA账号
	private String deviceToken;//推送设备号

	public static UserBO getInstance() {
		return user;
	}

	public static void setUser(UserBO userBO) {
		user = userBO;
	}

	public String getOAID() {
		return OAID;
	}

	public String getERPID() {
		return ERPID;
	}

	public String getTel() {
		return tel;
	}

	public String getOaUsername() {
		return oaUsername;
	}

	public void setOaUsername(String oaUsername) {
		this.oaUsername = oaUsername;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
