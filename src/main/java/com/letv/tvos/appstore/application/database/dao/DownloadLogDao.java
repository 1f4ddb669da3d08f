/*
 * Records per-package download details in the downloadLog table and reads them back.
 * saveDownloadLog writes the first row for an app with its request details. updateDownloadLog then
 * fills in size, url, respTime or finishTime one column at a time, matching on pkg, and it changes
 * nothing (returning 0) until such a row exists. queryDownloadLog rebuilds a DownloadLog from the
 * row and deleteDownloadLog removes it. Every method takes its own handle from DownloadLogDbHelper
 * and closes it in finally, and failures are printed and turned into -1 or null rather than
 * thrown.
 */
package com.letv.tvos.appstore.application.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.letv.tvos.appstore.application.database.DownloadLogDbHelper;
import com.letv.tvos.appstore.appmodule.basemodule.model.DownloadLog;

public final class DownloadLogDao {

    /**
     * Removes every row whose pkg matches and returns how many were deleted, 0 when none match, or
     * -1 if getting the database or the delete throws.
     */
    public static int deleteDownloadLog(Context context, String pkg) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = DownloadLogDbHelper.getInstance(context).getWritableDatabase();
            result = db.delete("downloadLog", "pkg=? ", new String[] {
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
     * Inserts one row unless a row with the same pkg and appName already exists. Returns the new
     * row ID narrowed to int, or -1 when the row exists, the insert fails or an exception is
     * caught. Only pkg and appName decide duplicates, so a second call for the same app with a
     * different url or startTime is dropped.
     */
    public static int saveDownloadLog(Context context, String ip, String url, long startTime,
            String deviceID, String pkg,
            String appName, String version, String source, String netType, String carrier) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            // The check opens and closes its own readable handle, so it has finished before the
            // writable handle below is taken.
            if (!downloadLogExists(pkg, appName, context)) {
                db = DownloadLogDbHelper.getInstance(context).getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("ip", ip);

                cv.put("url", url);
                cv.put("startTime", startTime);
                cv.put("deviceID", deviceID);
                cv.put("pkg", pkg);
                cv.put("appName", appName);
                cv.put("version", version);
                cv.put("source", source);
                cv.put("netType", netType);
                cv.put("carrier", carrier);

                // size, respTime and finishTime are not put here; they are set later through
                // updateDownloadLog.
                result = (int) db.insert("downloadLog", null, cv);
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
     * Sets the single column named by type on the rows for pkg and returns the number of rows
     * changed, or -1 on error. value is turned to text and parsed, so both the Integer 1024 and
     * the String "1024" store size 1024, while "abc" throws NumberFormatException and yields -1.
     */
    public static int updateDownloadLog(Context context, String pkg, String type, Object value) {
        int result = -1;
        SQLiteDatabase db = null;

        try {
            db = DownloadLogDbHelper.getInstance(context).getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Only size, url, respTime and finishTime are handled. Any other type leaves cv empty,
            // SQLiteDatabase.update throws IllegalArgumentException on empty values, and the catch
            // turns that into -1.
            if ("size".equals(type)) {
                cv.put(type, Integer.parseInt(String.valueOf(value)));
            } else if ("url".equals(type)) {
                cv.put(type, String.valueOf(value));
            } else if ("respTime".equals(type)) {
                cv.put(type, Long.parseLong(String.valueOf(value)));
            } else if ("finishTime".equals(type)) {
                cv.put(type, Long.parseLong(String.valueOf(value)));
            }

            result = db.update("downloadLog", cv,
                    "pkg= ? ", new String[] {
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
     * Reports whether any row has both this pkg and appName. A query failure is printed and counts
     * as not found, which lets saveDownloadLog go on to attempt the insert.
     */
    private static boolean downloadLogExists(String pkg, String appName, Context context) {
        boolean existed = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DownloadLogDbHelper.getInstance(context).getReadableDatabase();
            cursor = db.rawQuery("select * from downloadLog where pkg=? and appName=?",
                    new String[] {
                            pkg, appName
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
     * Reads the row for pkg into a DownloadLog, or returns null when nothing matches or reading
     * fails before a row is built. Each row read replaces downloadLog, so with several rows for
     * one pkg the last one the cursor yields is returned.
     */
    public static DownloadLog queryDownloadLog(Context context, String pkg) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DownloadLog downloadLog = null;
        try {
            db = DownloadLogDbHelper.getInstance(context.getApplicationContext())
                    .getReadableDatabase();
            cursor = db.rawQuery("select * from downloadLog where pkg=? ", new String[] {
                        pkg
                    });

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                    // from the table, which the catch below turns into a null result.
                    String ip = cursor.getString(cursor
                            .getColumnIndexOrThrow("ip"));
                    int size = cursor.getInt(cursor
                            .getColumnIndexOrThrow("size"));
                    String url = cursor.getString(cursor
                            .getColumnIndexOrThrow("url"));
                    long startTime = cursor.getLong(cursor
                            .getColumnIndexOrThrow("startTime"));
                    long respTime = cursor.getLong(cursor
                            .getColumnIndexOrThrow("respTime"));
                    long finishTime = cursor.getLong(cursor
                            .getColumnIndexOrThrow("finishTime"));
                    String deviceID = cursor.getString(cursor
                            .getColumnIndexOrThrow("deviceID"));
                    String packageName = cursor.getString(cursor
                            .getColumnIndexOrThrow("pkg"));
                    String appName = cursor.getString(cursor
                            .getColumnIndexOrThrow("appName"));
                    String version = cursor.getString(cursor
                            .getColumnIndexOrThrow("version"));
                    String source = cursor.getString(cursor
                            .getColumnIndexOrThrow("source"));
                    String netType = cursor.getString(cursor
                            .getColumnIndexOrThrow("netType"));
                    String carrier = cursor.getString(cursor
                            .getColumnIndexOrThrow("carrier"));
                    downloadLog = new DownloadLog(ip, size, url, startTime, respTime, finishTime,
                            deviceID, packageName, appName, version, source, netType, carrier);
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

        return downloadLog;
    }
}
