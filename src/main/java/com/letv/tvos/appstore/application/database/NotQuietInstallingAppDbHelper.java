/*
 * Singleton helper for a separate database laid out like the installing-apps one, with a package
 * name and display name per row. It has its own file and table, so its rows are independent of
 * installingApp. The table is created on first open and is dropped and recreated on a version
 * change.
 */
package com.letv.tvos.appstore.application.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NotQuietInstallingAppDbHelper extends SQLiteOpenHelper {
    private static NotQuietInstallingAppDbHelper instance = null;

    /**
     * _id autoincrements and packageName carries no unique constraint, so any duplicate check has
     * to happen in the caller.
     */
    String                                      createSql = "CREATE TABLE notQuietInstallingApp "
                                                                  + "("
                                                                  + "_id INTEGER primary key autoincrement, "
                                                                  + "packageName varchar(50)" + " ,name TEXT )";

    String                                      dropSql   = "drop table notQuietInstallingApp";

    private NotQuietInstallingAppDbHelper(Context context) {
        super( context, "notQuietInstallingApp.db", null, 1 );
    }

    /**
     * The first caller's context is kept; later calls return that same instance.
     */
    public static NotQuietInstallingAppDbHelper getInstance(Context context) {
        if (null == instance) {
            synchronized(Object.class) {
                if (null == instance) {
                    instance = new NotQuietInstallingAppDbHelper(context);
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
