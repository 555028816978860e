/*
 * Immutable event carrying the text typed into the receiver search box.
 */
package com.galnelix.android.events;

/** 人员搜索事件 */
public class UserSeachEvent {
	private String content;

	public UserSeachEvent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
