/*
 * Keeps a per-package launch counter in a SQLite file on external storage. A lazily created
 * singleton opens the database once, and only when external storage is mounted; otherwise the
 * connection stays null and recordStartUp does nothing. recordStartUp reads the package's existing
 * row and then either bumps its count and timestamp or inserts a first row with count 1.
 * getAllRecords returns every row, most launched first. All failures are printed and swallowed, so
 * callers get an empty list or a skipped write rather than an exception.
 */
package com.letv.tvos.appstore.application.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: AppStartupRecordDao
 * @Description: 应用启动记录的数据连接类，用来操作应用启动记录
 * @encoding UTF-8
 */
public final class AppStartupRecordDao {
    /** 数据库连接 */
    private SQLiteDatabase        mDatabase;
    
    /** AppStartupRecordDao的实例 */
    private static AppStartupRecordDao instance;
    
    /**
     * 构造方法，用于构造出AppStartupRecordDao对象
     * 
     * @param context
     *            Context对象
     */
    private AppStartupRecordDao(Context context) {
        try {
            // If external storage is not mounted, mDatabase is left null. recordStartUp checks for
            // that, while the query methods fall into their catch blocks instead.
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                // 创建db存放的目录
                new File(sdcardDir + "/LetvStore/database/").mkdirs();
                // The helper receives a full file path under this directory, so the directory must
                // exist first; mkdirs simply returns false when it already exists.
                AppStartupRecordDbHelper helper = new AppStartupRecordDbHelper(
                        context.getApplicationContext(), sdcardDir + "/LetvStore/database/"
                                + "app_startup_record.db");
                // 打开或者创建一个数据库连接
                mDatabase = helper.getWritableDatabase();
            }
        } catch (Exception e) {
            // Any failure while opening leaves mDatabase null, so the instance is still handed out
            // but records nothing.
            e.printStackTrace();
        }
        
    }
    
    /**
     * 获取单例
     * 
     * @param context
     *            Context对象
     * @return AppStartupRecordDao
     */
    public static AppStartupRecordDao getInstance(Context context) {
        // Created on the first call only; later calls ignore their context argument and return the
        // same instance, even one whose database failed to open.
        if (instance == null) {
            instance = new AppStartupRecordDao(context);
        }
        return instance;
    }
    
    /**
     * 录入一条应用启动记录
     * 
     * @param packageName
     *            应用的包名
     */
    public final void recordStartUp(String packageName) {
        try {
            if (mDatabase != null) {
                // Read-then-write: the stored count is read first so the update can write count +
                // 1. For example, a row with count 4 becomes 5 and its time becomes now.
                AppStartUpRecord record = queryRecord(packageName);
                if (record != null) {
                    ContentValues values = new ContentValues();
                    values.put("time", System.currentTimeMillis());
                    values.put("count", record.count + 1);
                    // Matches on the stored package name, which equals the argument because
                    // queryRecord selected on it.
                    mDatabase.update(
                            "ap_startup_record", values, "packageName" + " = ?",
                            new String[] {
                                record.packageName
                            });
                } else {
                    // First launch of a package: the row is inserted with count 1 and no explicit
                    // _id.
                    ContentValues values = new ContentValues();
                    values.put("time", System.currentTimeMillis());
                    values.put("count", 1);
                    values.put("packageName", packageName);
                    mDatabase.insert("ap_startup_record", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 查询出所有的应用启动的记录
     * 
     * @return 包含应用启动的记录的集合
     */
    public final List<AppStartUpRecord> getAllRecords() {
        List<AppStartUpRecord> records = new ArrayList<AppStartUpRecord>();
        Cursor cursor = null;
        try {
            // Sorted by count descending so the most often launched packages come first; the order
            // among equal counts is whatever SQLite returns.
            cursor = mDatabase.rawQuery("select * from ap_startup_record order by count DESC",
                    new String[] {});
            // moveToFirst is false on an empty table, which leaves the list empty. Column indexes
            // are looked up once, before the loop.
            if (cursor.moveToFirst()) {
                int timeIndex = cursor.getColumnIndex("time");
                int countIndex = cursor.getColumnIndex("count");
                int pkgNameIndex = cursor.getColumnIndex("packageName");
                do {
                    AppStartUpRecord record = new AppStartUpRecord();
                    record.count = cursor.getInt(countIndex);
                    record.packageName = cursor.getString(pkgNameIndex);
                    record.time = cursor.getLong(timeIndex);
                    records.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: an empty list comes back when there are no rows or on any error, including
        // when the database was never opened.
        return records;
    }
    
    /**
     * 私有方法，用来根据应用的包名来查询该应用启动的记录
     * 
     * @param packageName
     *            应用的包名
     * @return 启动记录的实体对象
     */
    private AppStartUpRecord queryRecord(String packageName) {
        // Returns null when no row matches or the query fails; only the first matching row is
        // read.
        Cursor cursor = null;
        AppStartUpRecord record = null;
        try {
            cursor = mDatabase.rawQuery("select * from ap_startup_record where "
                    + "packageName" + " = ?", new String[] {
                packageName
            });
            if (cursor.moveToFirst()) {
                int timeIndex = cursor.getColumnIndex("time");
                int countIndex = cursor.getColumnIndex("count");
                int pkgNameIndex = cursor.getColumnIndex("packageName");
                record = new AppStartUpRecord();
                record.count = cursor.getInt(countIndex);
                record.packageName = cursor.getString(pkgNameIndex);
                record.time = cursor.getLong(timeIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }
}
