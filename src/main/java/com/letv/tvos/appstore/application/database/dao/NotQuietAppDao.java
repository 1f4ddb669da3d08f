/*
 * Keeps package names with their display names in the notQuietInstallingApp table. Rows are added
 * by saveNotQuietApp, removed one package at a time or all at once, and read back as a map keyed
 * by package name. Each method fetches its own handle from NotQuietInstallingAppDbHelper and
 * closes it in finally. Exceptions are printed and reported as -1, false or null instead of
 * propagating.
 */
package com.letv.tvos.appstore.application.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.letv.tvos.appstore.application.database.NotQuietInstallingAppDbHelper;
import com.letv.tvos.appstore.application.util.PackageRecord;

import java.util.HashMap;
import java.util.Map;

public final class NotQuietAppDao {

    /**
     * Deletes the rows for one packageName and returns the count removed, 0 when none match, or -1
     * on failure.
     */
    public static int deleteNotQuietApp(Context context, String pkg) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = NotQuietInstallingAppDbHelper.getInstance(context).getWritableDatabase();
            result = db.delete("notQuietInstallingApp",
                    "packageName=?", new String[] {
                        pkg
                    });
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Inserts pkg and name unless that exact pair is already stored, returning the row ID as int,
     * or -1 when skipped or failed. The check covers the pair, so saving (com.a, A) and then
     * (com.a, B) stores two rows for com.a.
     */
    public static int saveNotQuietApp(Context context, String pkg, String name) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            if (!notQuietAppExists(pkg, name, context)) {
                db = NotQuietInstallingAppDbHelper.getInstance(context).getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("packageName", pkg);
                cv.put("name", name);

                result = (int) db.insert("notQuietInstallingApp",
                        null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Returns null, not an empty map, when the table has no rows or the query fails before any row
     * is read, so callers must check for null. Rows are keyed by packageName, so for rows (com.a,
     * A) and (com.a, B) only the one read last stays in the map. A failure midway returns the
     * entries already added.
     */
    public static Map<String, PackageRecord> queryNotQuietApps(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Map<String, PackageRecord> notQuietApps = null;
        try {
            db = NotQuietInstallingAppDbHelper.getInstance(context.getApplicationContext())
                    .getReadableDatabase();
            cursor = db.rawQuery("select * from notQuietInstallingApp", null);

            if (cursor.getCount() > 0) {
                notQuietApps = new HashMap<String, PackageRecord>();

                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(cursor
                            .getColumnIndexOrThrow("packageName"));
                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow("name"));

                    notQuietApps.put(pkg, new PackageRecord(pkg, name));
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

        return notQuietApps;
    }

    /**
     * True when a row with both this packageName and name is found; a failure is printed and
     * counts as not found.
     */
    private static boolean notQuietAppExists(String pkg, String name, Context context) {
        boolean existed = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = NotQuietInstallingAppDbHelper.getInstance(context).getReadableDatabase();
            cursor = db.rawQuery("select * from notQuietInstallingApp where packageName=? and name=?",
                    new String[] {
                            pkg, name
                    });

            existed = cursor.moveToFirst();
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
        return existed;
    }

    /**
     * Clears the whole table by passing no where clause and returns delete's result, or -1 on
     * failure.
     */
    public static int deleteAllNotQuietApps(Context context) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = NotQuietInstallingAppDbHelper.getInstance(context).getWritableDatabase();
            result = db.delete("notQuietInstallingApp", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }
}
