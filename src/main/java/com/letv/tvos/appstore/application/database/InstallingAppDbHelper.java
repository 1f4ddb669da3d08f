/*
 * Singleton helper for the database of apps being installed, one row per package name and display
 * name. InstallingAppDao reads and writes it. The table is created on first open and recreated
 * empty on a version change.
 */
package com.letv.tvos.appstore.application.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class InstallingAppDbHelper extends SQLiteOpenHelper {
    private static InstallingAppDbHelper instance = null;

    /**
     * packageName is not unique in the schema; InstallingAppDao avoids duplicates by checking the
     * package and name pair.
     */
    String                        createSql = "CREATE TABLE installingApp "
                                                    + "("
                                                    + "_id INTEGER primary key autoincrement, "
                                                    + "packageName varchar(50)" + " ,name TEXT )";

    String                        dropSql   = "drop table installingApp";

    private InstallingAppDbHelper(Context context) {
        super( context, "installingApp.db", null, 1 );
    }

    /**
     * Returns one shared instance. InstallingAppDao closes the database after each call, so each
     * later getWritableDatabase or getReadableDatabase reopens it.
     */
    public static InstallingAppDbHelper getInstance(Context context) {
        if (null == instance) {
            synchronized(Object.class) {
                if (null == instance) {
                    instance = new InstallingAppDbHelper(context);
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
