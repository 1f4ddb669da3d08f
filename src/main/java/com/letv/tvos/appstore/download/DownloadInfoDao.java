/*
 * Wraps one writable database handle on the info table, where each download row holds an id, url,
 * file path, total and current size, a state and three reserve fields. The constructor opens the
 * handle once and every method reuses it, so the process-wide instance from getInstance keeps it
 * open. Each write method logs and swallows any exception, leaving callers with no sign of
 * failure. query returns null and queryUndone an empty list when their query fails.
 */
package com.letv.tvos.appstore.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.letv.tvos.appstore.db.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDao {
    /**
     * Process-wide instance; the constructor is public as well, so further instances can still be
     * created directly.
     */
    private static DownloadInfoDao instance;
    private DBOpenHelper helper;
    private SQLiteDatabase db;

    public DownloadInfoDao(Context context) {
        // getInstance is static, so calling it through the still-null field resolves on the class
        // and does not dereference helper.
        helper = helper.getInstance(context);
        db = helper.getWritableDatabase();
    }

    public static synchronized DownloadInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadInfoDao(context);
        }
        return instance;
    }

    public void insert(DownloadInfo info) {
        try {
            db.execSQL(
                    "INSERT INTO info( id, url, path, filesize, cursize, state, reserve1, reserve2, reserve3) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] { info.getId(), info.getUrl(), info.getPath(), info.getFileSize(), info.getCurSize(),
                            info.getState(), info.getReserve1(), info.getReserve2(), info.getReserve3() });
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets only path, id and cursize, and the other columns take the table's defaults.
     */
    public void insert(String path, String id, long cursize) {
        try {
            db.execSQL("INSERT INTO info(path, id, cursize) VALUES(?, ?, ?)", new Object[] { path, id, cursize });
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    public void delete(String id) {
        try {
            // Removes every row with this id, whatever its path.
            db.execSQL("DELETE FROM info WHERE id=?", new Object[] { id });
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            db.execSQL("DELETE FROM info");
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    public void update(DownloadInfo info) {
        try {
            // Matches on both path and id and changes only cursize.
            db.execSQL("UPDATE info SET cursize=? WHERE path=? AND id=?", new Object[] { info.getCurSize(),
                    info.getPath(), info.getId() });
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    public void update(String id, int state) {
        try {
            db.execSQL("UPDATE info SET state=? WHERE id=?", new Object[] { state, id });
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    public void update(String id, long filelen, long cursize, int state) {
        try {
            // Writes total size, current size and state in one statement, so a row never holds a
            // mix of old and new values.
            db.execSQL("UPDATE info SET filesize=?, cursize=?, state=? WHERE id=?", new Object[] { filelen, cursize,
                    state, id });
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    public DownloadInfo query(String id) {
        Cursor c = null;
        DownloadInfo info = null;
        try {
            c = db.rawQuery(
                    "SELECT id, url, path, filesize, cursize, state, reserve1, reserve2, reserve3 FROM info WHERE id=?",
                    new String[] { id });
            // Reads only the first row for the id, and info stays null when nothing matches or the
            // query throws.
            if (c.moveToNext()) {
                info = new DownloadInfo(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4),
                        c.getInt(5), c.getString(6), c.getString(7), c.getString(8));
            }
        } catch (Exception e) {
            Log.e("ExecSQL Exception", e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (null != c) c.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return info;
    }

    public List<String> queryUndone() {
        Cursor c = null;
        List<String> pathList = new ArrayList<String>();
        try {
            // Returns every distinct path in the table whatever its state, since no filter is
            // applied.
            c = db.rawQuery("SELECT DISTINCT path FROM info", null);
            while (c.moveToNext()) {
                pathList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != c) c.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return pathList;
    }

}
