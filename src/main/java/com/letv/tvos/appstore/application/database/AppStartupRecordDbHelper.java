/*
 * Opens the startup-record database at a path given by the caller and, on first open, creates its
 * single table of package name, last launch time and launch count. The schema version is fixed at
 * 1, and the upgrade hook does nothing.
 */
package com.letv.tvos.appstore.application.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * @ClassName: AppStartupRecordDbHelper
 * @Description: 应用启动记录表创建帮助类，每个应用对应一条记录
 * @encoding UTF-8
 */
public final class AppStartupRecordDbHelper extends SQLiteOpenHelper {
    /**
     * 表名: ap_startup_record
     */
    private final static String DB_NAME = "ap_startup_record";
    
    public AppStartupRecordDbHelper(Context context, String dbPath) {
        // dbPath is a full file path, passed where the database name goes. With the version fixed
        // at 1, onUpgrade is not triggered for databases this helper created.
        super(context, dbPath, null, 1);
    }
    
    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // DB_NAME supplies the table name, ap_startup_record, which the DAO also hard-codes. The
        // column names here must match the ones the DAO reads and writes.
        String sql = "CREATE TABLE  " + DB_NAME + " ( _id LONG PRIMARY KEY,"
                
                + "packageName" + " TEXT," + "time"
                + " LONG," + "count" + " INTEAGER)";
        db.execSQL(sql);
    }
    
    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DO NOTHING
    }
    
}
