/*
 * Defines the local SQLite store for the statistics SDK: one database file with four tables for
 * device details, launch sessions, click events and crash texts, plus nested classes of
 * column-name constants that DbService uses to build its inserts, deletes and updates.
 * SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade when the stored
 * version differs from VERSION. The upgrade drops and recreates every table, so all stored rows
 * are lost on any version change.
 */
package com.telledex.sdk.statistics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final String NAME = "com_telledex_sdk_statistics.db";
    /**
     * Raising this number makes the next open run onUpgrade, which discards the rows of all four
     * tables.
     */
    private static final int VERSION = 3;

    public DbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    protected static final String TABLE_DEVICE = "device";
    protected static final String TABLE_START = "start";
    protected static final String TABLE_EVENT = "event";
    protected static final String TABLE_CRASH = "crash";

    /**
     * Each constant here must spell its column exactly as the create statement in onCreate does,
     * because that SQL writes the names as literals rather than using these constants.
     */
    public class DeviceCulumn {
        public static final String c_id = "_id";
        public static final String c_ccode = "ccode";
        public static final String c_model = "model";
        public static final String c_eid = "eid";
        public static final String c_appkey = "appKey";
        public static final String c_version_code = "versionCode";
        public static final String c_resolution = "resolution";
        public static final String c_os_version = "osVersion";
        public static final String c_memo = "memo";
        public static final String c_first = "firstTime";
    }

    public class StartCulumn {
        public static final String c_id = "_id";
        public static final String c_session_id = "sessionID";
        public static final String c_start_time = "startTime";
        public static final String c_last_session = "lastTimeSessionID";
        public static final String c_last_start = "lastStartTime";
        public static final String c_last_end = "lastEndTime";
    }

    /**
     * Columns of the event table; sourceID, sourceName, navigation and data are declared not null
     * there, so SQLite refuses an insert that leaves any of them out.
     */
    public class ClickCulumn {
        public static final String c_id = "_id";
        public static final String c_session_id = "sessionID";
        public static final String c_click_time = "clickTime";
        public static final String c_source_id = "sourceID";
        public static final String c_source_name = "sourceName";
        public static final String c_navigation = "navigation";
        public static final String c_data = "data";
    }

    public class CrashCulumn {
        public static final String c_id = "_id";
        public static final String c_crash_text = "crash";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table " + TABLE_DEVICE
                + "(_id integer primary key, ccode integer, model text not null, eid text not null, "
                + "appKey text not null, versionCode integer, resolution text not null, osVersion text not null, memo text"
                + " not null, firstTime Boolean)";
        db.execSQL(sql);

        // Long is not an SQLite type keyword; SQLite gives such a declared type numeric affinity,
        // so whole-number values are still stored as integers.
        sql = "create table " + TABLE_START
                + "(_id integer primary key, sessionID Long, startTime Long, lastStartTime Long, lastEndTime Long, lastTimeSessionID Long )";
        db.execSQL(sql);

        sql = "create table " + TABLE_EVENT
                + "(_id integer primary key, sessionID Long, clickTime text not null, sourceID text not null, sourceName text not null, "
                + "navigation text not null, data text not null)";
        db.execSQL(sql);

        sql = "create table " + TABLE_CRASH + "(_id integer primary key, crash text not null)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_DEVICE);
        db.execSQL("drop table if exists " + TABLE_START);
        db.execSQL("drop table if exists " + TABLE_EVENT);
        db.execSQL("drop table if exists " + TABLE_CRASH);
        // Recreating after the drops leaves the schema as a fresh install would have it, with
        // every table empty.
        onCreate(db);
    }

}
