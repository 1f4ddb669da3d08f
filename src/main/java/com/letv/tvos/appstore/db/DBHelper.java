/*
 * Opens the app's SQLite database at version 3 and builds its tables the first time the file is
 * created: download tasks, search keywords, local apps, a single-column id table, and the exposure
 * table showinfo that ReportExposureDBService reads and writes. Since onUpgrade has no body,
 * raising DB_VERSION changes no tables in an existing database.
 */
package com.letv.tvos.appstore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "letv_appstore.db";

    /**
     * Android compares this with the version stored in the file, and a higher value makes it call
     * onUpgrade.
     */
    private static final int DB_VERSION = 3;

    private static final String APPDOWNLOADTASK_TABLE_SQL = "CREATE TABLE  appDownloadTask ( _id INTEGER PRIMARY KEY AUTOINCREMENT,appId LONG,versionName TEXT,versionCode INTEGER,unitPrice INTEGER,appName TEXT,appPackage TEXT,downFileName TEXT,iconText TEXT)";

    private static final String SEARCHKEYWORD_TABLE_SQL = "CREATE TABLE  searchKeyword ( _id INTEGER PRIMARY KEY AUTOINCREMENT,keyword TEXT,searchTime TEXT,appCount INTEGERappCount INTEGER)";

    private static final String INFORMATION_TABLE_SQL = "CREATE TABLE firstApp (_id INTEGER PRIMARY KEY)";

    private static final String APPINFO_TABLE_SQL = "CREATE TABLE localApp ( _id INTEGER PRIMARY KEY AUTOINCREMENT,packageName TEXT,versionCode TEXT,versionName TEXT)";
    /**
     * 曝光
     */
    private static final String SHOWCOUNT_TABLE_SQL = "CREATE TABLE show_info ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "AREA INTEGER,"
            + "data TEXT)";

    public DBHelper(Context context) {
        // A null factory selects the default cursor factory, and the file is only opened by the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(APPDOWNLOADTASK_TABLE_SQL);
        db.execSQL(SEARCHKEYWORD_TABLE_SQL);
        db.execSQL(APPINFO_TABLE_SQL);
        db.execSQL(INFORMATION_TABLE_SQL);
        // This showinfo schema matches ReportExposureDBService.SHOWCOUNT_TABLE_SQL, and its
        // columns id, previous, area and data are the keys that service queries by name, so both
        // must change together.
        db.execSQL("CREATE TABLE  showinfo( id INTEGER PRIMARY KEY AUTOINCREMENT, previous INTEGER,area INTEGER,data TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
