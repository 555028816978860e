/*
 * Application subclass that keeps a static reference to itself. On start, it turns every Umeng
 * push message into a NoticeMessage and inserts it into the local message table.
 */
package com.galnelix.android.factory;

import android.app.Application;

import com.galnelix.android.bo.NoticeMessage;
import com.galnelix.android.db.NoticeMessageDB;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengMessageHandler;

import java.util.Date;

public class MyApplication extends Application {

	/**
	 * Assigned in onCreate; until then getInstance returns null.
	 */
	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 推送的消息存入消息表
		PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
			@Override
			public void handleMessage(UMessage msg) {
				// Only title, text, extra and a receive time are copied. id, type and isread keep
				// their defaults, so the message is stored as unread.
				NoticeMessage message = new NoticeMessage();
				message.setTitle(msg.title);
				message.setContent(msg.text);
				message.setExtra(msg.extra);
				message.setRecevive_time(new Date());
				new NoticeMessageDB().insertMessage(message);
			}
		});
	}
}
