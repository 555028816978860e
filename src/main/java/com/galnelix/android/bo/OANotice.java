/*
 * Read-only OA notice; the notice list adapter shows only its title.
 */
package com.galnelix.android.bo;

/**
 * OA通知
 */
public class OANotice {
	private String id;
	private String title;
	private String content;//HTML内容

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
