/*
 * Makes the app open a prebuilt SQLite file. The constructor first copies HLWL.db from the assets
 * into the app's database directory when that file is absent, and SQLiteOpenHelper then opens
 * whatever name the caller passed. onUpgrade adds the message table when the version rises by
 * exactly one. initDB always works on HLWL.db, whatever name is given to the constructor.
 */
package com.galnelix.android.untils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";
	private Context context;
	/**
	 * Schema for the message table: an autoincrement id, five text columns and two integer time
	 * columns.
	 */
	private static final String MESSAGE = "CREATE TABLE \"message\" ( \"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "\"type\"  TEXT(255)," 
			+ "\"title\"  TEXT(255)," 
			+ "\"content\"  TEXT(255),"
			+ "\"isread\"  TEXT(255)," 
			+ "\"extra\"  TEXT(255)," 
			+ "\"recevive_time\"  INTEGER,"
			+ "\"read_time\"  INTEGER);";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
		// Runs before any database is opened through this helper, so a first open finds the copied
		// file rather than creating an empty one.
		initDB(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the size of the step counts: 1 to 2 or 4 to 5 runs the CREATE TABLE, while 1 to 3
		// runs nothing.
		switch (newVersion - oldVersion) {
		case 1:
			db.execSQL(MESSAGE);
			break;
		default:
			break;
		}
	}
	
	//初始化数据库文件，  将apk支持的数据库文件保存到手机默认的数据库中
	public void initDB(Context context) {
		LogUtils.i(TAG, "初始化数据库");
		//建立连接，读取assets目录下HLWL.db文件流
		String PACKAGE_NAME="com.galnelix.android";
		// Parent of the database path, which is the directory where SQLiteOpenHelper keeps its
		// databases.
		String DB_PATH=context.getDatabasePath("HLWL.db").getParent();
		String DB_NAME="HLWL.db";
		int BUFFER_SIZE = 10000;
		String path = DB_PATH + "/" + DB_NAME;
		File file = new File(path);

		// An existing file is never replaced, so a newer asset takes effect only where the file is
		// not yet present.
		if (file.exists()) {
		} else {// 如果文件不存在，要从assets目录中复制这个文件
			try {
				File dirFile = new File(DB_PATH);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				file.createNewFile();

				InputStream is=context.getResources().getAssets().open(DB_NAME);
				FileOutputStream fos = new FileOutputStream(path);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;// 输送流到路径中
				// Copies in chunks of up to 10000 bytes until read returns -1 at the end of the
				// stream.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}

				fos.close();
				is.close();
			} catch (Exception e) {
				System.out.println();
				// A failed copy leaves no partial file, so the next start copies again.
				file.delete();
			}
		}
	}
}
