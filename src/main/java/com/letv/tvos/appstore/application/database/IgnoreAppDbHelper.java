/*
 * Singleton helper for the ignored-apps database, whose one table stores a package name and
 * version code per row. The table is built on first open and is dropped and rebuilt on any version
 * change, which loses stored entries. IgnoreAppDao is the caller that reads and writes it.
 */
package com.letv.tvos.appstore.application.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class IgnoreAppDbHelper extends SQLiteOpenHelper {
    private static IgnoreAppDbHelper instance = null;

    /**
     * The table has no uniqueness constraint, so IgnoreAppDao checks for an existing package and
     * version pair before it inserts.
     */
    String                           createSql = "CREATE TABLE ignoreapp "
                                                       + "("
                                                       + "_id INTEGER primary key autoincrement, "
                                                       + "packageName varchar(50)" + " ,versionCode INTEGER)";

    String                           dropSql   = "drop table ignoreapp";

    private IgnoreAppDbHelper(Context context) {
        super( context, "ignoreApp.db", null, 1 );
    }

    /**
     * Same double-checked pattern as the other helpers: one instance per process, built with the
     * first context given.
     */
    public static IgnoreAppDbHelper getInstance(Context context) {
        if (null == instance) {
            synchronized(Object.class) {
                if (null == instance) {
                    instance = new IgnoreAppDbHelper(context);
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
