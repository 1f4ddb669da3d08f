/*
 * Stores exposure reports in showinfo, one row per pair of previous and area, with the report's
 * data list saved as a JSON string. insertIntoReportInfo first calls isExists to find a row with
 * the same pair. If one is found, it merges the stored list into the new report and rewrites that
 * row's data; otherwise it inserts a new row. getReportExposureInfoList reads rows back without
 * parsing their JSON, removeAllData empties the table, and each method gets its own handle from
 * DBHelper.
 */
package com.letv.tvos.appstore.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.tvos.appstore.model.ReportExposureInfo;
import com.letv.tvos.appstore.model.ReportExposureInfoData;

import java.util.ArrayList;

public class ReportExposureDBService {

    public static final String SHOWCOUNT_TABLE_SQL = "CREATE TABLE  showinfo( id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " previous INTEGER,"
            + "area INTEGER,"
            + "data TEXT )";
    private final static String KEY_ID = "id";
    private final static String KEY_PREVIOUS = "previous";
    private final static String KEY_AREA = "area";
    private final static String KEY_DATA = "data";
    private final static String TABLE_NAME = "showinfo";

    DBHelper dbHelper;
    Gson gson;

    public ReportExposureDBService(Context context) {
        dbHelper = new DBHelper(context);
        gson = new Gson();
    }

    /**
     * 清空数据库
     */
    public void removeAllData() {
        // Removes the rows but keeps the table, and AUTOINCREMENT ids keep counting from the
        // highest one already used.
        String sql = "delete from " + TABLE_NAME;

        SQLiteDatabase sd = null;
        try {
            sd = dbHelper.getWritableDatabase();
            sd.execSQL(sql);
        } catch (SQLiteException ex) {
            // Failures are only printed, so the caller cannot tell that the table was left
            // unchanged.
            ex.printStackTrace();
        } finally {
            if (sd != null) {
                sd.close();
            }
        }
    }

    public boolean insertIntoReportInfo(ReportExposureInfo reportInfo) {
        boolean isSuccess = true;
        // A null report or an empty data list returns false before any database work.
        if (reportInfo == null || reportInfo.dataList == null || reportInfo.dataList.size() == 0)
            return false;
        SQLiteDatabase sd = null;
        try {
            sd = dbHelper.getWritableDatabase();

            ReportExposureInfo existsData = new ReportExposureInfo();
            // isExists runs on a readable handle before the transaction and fills existsData as a
            // side effect; it returns -1 when no row shares this area and previous.
            int existsId = isExists(reportInfo, existsData);

            sd.beginTransaction();
            // 不存则插入，存在则更新
            if (existsId == -1) {
                String sql1 = " INSERT INTO " + TABLE_NAME + " (" + KEY_PREVIOUS + "," + KEY_AREA + "," + KEY_DATA + " ) VALUES (?,?,?) ";

                sd.execSQL(sql1,
                        new Object[] {
                                reportInfo.previous,
                                reportInfo.area,
                                reportInfo.getJSONData(),
                        });
            } else {
                // Merges the stored entries into reportInfo, so the UPDATE writes the combined
                // list, while previous and area stay as they are because they identify the row.
                reportInfo.addData(existsData.dataList);
                String sql = "UPDATE " + TABLE_NAME
                        + " SET "
                        + KEY_DATA
                        + " = ? WHERE " + KEY_ID + " = ? ";

                sd.execSQL(sql,
                        new String[] {
                                reportInfo.getJSONData(),
                                String.valueOf(existsId)
                        });
            }
            // Without this mark, endTransaction in the finally block would roll back the insert or
            // update.
            sd.setTransactionSuccessful();

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            isSuccess = false;
        } finally {
            if (sd != null) {
                // Ends the transaction only if beginTransaction was reached, because a failure
                // earlier leaves none open.
                if (sd.inTransaction()) {
                    sd.endTransaction();
                }
                sd.close();
            }
        }
        return isSuccess;
    }

    /**
     * 
     * @param reportInfo
     * @param existsData
     * @return getId
     */
    public int isExists(ReportExposureInfo reportInfo, ReportExposureInfo existsData) {
        // The %d conversions require area and previous to be integer types, and only the first
        // matching row is read.
        String sql = String.format("SELECT  %s,%s,%s,%s FROM %s WHERE %s = %d AND %s = %d", KEY_PREVIOUS, KEY_AREA, KEY_DATA, KEY_ID, TABLE_NAME, KEY_AREA, reportInfo.area, KEY_PREVIOUS, reportInfo.previous);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);

            if (cursor.moveToNext()) {
                existsData.previous = cursor.getInt(0);
                existsData.area = cursor.getInt(1);
                existsData.data = cursor.getString(2);

                // Turns the stored JSON into a list of ReportExposureInfoData; a Gson parse error
                // is not a SQLiteException, so it is not caught here.
                existsData.dataList = new Gson().fromJson(existsData.data,
                        new TypeToken<ArrayList<ReportExposureInfoData>>() {
                        }.getType());
                return cursor.getInt(3);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Returned both when nothing matches and when the query fails, and in either case
        // insertIntoReportInfo inserts a new row.
        return -1;
    }

    public ArrayList<ReportExposureInfo> getReportExposureInfoList() {
        SQLiteDatabase db = null;
        ArrayList<ReportExposureInfo> reportExposureInfoList = null;
        String sql = String.format("SELECT %s,%s,%s FROM %s", KEY_PREVIOUS, KEY_AREA, KEY_DATA, TABLE_NAME);
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // The list is created only once a first row exists, so an empty table returns
                // null, and a query error returns null too.
                if (reportExposureInfoList == null) {
                    reportExposureInfoList = new ArrayList<ReportExposureInfo>(cursor.getCount());
                }
                ReportExposureInfo reportExposureInfo = new ReportExposureInfo();
                reportExposureInfo.previous = cursor.getInt(0);
                reportExposureInfo.area = cursor.getInt(1);
                // data stays raw JSON, and dataList is not filled here.
                reportExposureInfo.data = cursor.getString(2);
                reportExposureInfoList.add(reportExposureInfo);
            }
            return reportExposureInfoList;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
