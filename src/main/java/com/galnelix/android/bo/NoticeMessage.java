/*
 * Mutable record of one push message as kept in the local message table. MyApplication fills
 * title, content, extra and receive time when a push arrives; MessageFragment sets isread on a tap
 * and saves it back.
 */
package com.galnelix.android.bo;

import java.util.Date;

/**
 * 推送消息
 */
public class NoticeMessage {
	/**
	 * Stays 0 until set; nothing in this class assigns it.
	 */
	private int id;
	private String type;
	private String title;
	private String content;
	private String extra;
	private Date recevive_time;//接收时间
	/**
	 * False by default, so a newly built message counts as unread and MessageFragment shows it in
	 * black.
	 */
	private boolean isread;
	private Date read_time;//阅读时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Date getRecevive_time() {
		return recevive_time;
	}

	public void setRecevive_time(Date recevive_time) {
		this.recevive_time = recevive_time;
	}

	public boolean isIsread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	public void setRead_time(Date read_time) {
		this.read_time = read_time;
	}
}
