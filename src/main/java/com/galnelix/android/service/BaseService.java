package com.galnelix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnelix.android.untils.LogUtils;

public abstract class BaseService extends Service {
	@Override
	public IBinder onBind(Intent intent) {

		LogUtils.d(getTAG(), "onBind");
		// Returns null, so binding is refused unless a subclass overrides onBind.
		return null;
	}

	@Override
	public void onCreate() {

		LogUtils.d(getTAG(), "getTAG()");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		LogUtils.d(getTAG(), "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtils.d(getTAG(), "onRebind()");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtils.d(getTAG(), "onUnbind()");
	}

	/**
	 * Subclasses supply the tag used by every lifecycle log line here.
	 */
	abstract String getTAG();
}
