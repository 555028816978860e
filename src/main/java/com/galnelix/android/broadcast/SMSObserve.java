/*
 * Content observer that passes change notifications to one registered callback; the Handler given
 * to the constructor decides which thread onChange runs on.
 */
package com.galnelix.android.broadcast;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class SMSObserve extends ContentObserver {
	public static final String PORT_CMCC ="1065752062978509";
	public static final String PORT_TELCOM ="1065980580298509";
	public static final String PORT_UNICOM ="10655040208509";

	private Context mContext;

	public interface SMSObseveCallback {
		public void OnGetSMS();
	}

	/**
	 * onChange calls this directly, so set it through setCallback before the first change is
	 * delivered.
	 */
	private SMSObseveCallback callback;
	public void setCallback(SMSObseveCallback callback) {
		this.callback = callback;
	}

	public SMSObserve(Context context, Handler handler) {
		super(handler);
		this.mContext = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Only changes not caused by this observer itself reach the callback.
		if(!selfChange){
			callback.OnGetSMS();
		}
	}

	public void getPhoneNumber(){

	}
}
