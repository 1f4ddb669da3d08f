/*
 * Wraps the helper's database with one method per statistics operation: inserts that add a device,
 * launch, event or crash row, deletes by session, by id bound or by text, queries that hand back
 * cursors, and updates of single columns. One instance is shared through getInstance, which keeps
 * the first context passed in. Most insert, delete and update methods fetch the database and close
 * it before returning. The query methods leave it open because the cursor they return still reads
 * from it, and the caller closes those cursors.
 */
package com.telledex.sdk.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class DbService {
    /**
     * Created on the first getInstance call and reused afterward; nothing here resets it.
     */
    private static DbService mService;

    DbHelper mHelper;

    private DbService(Context context) {
        mHelper = new DbHelper(context);
    }

    /**
     * Synchronized on the class, so two threads calling at once still create only one instance;
     * later calls ignore their context argument and return the instance built from the first one.
     */
    public synchronized static DbService getInstance(Context context) {
        if (mService == null) {
            mService = new DbService(context);
        }
        return mService;
    }

    /**
     * getReadableDatabase opens the file if it is closed, so this call may open the database only
     * to close it again.
     */
    public synchronized void closeDb() {
        if (mHelper.getReadableDatabase().isOpen()) {
            mHelper.getReadableDatabase().close();
        }
    }

    /**
     * Returns the new row id from insert, or -1 when SQLite refuses the row, for example when a
     * not-null text column such as model is given null.
     */
    public synchronized long insertDeviceInfo(String ccode, String model, String eid, String appkey,
            int versionCode, String resolution, String osVersion, String memo, int isFirst) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put(DbHelper.DeviceCulumn.c_ccode, ccode);
        values.put(DbHelper.DeviceCulumn.c_model, model);
        values.put(DbHelper.DeviceCulumn.c_eid, eid);
        values.put(DbHelper.DeviceCulumn.c_appkey, appkey);
        values.put(DbHelper.DeviceCulumn.c_version_code, versionCode);
        values.put(DbHelper.DeviceCulumn.c_resolution, resolution);
        values.put(DbHelper.DeviceCulumn.c_os_version, osVersion);
        values.put(DbHelper.DeviceCulumn.c_memo, memo);
        values.put(DbHelper.DeviceCulumn.c_first, isFirst);
        id = insert(values, DbHelper.TABLE_DEVICE);
        return id;
    }

    /**
     * Each call adds a new launch row even if one with the same sessionId exists, since sessionID
     * has no unique constraint; the result is the row id or -1.
     */
    public synchronized long insertLaunchInfo(long sessionId, long startTime, long lastSessionId,
            long lastStartTime, long lastEndTime) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put(DbHelper.StartCulumn.c_session_id, sessionId);
        values.put(DbHelper.StartCulumn.c_start_time, startTime);
        values.put(DbHelper.StartCulumn.c_last_session, lastSessionId);
        values.put(DbHelper.StartCulumn.c_last_start, lastStartTime);
        values.put(DbHelper.StartCulumn.c_last_end, lastEndTime);
        id = insert(values, DbHelper.TABLE_START);
        return id;
    }

    public synchronized long insertEventInfo(long sessionId, String navigation, String clickTime,
            String sourceId, String sourceName) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put(DbHelper.ClickCulumn.c_session_id, sessionId);
        values.put(DbHelper.ClickCulumn.c_click_time, clickTime);
        values.put(DbHelper.ClickCulumn.c_navigation, navigation);
        values.put(DbHelper.ClickCulumn.c_source_id, sourceId);
        values.put(DbHelper.ClickCulumn.c_source_name, sourceName);
        id = insert(values, DbHelper.TABLE_EVENT);
        return id;
    }

    public synchronized long insertCrashInfo(String crashText) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put(DbHelper.CrashCulumn.c_crash_text, crashText);
        id = insert(values, DbHelper.TABLE_CRASH);
        return id;
    }

    /**
     * Matches every launch row whose sessionID equals the given number and returns how many were
     * removed, 0 when none match.
     */
    public synchronized int deleteLaunch(long sessionId) {
        int resultCount = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        resultCount = db.delete(DbHelper.TABLE_START, DbHelper.StartCulumn.c_session_id + "="
                + sessionId, null);
        db.close();
        return resultCount;
    }

    /**
     * Removes the launch rows up to lastId, the last one read for an upload, and returns how many
     * were removed.
     */
    public synchronized int emptyLaunch(long lastId) {
        int resultCount = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        resultCount = db.delete(DbHelper.TABLE_START, DbHelper.StartCulumn.c_id + "<=?",
                new String[] { String.valueOf(lastId) });
        db.close();
        return resultCount;
    }

    public int deleteEvent(long sessionId) {
        int resultCount = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        resultCount = db.delete(DbHelper.TABLE_EVENT, DbHelper.ClickCulumn.c_session_id + "="
                + sessionId, null);
        db.close();
        return resultCount;
    }

    /**
     * Deletes event rows by row id rather than by session: with lastId 7 and rows 5 to 9 stored,
     * rows 5, 6 and 7 go while 8 and 9 stay, so events stored after the upload read survive.
     */
    public synchronized int emptyEvent(long lastId) {
        int resultCount = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        resultCount = db.delete(DbHelper.TABLE_EVENT, DbHelper.ClickCulumn.c_id + "<=?",
                new String[] { String.valueOf(lastId) });
        db.close();
        return resultCount;
    }

    public int deleteCrash(String crashText) {
        int resultCount = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // A null text matches no row, so nothing is deleted then
        if (crashText != null) {
            resultCount = db.delete(DbHelper.TABLE_CRASH, DbHelper.CrashCulumn.c_crash_text + "=?",
                    new String[] { crashText });
        }
        db.close();
        return resultCount;
    }

    /**
     * With no where clause every crash row is deleted, and the count of all removed rows is
     * returned.
     */
    public synchronized int emptyCrash() {
        int resultCount = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        resultCount = db.delete(DbHelper.TABLE_CRASH, null, null);
        return resultCount;
    }

    /**
     * The returned cursor covers all device rows and columns in SQLite's stored order and must be
     * closed by the caller.
     */
    public Cursor queryDevice() {
        Cursor cursor = null;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        cursor = db.query(DbHelper.TABLE_DEVICE, null, null, null, null, null, null);
        return cursor;
    }

    public Cursor queryLaunch() {
        Cursor cursor = null;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        cursor = db.query(DbHelper.TABLE_START, null, null, null, null, null, null);
        return cursor;
    }

    public Cursor queryEvent() {
        Cursor cursor = null;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        cursor = db.query(DbHelper.TABLE_EVENT, null, null, null, null, null, null);
        return cursor;
    }

    public Cursor queryCrash() {
        Cursor cursor = null;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        cursor = db.query(DbHelper.TABLE_CRASH, null, null, null, null, null, null);
        return cursor;
    }

    /**
     * The only count method that reads the value itself: count(*) always yields one row, so
     * moveToFirst succeeds and the column labelled count(*) holds the total, which is 0 for an
     * empty table.
     */
    public int queryDeviceCount() {
        int count = 0;

        String sql = "select count(*) from " + DbHelper.TABLE_DEVICE;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count(*)"));
        }
        cursor.close();

        return count;
    }

    /**
     * This and the two count methods below return the raw cursor, one row with one column, which
     * the caller reads and then closes.
     */
    public Cursor queryLaunchCount() {
        Cursor cursor = null;
        String sql = "select count(*) from " + DbHelper.TABLE_START;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        cursor = db.rawQuery(sql, null);
        return cursor;
    }

    public Cursor queryEventCount() {
        Cursor cursor = null;
        String sql = "select count(*) from " + DbHelper.TABLE_EVENT;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        cursor = db.rawQuery(sql, null);

        return cursor;
    }

    public Cursor queryCrashCount() {
        Cursor cursor = null;
        String sql = "select count(*) from " + DbHelper.TABLE_CRASH;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        cursor = db.rawQuery(sql, null);

        return cursor;
    }

    /**
     * No where clause, so every device row gets this versionCode.
     */
    public void updateDeviceVersion(int version) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("update " + DbHelper.TABLE_DEVICE + " set "
                + DbHelper.DeviceCulumn.c_version_code + " = " + version);
        db.close();
    }

    public void updateDeviceFirst(int isFirst) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("update " + DbHelper.TABLE_DEVICE + " set "
                + DbHelper.DeviceCulumn.c_first + " = " + isFirst);
        db.close();
    }

    /**
     * Likewise sets sessionID on every launch row, not on one.
     */
    public void updateStartBySession(long session) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("update " + DbHelper.TABLE_START + " set "
                + DbHelper.StartCulumn.c_session_id + " = " + session);
        db.close();
    }

    /**
     * The where clause picks rows by their current sessionID: with sessionId 42 and lastSession
     * 41, each row whose sessionID is 42 gets lastTimeSessionID 41, and none change when no row
     * has 42.
     */
    public void updateStartByLastSession(long lastSession, long sessionId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("update " + DbHelper.TABLE_START + " set "
                + DbHelper.StartCulumn.c_last_session + " = " + lastSession + " where "
                + DbHelper.StartCulumn.c_session_id + " = " + sessionId);
        db.close();
    }

    public void updateStartByStart(long start, long sessionId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("update " + DbHelper.TABLE_START + " set "
                + DbHelper.StartCulumn.c_start_time + " = " + start + " where "
                + DbHelper.StartCulumn.c_session_id + " = " + sessionId);
        db.close();
    }

    public void updateStartByLastStart(long lastStart, long sessionId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("update " + DbHelper.TABLE_START + " set "
                + DbHelper.StartCulumn.c_last_start + " = " + lastStart + " where "
                + DbHelper.StartCulumn.c_session_id + " = " + sessionId);
        db.close();
    }

    public void updateStartByEnd(long end, long sessionId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("update " + DbHelper.TABLE_START + " set "
                + DbHelper.StartCulumn.c_last_end + " = " + end + " where "
                + DbHelper.StartCulumn.c_session_id + " = " + sessionId);
        db.close();
    }

    /**
     * Removes all device rows, so a later queryDeviceCount returns 0.
     */
    public void setDeviceEmpty() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.delete(DbHelper.TABLE_DEVICE, null, null);
        db.close();
    }

    /**
     * Shared by all four insert methods: a null values object or an empty table name skips the
     * database and returns -1; otherwise SQLiteDatabase.insert gives the new row id, or -1 when
     * the row is refused.
     */
    private long insert(ContentValues values, String table) {
        long id = -1;
        if (values != null && !TextUtils.isEmpty(table)) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            id = db.insert(table, null, values);
            db.close();
        }
        return id;
    }

}
