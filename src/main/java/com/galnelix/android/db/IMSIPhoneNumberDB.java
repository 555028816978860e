/*
 * Stores and looks up the phone number recorded for an IMSI in the phonenumber table, with rows
 * turned into IMSIToPhoneNumber objects. Both public methods first hop onto the pool and then call
 * a BaseDB helper that queues the work again, so results arrive asynchronously.
 */
package com.galnelix.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnelix.android.bo.IMSIToPhoneNumber;
import com.galnelix.android.untils.ThreadUtil;

public class IMSIPhoneNumberDB extends BaseDB {
	private static final String TABLE = "phonenumber";
	private static final String QUERY_IMSI = "select * from " + TABLE +" where " + "imsi =?";
	private static final String INSERT_IMSI = "";

	public void insert(final IMSIToPhoneNumber IMSI){
		ThreadUtil.getThreadPool().execute(new Runnable() {
			@Override public void run() {
				ContentValues values = new ContentValues();
				values.put("imsi", IMSI.getIMSI());
				values.put("phoneNum", IMSI.getPhoneNum());
				// Null callback, so the caller learns nothing about whether the row was written.
				insert(TABLE, values, null);
			}
		});

	}

	public void queryByIMSI(final String imsi, final IOnDBResonpse callback){
		ThreadUtil.getThreadPool().execute(new Runnable() {
			@Override public void run() {
				// The callback gets an IMSIToPhoneNumber on the main thread, or onDBNull if no row
				// has this IMSI.
				queryForObject(QUERY_IMSI,new String[]{imsi},new IMSIMapper(),callback);
			}
		});
	}

	class IMSIMapper implements IDB2Object<IMSIToPhoneNumber> {

		@Override
		public IMSIToPhoneNumber DBMapper(Cursor crs) {
			IMSIToPhoneNumber phone = new IMSIToPhoneNumber();
			phone.setIMSI(crs.getString(crs.getColumnIndex("imsi")));
			phone.setPhoneNum(crs.getString(crs.getColumnIndex("phoneNum")));
			return phone;
		}
	}
}
