// Stand-in for the Umeng push agent: a push service that hands messages to the app's handler while enabled.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
	private static PushAgent instance;
	private final SharedPreferences sp;
	private static UmengMessageHandler handler; // the app sets it once per process

	private PushAgent(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent(context);
		return instance;
	}

	public void onAppStart() {
	}

	public void enable() {
		sp.edit().putBoolean("enabled", true).commit();
	}

	public void disable() {
		sp.edit().putBoolean("enabled", false).commit();
	}

	public boolean isEnabled() {
		return sp.getBoolean("enabled", false);
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		PushAgent.handler = handler;
	}

	/** The push service delivering a message: reaches the handler on the main thread, only while enabled. */
	public boolean deliver(final UMessage msg) {
		if (!isEnabled() || handler == null)
			return false;
		final UmengMessageHandler h = handler;
		Runnable r = new Runnable() {
			public void run() {
				h.handleMessage(msg);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			new Handler(Looper.getMainLooper()).post(r);
		return true;
	}
}
