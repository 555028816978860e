/*
 * Wraps a server reply: a string status, error text and type, and a result payload. isSuccess
 * compares the status against the success code.
 */
package com.galnelix.android.bo;

import java.io.Serializable;

/**
 * 定义响应信息
 */
public class ResponseBO implements Serializable {
	public static final String RESONPSE_SUCCESS = "1";
	public static final String RESONPSE_ERROR = "0";

	private String statue;	//状态
	private String errorInfo;	//错误信息
	private int errorType;	//错误类型
	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	private String result;	//返回信息

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean isSuccess() {
		boolean result = false;
		// Because equals is called on statue, the status must be set first; a null status throws
		// NullPointerException. Any other value, including "0", yields false.
		if (this.statue.equals(RESONPSE_SUCCESS)) {
			result = true;
		}
		return result;
	}
}
