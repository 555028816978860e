/*
 * Supplies cascading address choices from the address table: distinct provinces, then the distinct
 * cities of one province, then the districts of one province and city. Unlike BaseDB's
 * asynchronous helpers, these static methods run synchronously on the caller's thread. They use a
 * helper passed in by the caller and return the values directly.
 */
package com.galnelix.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnelix.android.untils.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class TableQueryAreaDao extends BaseDB {
    private static final String AREA_PROVINCE  ="select distinct province from address";
    private static final String AREA_CITY ="select distinct city from address where province=?";
    private static final String AREA_DIST = "select distinct dist from address where province=? and city= ?";


	public static List<String> queryProvince(DBHelper db) {
		List<String> list = new ArrayList<>();
		SQLiteDatabase sd = db.getWritableDatabase();
		Cursor rs = sd.rawQuery(AREA_PROVINCE, new String[0]);

		while(rs.moveToNext()) {
			// Each query selects a single column, so index 0 is that value; no matches gives an
			// empty list.
			list.add(rs.getString(0));
		}
		rs.close();

		return list;
	}

	public static List<String> queryCity(DBHelper db, String province) {
		List<String> list = new ArrayList<>();
		SQLiteDatabase sd = db.getWritableDatabase();
		Cursor rs = sd.rawQuery(AREA_CITY, new String[]{province});

		while(rs.moveToNext()) {
			list.add(rs.getString(0));
		}
		rs.close();

		return list;
	}

	public static List<String> queryDist(DBHelper db, String province, String city) {
		List<String> list = new ArrayList<>();
		SQLiteDatabase sd = db.getWritableDatabase();
		Cursor rs = sd.rawQuery(AREA_DIST, new String[]{province, city});

		while(rs.moveToNext()) {
			list.add(rs.getString(0));
		}
		rs.close();

		return list;
	}
}
