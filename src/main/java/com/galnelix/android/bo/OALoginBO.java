/*
 * Holds a username and the phone number registered for OA login.
 */
package com.galnelix.android.bo;

public class OALoginBO {
	private String  username;
	private String tel;//注册的电话号码
}
