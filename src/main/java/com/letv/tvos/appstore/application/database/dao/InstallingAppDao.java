/*
 * Static operations on the installing-apps table: add an entry, remove entries by package, clear
 * all of them, and read them all as a map from package name to PackageRecord. Every method takes
 * its database from the InstallingAppDbHelper singleton and closes it in finally, so each call
 * opens its own connection. Errors are printed and turned into return values: -1 for the int
 * methods, null for the map and false for the existence check.
 */
package com.letv.tvos.appstore.application.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.letv.tvos.appstore.application.database.InstallingAppDbHelper;
import com.letv.tvos.appstore.application.util.PackageRecord;

import java.util.HashMap;
import java.util.Map;

public final class InstallingAppDao {
    /**
     * Returns the number of deleted rows, which counts every row with this package whatever its
     * name, or -1 on failure.
     */
    public static int removeInstallingApp(Context context, String pkg) {
        int flag = -1;
        SQLiteDatabase db = null;
        try {
            db = InstallingAppDbHelper.getInstance( context ).getWritableDatabase();
            flag = db.delete( "installingApp", "packageName=?", new String[] { pkg } );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // This closes the helper's shared connection; the next call reopens it through the
                // helper.
                db.close();
            }
        }
        return flag;
    }

    public static int addInstallingApp(Context context, String pkg, String appName) {
        int flag = -1;
        SQLiteDatabase db = null;
        try {
            // hasInstallingApp opens and closes the database itself before this method opens it
            // again for the insert. A row that differs only in name does not count as a duplicate.
            if (!hasInstallingApp( pkg, appName, context )) {
                db = InstallingAppDbHelper.getInstance( context ).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put( "packageName", pkg );
                values.put( "name", appName );
                flag = (int)db.insert( "installingApp", null, values );
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // -1 means either the entry was already present or the insert failed; any other value is
        // the new row id.
        return flag;
    }

    /**
     * Returns null when the table is empty or on error. If several rows share a package name, the
     * last one read replaces the earlier ones in the map.
     */
    public static Map<String, PackageRecord> getInstallingApps(Context context) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Map<String, PackageRecord> map = null;
        try {
            db = InstallingAppDbHelper.getInstance( context.getApplicationContext() )
                .getReadableDatabase();
            cursor = db.rawQuery( "select * from installingApp", null );
            if (cursor.getCount() > 0) {
                map = new HashMap<String, PackageRecord>();
                while ( cursor.moveToNext() ) {
                    String pkg = cursor.getString( cursor.getColumnIndexOrThrow( "packageName" ) );
                    String name = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );
                    map.put( pkg, new PackageRecord( pkg, name ) );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return map;
    }

    /**
     * Requires an exact match on both package and name; any query error is reported as false.
     */
    private static boolean hasInstallingApp(String pkg, String appName, Context context) {
        boolean hasInstallingApp = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = InstallingAppDbHelper.getInstance( context ).getReadableDatabase();
            cursor = db.rawQuery( "select * from installingApp where packageName=? and name=?",
                new String[] { pkg, appName } );
            hasInstallingApp = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return hasInstallingApp;
    }

    /**
     * A null where clause removes every row. Under the SQLiteDatabase.delete contract that case
     * returns 0 rather than the number removed, so the result only separates success (0) from
     * failure (-1).
     */
    public static int clearInstallingApps(Context context) {
        int flag = -1;
        SQLiteDatabase db = null;
        try {
            db = InstallingAppDbHelper.getInstance( context ).getWritableDatabase();
            flag = db.delete( "installingApp", null, null );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return flag;
    }
}
