/*
 * Base class for the app's data-access objects. Subclasses call its protected insert, exeSQL and
 * query helpers, which run each statement on a shared thread pool against one lazily created
 * database helper. Query rows are turned into objects one at a time through an IDB2Object. The
 * results go to an IOnDBResonpse, posted to the main thread through mHandler.
 */
package com.galnelix.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.galnelix.android.factory.MyApplication;
import com.galnelix.android.untils.DBHelper;
import com.galnelix.android.untils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDB {
    /**
     * Per-instance lock that only serialises handing tasks to the pool; the database work itself
     * runs later on a pool thread, outside this lock.
     */
    private Object sync = new Object();
    /**
     * Static, so every subclass and instance shares one helper for the database file "HLWL.db" at
     * version 2.
     */
    private static DBHelper db;

    public DBHelper getDBHelp() {
        // Class-level lock, so two threads calling at once cannot each create their own helper.
        synchronized (BaseDB.class) {
            if (BaseDB.db == null) {
                BaseDB.db = new DBHelper(MyApplication.getInstance(), "HLWL.db", null, 2);
            }
        }

        return BaseDB.db;
    }

    public Handler mHandler;

    public BaseDB() {
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    protected void insert(final String table, final ContentValues values, final IOnDBResonpse callBack) {
        synchronized (this.sync) {
            ThreadUtil.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase sd = BaseDB.this.getDBHelp().getWritableDatabase();
                    long id = sd.insert(table, null, values);
                    // The callback fires only when the row was inserted, and it runs on the pool
                    // thread rather than the main thread. A result of -1 (failure) produces no
                    // call at all.
                    if (id != -1L && callBack != null) {
                        callBack.onDBSuccess("");
                    }
                }
            });
        }
    }

    protected void exeSQL(final String sql, final Object[] strs) {
        synchronized (this.sync) {
            ThreadUtil.getThreadPool().execute(new Runnable() {
                public void run() {
                    SQLiteDatabase sd = BaseDB.this.getDBHelp().getWritableDatabase();
                    // No result or callback is reported; the values in strs fill the ?
                    // placeholders in order.
                    sd.execSQL(sql, strs);
                }
            });
        }
    }

    protected <T> void queryForList(final String sql, final String[] params, final IDB2Object<T> DBMapper, final IOnDBResonpse callBack) {
        synchronized (this.sync) {
            ThreadUtil.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase sd = BaseDB.this.getDBHelp().getWritableDatabase();
                    Cursor crs = sd.rawQuery(sql, params);
                    // With no matching rows the callback still receives this list, just empty.
                    final List<T> list = new ArrayList<>();

                    while (crs.moveToNext()) {
                        list.add(DBMapper.DBMapper(crs));
                    }
                    crs.close();

                    mHandler.post(new Runnable() {
                        public void run() {
                            callBack.onDBSuccess(list);
                        }
                    });

                }
            });
        }
    }

    protected <T> void queryForObject(final String sql, final String[] params, final IDB2Object<T> DBMapper, final IOnDBResonpse callBack) {
        synchronized (this.sync) {
            ThreadUtil.getThreadPool().execute(new Runnable() {
                public void run() {
                    SQLiteDatabase sd = BaseDB.this.getDBHelp().getWritableDatabase();
                    Cursor crs = sd.rawQuery(sql, params);
                    T o = null;

                    // the last matching row wins
                    while (crs.moveToNext()) {
                        o = DBMapper.DBMapper(crs);
                    }
                    crs.close();

                    // Exactly one of onDBSuccess or onDBNull is posted when callBack is set.
                    // onDBNull is posted when no row matched or the mapper returned null. Nothing
                    // is posted when callBack is null.
                    if (callBack != null && o != null) {
                        final T t = o;
                        mHandler.post(new Runnable() {
                            public void run() {
                                callBack.onDBSuccess(t);
                            }
                        });
                    } else if (callBack != null) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                callBack.onDBNull();
                            }
                        });
                    }

                }
            });
        }
    }

    protected interface IDB2Object<T> {
        T DBMapper(Cursor crs);
    }

    public interface IOnDBResonpse {
        void onDBSuccess(Object obj);

        void onDBNull();
    }
}
