package com.letv.tvos.appstore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录库：info 表，DownloadInfoDao 读写
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "download.db";

	private static final int DB_VERSION = 1;

	private static DBOpenHelper instance;

	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE info (id TEXT, url TEXT, path TEXT, filesize INTEGER, cursize INTEGER, state INTEGER, reserve1 TEXT, reserve2 TEXT, reserve3 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
