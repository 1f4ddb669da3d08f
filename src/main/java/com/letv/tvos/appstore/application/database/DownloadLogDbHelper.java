/*
 * Singleton SQLiteOpenHelper for a download-log database in the app's private database directory.
 * Each row describes one download: server address, size, URL, start, response and finish times,
 * device, package, app name, version, source, network type and carrier. On a version change the
 * table is dropped and rebuilt, so all logged rows are discarded.
 */
package com.letv.tvos.appstore.application.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadLogDbHelper extends SQLiteOpenHelper {
    private static DownloadLogDbHelper instance = null;

    /**
     * Because _id is AUTOINCREMENT, row ids are not reused after deletes.
     */
    String                             createSql = "CREATE TABLE downloadLog "
                                                         + "("
                                                         + "_id INTEGER primary key autoincrement, "
                                                         + "ip varchar(50)" + " ,size INTEGER" + " ,url TEXT"
                                                         + " ,startTime INTEGER" + " ,respTime INTEGER"
                                                         + " ,finishTime INTEGER" + " ,deviceID varchar(50)"
                                                         + " ,pkg varchar(50)" + " ,appName varchar(50)"
                                                         + " ,version varchar(50)" + " ,source varchar(50)"
                                                         + " ,netType varchar(50)" + " ,carrier TEXT )";

    String                             dropSql   = "drop table downloadLog";

    private DownloadLogDbHelper(Context context) {
        super( context, "downloadLog.db", null, 1 );
    }

    /**
     * Double-checked creation that locks on Object.class, the same monitor the other helpers in
     * this package use. The first caller's context is kept, and later ones are ignored.
     */
    public static DownloadLogDbHelper getInstance(Context context) {
        if (null == instance) {
            synchronized(Object.class) {
                if (null == instance) {
                    instance = new DownloadLogDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop must run before the create, since CREATE TABLE fails while the table still
        // exists; stored rows are lost on upgrade.
        db.execSQL(dropSql);
        db.execSQL(createSql);
    }
}
