/*
 * Static access to the ignored-apps table, keyed by the pair of package name and version code.
 * addIgnoredApp checks for that exact pair before inserting, so a pair is stored once, while other
 * versions of the same package get rows of their own. getIgnoredApps returns every stored pair as
 * simple models.
 */
package com.letv.tvos.appstore.application.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleBaseModel;
import com.letv.tvos.appstore.application.database.IgnoreAppDbHelper;

import java.util.ArrayList;
import java.util.List;

public final class IgnoreAppDao {
    public static int addIgnoredApp(Context context, String packageName, int versionCode) {
        int flag = -1;
        // Returns -1 when the pair already exists. Otherwise it returns the new row id from
        // insert, cast to int, which is also -1 if the insert fails.
        if (!hasIgnoredApp(packageName, versionCode, context)) {
            SQLiteDatabase db = IgnoreAppDbHelper.getInstance( context ).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put( "packageName", packageName );
            values.put( "versionCode", versionCode );
            flag = (int)db.insert( "ignoreapp", null, values );
        }
        return flag;
    }

    /**
     * Returns null, not an empty list, when the table is empty or the query fails, so callers must
     * check for null.
     */
    public static List<AppSimpleBaseModel> getIgnoredApps(Context context) {
        Cursor cursor = null;
        List<AppSimpleBaseModel> list = null;
        try {
            SQLiteDatabase db = IgnoreAppDbHelper.getInstance( context.getApplicationContext() )
                .getReadableDatabase();
            cursor = db.rawQuery( "select * from ignoreapp", null );
            if (cursor.getCount() > 0) {
                list = new ArrayList<AppSimpleBaseModel>();
                // A new cursor sits before the first row, so moveToNext visits every row, starting
                // with the first.
                while ( cursor.moveToNext() ) {
                    String pkg = cursor.getString( cursor.getColumnIndexOrThrow( "packageName" ) );
                    int versionCode = cursor.getInt( cursor.getColumnIndexOrThrow( "versionCode" ) );
                    list.add( new AppSimpleBaseModel( pkg, versionCode ) );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static boolean hasIgnoredApp(String packageName, int versionCode, Context context) {
        boolean hasInstallingApp = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = IgnoreAppDbHelper.getInstance( context ).getReadableDatabase();
            cursor = db.rawQuery( "select * from ignoreapp where packageName=? and versionCode=? ",
                new String[] { packageName + "", versionCode + "" } );
            // True when at least one row matches. On error it stays false, so addIgnoredApp would
            // then go on to insert.
            hasInstallingApp = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasInstallingApp;
    }
}
