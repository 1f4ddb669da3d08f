/*
 * Singleton helper for the update database. Each row holds an app's package, name, size, download
 * and icon URLs, update time, version name, version code and a signature MD5. The table is created
 * on first open, and any version change drops and recreates it, discarding the stored entries.
 */
package com.letv.tvos.appstore.application.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UpdateAppDbHelper extends SQLiteOpenHelper {
    private static UpdateAppDbHelper instance = null;

    /**
     * There is no unique key on pkg, so one package can hold several rows unless the writer
     * prevents it.
     */
    String                           createSql = "CREATE TABLE updateapp "
                                                       + "("
                                                       + "_id INTEGER primary key autoincrement, "
                                                       + "pkg varchar(50)" + " ,name TEXT" + " ,size INTEGER"
                                                       + " ,downloadUrl TEXT" + " ,iconUrl TEXT"
                                                       + " ,updateTime TEXT" + " ,versionName TEXT"
                                                       + " ,versionCode INTEGER" + ",signMd5 TEXT )";

    String                           dropSql   = "drop table updateapp";

    private UpdateAppDbHelper(Context context) {
        super( context, "updateApp.db", null, 1 );
    }

    /**
     * Created once under a lock on Object.class; context arguments after the first call are
     * ignored.
     */
    public static UpdateAppDbHelper getInstance(Context context) {
        if (null == instance) {
            synchronized(Object.class) {
                if (null == instance) {
                    instance = new UpdateAppDbHelper(context);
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
        db.execSQL(dropSql);
        db.execSQL(createSql);
    }
}
