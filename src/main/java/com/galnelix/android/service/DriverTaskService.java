package com.galnelix.android.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * 
 *         司机获取任务
 *
 */
public class DriverTaskService extends IntentService {

	public static interface onGetNewTask {
		void onGetNewTask();
	}

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public DriverTaskService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		while (true) {

		}
	}

}
