/*
 * Caches app update entries in the updateapp table and turns them back into AppDetailsModel
 * objects. saveUpdateApp stores an entry only if no row with exactly the same nine values is
 * present. queryUpdateApps returns every row in the order the cursor yields them. deleteUpdateApp
 * removes entries by pkg and deleteAllUpdateApps removes everything. Each method opens a handle
 * through UpdateAppDbHelper and closes it in finally, and errors are printed and reported as -1,
 * false or null rather than thrown.
 */
package com.letv.tvos.appstore.application.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.letv.tvos.appstore.application.database.UpdateAppDbHelper;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.ArrayList;
import java.util.List;

public final class UpdateAppDao {

    /**
     * Removes all rows for pkg and returns the count deleted, 0 when none match, or -1 on failure.
     */
    public static int deleteUpdateApp(Context context, String pkg) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = UpdateAppDbHelper.getInstance(context).getWritableDatabase();
            result = db.delete("updateapp",
                    "pkg=?", new String[] {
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
     * The appName argument is stored in the name column. Returns the new row ID as int, or -1 when
     * an identical row exists, the insert fails or an exception is caught.
     */
    public static int saveUpdateApp(Context context, String pkg, String appName, int size,
            String downloadUrl, String iconUrl,
            String updateTime, String versionName, int versionCode, String signMd5) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            // Duplicates are judged on all nine values. An entry for the same pkg with versionCode
            // 12 after an earlier 11 is therefore inserted as a second row, and the older row
            // stays until deleteUpdateApp removes it.
            boolean existed = updateAppExists(pkg, appName, size, downloadUrl, iconUrl,
                    updateTime, versionName, versionCode, signMd5, context);
            if (!existed) {
                db = UpdateAppDbHelper.getInstance(context).getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("pkg", pkg);
                cv.put("name", appName);
                cv.put("size", size);
                cv.put("downloadUrl", downloadUrl);
                cv.put("iconUrl", iconUrl);
                cv.put("updateTime", updateTime);
                cv.put("versionName", versionName);
                cv.put("versionCode", versionCode);
                cv.put("signMd5", signMd5);

                result = (int) db.insert("updateapp", null, cv);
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
     * Builds one AppDetailsModel per row. Returns null rather than an empty list when the table is
     * empty or the read fails before the first row. If a row fails midway, the models already
     * added are still returned.
     */
    public static List<AppDetailsModel> queryUpdateApps(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<AppDetailsModel> appDetailsModels = null;
        try {
            db = UpdateAppDbHelper.getInstance(context.getApplicationContext())
                    .getReadableDatabase();
            cursor = db.rawQuery("select * from updateapp", null);

            if (cursor.getCount() > 0) {
                appDetailsModels = new ArrayList<AppDetailsModel>();

                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(cursor
                            .getColumnIndexOrThrow("pkg"));
                    String appName = cursor.getString(cursor
                            .getColumnIndexOrThrow("name"));
                    int size = cursor.getInt(cursor
                            .getColumnIndexOrThrow("size"));
                    String downloadUrl = cursor.getString(cursor
                            .getColumnIndexOrThrow("downloadUrl"));
                    String iconUrl = cursor.getString(cursor
                            .getColumnIndexOrThrow("iconUrl"));
                    String updateTime = cursor.getString(cursor
                            .getColumnIndexOrThrow("updateTime"));
                    String versionName = cursor.getString(cursor
                            .getColumnIndexOrThrow("versionName"));
                    int versionCode = cursor.getInt(cursor
                            .getColumnIndexOrThrow("versionCode"));
                    String signMd5 = cursor.getString(cursor
                            .getColumnIndexOrThrow("signMd5"));

                    AppDetailsModel appDetailsModel = new AppDetailsModel(pkg, appName, size,
                            downloadUrl, iconUrl,
                            updateTime, versionName, versionCode, signMd5);
                    appDetailsModels.add(appDetailsModel);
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

        return appDetailsModels;
    }

    /**
     * Matches every stored field at once. The int size and versionCode are bound as text, for
     * example 2048 becomes "2048", because rawQuery takes only String arguments. Any exception
     * makes the answer false, so saveUpdateApp goes on to attempt the insert.
     */
    private static boolean updateAppExists(String pkg, String appName, int size,
            String downloadUrl, String iconUrl,
            String updateTime, String versionName, int versionCode, String signMd5,
            Context context) {
        boolean existed = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = UpdateAppDbHelper.getInstance(context).getReadableDatabase();
            cursor = db.rawQuery("select * from updateapp where pkg=? and name=? and size=? and downloadUrl=? and iconUrl=? and updateTime=? and versionName=? and versionCode=? and signMd5=?",
                    new String[] {
                            pkg, appName, size + "", downloadUrl, iconUrl, updateTime,
                            versionName, versionCode + "", signMd5
                    });

            existed = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            existed = false;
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
     * Deletes every row by passing no where clause and returns delete's result, or -1 on failure.
     */
    public static int deleteAllUpdateApps(Context context) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = UpdateAppDbHelper.getInstance(context).getWritableDatabase();
            result = db.delete("updateapp", null, null);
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
