/*
 * Persists notice messages in the message table and reads them back. The class is its own row
 * mapper and passes this to BaseDB's list query. Read state is stored as "1" or "0", and the
 * receive time as epoch milliseconds.
 */
package com.galnelix.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnelix.android.bo.NoticeMessage;

import java.util.Date;

public class NoticeMessageDB extends BaseDB implements BaseDB.IDB2Object<NoticeMessage> {
	private static final String TABLE_NAME ="message";
	/**
	 * Takes the first 20 rows ordered by receive time ascending, so the oldest messages come
	 * first.
	 */
	private static final String ALL ="select * from " + TABLE_NAME + " ORDER BY " + TABLE_NAME+".recevive_time limit 0,20";
	/**
	 * Filters only those 20 rows, so an unread message outside them is not returned.
	 */
	private static final String NOT_READ = "SELECT * from (" + ALL + ") where isread=?";
	private static final String UPDATE = "UPDATE " + TABLE_NAME + " SET extra=?,isread=? WHERE id=?";

	public void queryAll(final IOnDBResonpse callback){
			queryForList(ALL, new String[] {}, this,callback);
	}

	public void queryNotRead(IOnDBResonpse callback){
		queryForList(NOT_READ,new String[]{"0"}, this, callback);
	}

	public void insertMessage(NoticeMessage message){
			ContentValues values = new ContentValues();
			values.put("type", message.getType());
			values.put("title", message.getTitle());
			values.put("content", message.getContent());
			values.put("extra",message.getExtra());
			values.put("recevive_time",message.getRecevive_time().getTime());
			if(message.isIsread()){
				values.put("isread", "1");
			}else{
				values.put("isread", "0");
			}
			// No id is set here and no callback is given, so nothing reports the outcome.
			insert("message", values, null);
	}

	public void updata(NoticeMessage message){
			// Binds in placeholder order: extra, isread as 1 or 0, then id.
			Object[] objects = new Object[]{message.getExtra(),message.isIsread()?1:0,message.getId()};
			exeSQL(UPDATE,objects);
	}

	@Override public NoticeMessage DBMapper(Cursor crs) {
			NoticeMessage message = new NoticeMessage();
			message.setId(crs.getInt(crs.getColumnIndex("id")));
			message.setType(crs.getString(crs.getColumnIndex("type")));
			message.setTitle(crs.getString(crs.getColumnIndex("title")));
			message.setContent(crs.getString(crs.getColumnIndex("content")));
			message.setExtra(crs.getString(crs.getColumnIndex("extra")));
			message.setIsread(false);
			// Read time is never loaded from the row, so it is always null after mapping.
			message.setRead_time(null);
			// Any stored value other than "1" leaves the message unread.
			if(crs.getString(crs.getColumnIndex("isread")).equals("1")){
				message.setIsread(true);
			}
			message.setRecevive_time(new Date(crs.getLong(crs.getColumnIndex("recevive_time"))));
			return message ;
	}
}
