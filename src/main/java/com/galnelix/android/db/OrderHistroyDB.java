/*
 * Keeps a query history of waybill numbers in the queryhistory table. insertIntoTable acts as an
 * upsert: it looks the number up first. The lookup's callback, run on the main thread, either
 * updates the existing row's time and detail or inserts a new row. Each submission is wrapped in
 * the obj lock, though the SQL itself runs later on the pool.
 */
package com.galnelix.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnelix.android.bo.WayBillHistroy;

public class OrderHistroyDB extends BaseDB {
	private static final String QUERY  =
			"select * from queryhistory  order by  lastQueryTime desc";
	private static final String QUERY_NUM  =
			"select * from queryhistory where wayBillNum = ? ";
	private static final String UPDATE = "update queryhistory set lastQueryTime= ? ,detail=? where wayBillNum = ?  ";
	private static final String DELETE ="delete from queryhistory where wayBillNum =?";

	private Object obj= new Object();

	public void insertIntoTable(WayBillHistroy wayBillHistroy){
			// Nothing is written until the lookup finishes, so an immediate queryAll may not yet
			// show this entry.
			queryByWaybill(wayBillHistroy.getWayBillNum(),new OnSelectResonpse(wayBillHistroy));
	}
	public void delete(String wayBill){
		synchronized (obj) {
			exeSQL(DELETE, new String[]{wayBill});
		}
	}
	public void update(WayBillHistroy wayBillHistroy){
		synchronized (obj) {
			exeSQL(UPDATE, new String[]{wayBillHistroy.getLastQueryTime(),
					wayBillHistroy.getDetail(),
					wayBillHistroy.getWayBillNum()
			});
		}
	}
	public void queryAll(IOnDBResonpse dbResonpse){
		synchronized (obj) {
			// The query has no placeholders, so no arguments are bound.
			queryForList(QUERY, null, new WayBillHistroy2Object(), dbResonpse);
		}
	}
	public void queryByWaybill(String WayBillNum,IOnDBResonpse dbResonpse){
		synchronized (obj) {
			queryForObject(QUERY_NUM, new String[]{WayBillNum}, new WayBillHistroy2Object(), dbResonpse);
		}
	}

	private class OnSelectResonpse implements IOnDBResonpse{
		private WayBillHistroy wayBillHistroy;
		public OnSelectResonpse(WayBillHistroy wayBillHistroy){
				this.wayBillHistroy = wayBillHistroy;
		}

		@Override public void onDBSuccess(Object obj) {
				// The found row is not used. Only the incoming lastQueryTime and detail are
				// written, keyed by waybill number, so userName keeps its first inserted value.
				update(wayBillHistroy);
		}

		@Override public void onDBNull() {
			ContentValues values = new ContentValues();
			values.put("wayBillNum",wayBillHistroy.getWayBillNum());
			values.put("lastQueryTime",wayBillHistroy.getLastQueryTime());
			values.put("userName",wayBillHistroy.getUserName());
			values.put("detail",wayBillHistroy.getDetail());
			synchronized (OrderHistroyDB.this.obj){
				insert("queryhistory",values,null);
			}
		}
	}

	/**
	 * 将数据映射为对象
	 */
	class WayBillHistroy2Object implements IDB2Object<WayBillHistroy>{
		@Override
		public WayBillHistroy DBMapper(Cursor crs) {
			WayBillHistroy wayBillHistroy = new WayBillHistroy();
			// Reads by column position, relying on select * returning id, wayBillNum,
			// lastQueryTime, userName and detail in that order.
			wayBillHistroy.setId(crs.getInt(0));
			wayBillHistroy.setWayBillNum(crs.getString(1));
			wayBillHistroy.setLastQueryTime(crs.getString(2));
			wayBillHistroy.setUserName(crs.getString(3));
			wayBillHistroy.setDetail(crs.getString(4));
			return wayBillHistroy;
		}
	}
}
