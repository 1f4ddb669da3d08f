/*
 * Manages the local SQLite file holding five statistics tables: startups, startup durations, page
 * redirects, custom events and crash logs. SQLiteOpenHelper calls onCreate when the file is new.
 * It calls onUpgrade when the stored version is below 3 and onDowngrade when it is above. Both
 * version handlers drop all five tables and recreate them empty, so stored rows are discarded, not
 * migrated. resetDb removes the whole file by path instead.
 */
package com.letv.tvos.statistics.application.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.letv.tvos.statistics.Logger;

import java.io.File;

public class DBHelper extends SQLiteOpenHelper
{

  public static final String DATABASE_FILENAME = "letv_statistics.db";
  /**
   * The constructor passes the literal 3 rather than this constant, so the two must change
   * together for a version change to take effect.
   */
  public static final int DATABASE_VERSION = 3;
  public static final String DROP_CEVENT_TABLE = "drop table if exists cevent";
  public static final String DROP_CRASH_TABLE = "drop table if exists crashLogs";
  public static final String DROP_REDIRECT_TABLE = "drop table if exists redirect";
  public static final String DROP_STARTUPDURS_TABLE = "drop table if exists startupdurs";
  public static final String DROP_STARTUP_TABLE = "drop table if exists startups";

  private static final String CEVENT_TABLE_SQL = "CREATE TABLE  cevent ( _id LONG PRIMARY KEY,uid TEXT,deviceTime LONG,proofTime LONG,sessionID TEXT,eventID TEXT,count INTEAGER,extraParameter TEXT,duration LONG,perEventId TEXT)";
  private static final String CRASH_TABLE_SQL = "CREATE TABLE  crashLogs ( _id LONG PRIMARY KEY,uid TEXT,sessionID TEXT,deviceTime LONG,exceptionName TEXT,exceptionStack TEXT)";
  private static final String REDIRECT_TABLE_SQL = "CREATE TABLE  redirect ( _id LONG PRIMARY KEY,uid TEXT,deviceTime LONG,proofTime LONG,sessionID TEXT,pageName TEXT,type INTEAGER,stayTime LONG,perPageName TEXT)";
  private static final String STARTUPDURS_TABLE_SQL = "CREATE TABLE  startupdurs ( _id LONG PRIMARY KEY,uid TEXT,deviceTime LONG,proofTime LONG,sessionID TEXT,stayTime LONG)";
  private static final String STARTUP_TABLE_SQL = "CREATE TABLE  startups ( _id LONG PRIMARY KEY,uid TEXT,deviceTime LONG,proofTime LONG,sessionID TEXT)";

  public DBHelper(Context context)
  {
    // null selects SQLiteOpenHelper's default cursor factory.
    super(context, "letv_statistics.db", null, 3);
  }

  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL(REDIRECT_TABLE_SQL);
    db.execSQL(CEVENT_TABLE_SQL);
    db.execSQL(STARTUPDURS_TABLE_SQL);
    db.execSQL(CRASH_TABLE_SQL);
    db.execSQL(STARTUP_TABLE_SQL);
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The drops must come before the creates, because the CREATE statements lack IF NOT EXISTS and
    // would fail on a table that still exists.
    try
    {
      db.execSQL("drop table if exists cevent");
      db.execSQL("drop table if exists crashLogs");
      db.execSQL("drop table if exists redirect");
      db.execSQL("drop table if exists startupdurs");
      db.execSQL("drop table if exists startups");
      db.execSQL(REDIRECT_TABLE_SQL);
      db.execSQL(CEVENT_TABLE_SQL);
      db.execSQL(STARTUPDURS_TABLE_SQL);
      db.execSQL(CRASH_TABLE_SQL);
      db.execSQL(STARTUP_TABLE_SQL);
      Logger.i("LetvEventAgent", "onUpgrade");
      return;
    }
    catch (Exception e)
    {
      // The exception is logged and not rethrown, so the helper treats the upgrade as finished
      // even if later statements never ran.
      Logger.e("LetvEventAgent", e.toString());
    }
  }

  /**
   * Same drop-and-recreate sequence as onUpgrade, but with no catch, so a failing statement
   * propagates to whoever opened the database.
   */
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("drop table if exists cevent");
    db.execSQL("drop table if exists crashLogs");
    db.execSQL("drop table if exists redirect");
    db.execSQL("drop table if exists startupdurs");
    db.execSQL("drop table if exists startups");
    db.execSQL(REDIRECT_TABLE_SQL);
    db.execSQL(CEVENT_TABLE_SQL);
    db.execSQL(STARTUPDURS_TABLE_SQL);
    db.execSQL(CRASH_TABLE_SQL);
    db.execSQL(STARTUP_TABLE_SQL);
    Logger.i("LetvEventAgent", "databaseDowngrade");
  }

  public void resetDb(Context context)
  {
    try
    {
      // Builds the path from the package name under the app's data directory and deletes the file
      // directly. The boolean from delete is not checked, so an absent file passes without notice.
      File localFile = new File("/data/data/" + context.getPackageName() + "/databases/letv_statistics.db");
      localFile.delete();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
  }
  
}
