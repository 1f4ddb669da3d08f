/*
 * Stores analytics events of five kinds (startups, startup durations, custom events, page
 * redirects and crash logs), each in its own SQLite table, and reads, updates, prunes and deletes
 * them. One process-wide instance, handed out by getInstance and dropped by close, owns a single
 * writable database handle that the methods share, and nearly all methods are synchronized on that
 * instance so calls run one at a time. The Event-typed entry points saveEvent, updateEvent and
 * deleteEvent pick a per-table method by the event's runtime type, and that method builds
 * ContentValues and calls insert, update or delete. The batch variants wrap the per-event calls in
 * one transaction, and selectEvents fills a capped batch by drawing from the tables in a fixed
 * priority order. Most methods catch and log exceptions and return 0 or null instead of throwing.
 */
package com.letv.tvos.statistics.application.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.letv.tvos.statistics.Logger;
import com.letv.tvos.statistics.model.CrashEvent;
import com.letv.tvos.statistics.model.CustomEvent;
import com.letv.tvos.statistics.model.Event;
import com.letv.tvos.statistics.model.RedirectEvent;
import com.letv.tvos.statistics.model.StartupDurEvent;
import com.letv.tvos.statistics.model.StartupEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DBOperetor {
    /**
     * Each read query takes its row cap as the last bound argument: "limit 0,?" skips no rows and
     * returns at most that many, and the count is bound as a string built with String.valueOf.
     */
    private static final String SQL_SELECT_CEVENTS = "select * FROM cevent limit 0,?";
    /**
     * The _WITH_DIF_SESSION forms also leave out every row whose sessionID equals the first bound
     * argument; callers choose between the two forms by passing a null or non-null sessionID.
     */
    private static final String SQL_SELECT_CEVENTS_WITH_DIF_SESSION = "select * FROM cevent where sessionID != ? limit 0,?";
    private static final String SQL_SELECT_REDIRECT_EVENTS = "select * FROM redirect limit 0,?";
    private static final String SQL_SELECT_REDIRECT_EVENTS_WITH_DIF_SESSION = "select * FROM redirect where sessionID != ? limit 0,?";
    /**
     * Startup durations have only a session-filtered read, so the rows of the session passed in
     * are never returned by selectStartupDurs.
     */
    private static final String SQL_SELECT_STARTUPDURS = "select * FROM startupdurs where sessionID != ? limit 0,?";
    private static final String SQL_SELECT_STARTUPS = "select * FROM startups limit 0,?";

    /**
     * These statements remove every row of a table but keep the table itself; the clear methods
     * below run them one table at a time.
     */
    private static final String SQL_CLEAR_STARTUPS = "delete FROM startups";
    private static final String SQL_CLEAR_STARTUPDURS = "delete FROM startupdurs";
    private static final String SQL_CLEAR_REDIRECT_EVENTS = "delete FROM redirect";
    private static final String SQL_CLEAR_CEVENTS = "delete FROM cevent";
    private static final String SQL_CLEAR_CRASHLOGS = "delete FROM crashLogs";

    private static final String SQL_SELECT_CRASHLOGS = "select * FROM crashLogs limit 0,?";
    private static final String SQL_SELECT_CRASHLOGS_WITH_DIF_SESSION = "select * FROM crashLogs where sessionID != ? limit 0,?";
    /**
     * The shared writable handle; it stays null when both open attempts in the constructor fail
     * and is set to null by close. Only saveEvents and deleteEvents test it, while the other
     * methods hit a NullPointerException that their catch blocks turn into a log entry and a 0 or
     * null result.
     */
    private SQLiteDatabase db;

    /**
     * The single instance; close resets it to null, so the next getInstance call builds a new one
     * and opens the database again.
     */
    private static DBOperetor mDBOperetor;

    /**
     * Lazily creates the instance under the class lock. The context is used only when a new
     * instance is built, on the first call or after close; later calls ignore the context they
     * pass.
     */
    public synchronized static DBOperetor getInstance(Context context) {
        if (mDBOperetor == null) {
            mDBOperetor = new DBOperetor(context);
        }
        return mDBOperetor;
    }

    /**
     * Opens the database through DBHelper. If opening throws, it calls resetDb on that helper and
     * retries exactly once with a fresh DBHelper; if the retry also throws, the trace is printed
     * and db stays null.
     */
    private DBOperetor(Context context) {
        DBHelper dbhelper = new DBHelper(context);
        try {
            db = dbhelper.getWritableDatabase();
        } catch (Exception e) {
            dbhelper.resetDb(context);
            DBHelper mDBHelper = new DBHelper(context);
            try {
                db = mDBHelper.getWritableDatabase();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Inserts a batch inside one transaction so the rows commit together. The per-table save
     * methods catch their own SQLite errors, so one failed insert does not stop the batch; only an
     * exception from saveEvent itself, such as an unknown event type, skips
     * setTransactionSuccessful. Example: with three events where the third has an unrecognised
     * type, the throw leaves the transaction unmarked and the first two inserts are rolled back.
     */
    public synchronized void saveEvents(List<Event> events) {
        if (db != null) {
            try {
                db.beginTransaction();
                for (Event event : events) {
                    saveEvent(event);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e("updateEvents", e.toString());
            } finally {
                try {
                    // endTransaction must run even after an exception to release the transaction
                    // opened above; when setTransactionSuccessful was never reached it rolls back
                    // everything done in the batch.
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.e("updateEvents", e.toString());

                }
            }
        } else {
            Logger.e("LetvEventAgent", "unable to open database");
        }
    }

    /**
     * Routes the event to the table for its runtime type, testing the types in the order shown.
     * Any other type throws IllegalArgumentException, which saveEvents catches as a reason not to
     * commit its batch.
     */
    public synchronized void saveEvent(Event e) {
        if (e instanceof StartupEvent) {
            saveStartupEvent(e);
        } else if (e instanceof CrashEvent) {
            saveCrashEvent((CrashEvent) e);
        } else if (e instanceof StartupDurEvent) {
            saveStartupDurEvent((StartupDurEvent) e);
        } else if (e instanceof CustomEvent) {
            saveCustomEvent((CustomEvent) e);
        } else if (e instanceof RedirectEvent) {
            saveRedirectEvent((RedirectEvent) e);
        } else {
            throw new IllegalArgumentException("invaliude event" + e.toString());
        }
    }


    public synchronized void saveCrashEvent(CrashEvent ce) {
        saveCrashLog(ce.getId(), ce.getUid(), ce.getSessionID(), ce.getDeviceTime(), ce.getExceptionName(), ce.getExceptionStack());
    }

    public synchronized void saveStartupEvent(Event e) {
        saveStartups(e.getId(), e.getDeviceTime(), e.getProofTime(), e.getSessionID(), e.getUid());
    }

    // Updates the row of the session; inserts a new one when no row was updated.
    public synchronized void saveStartupDurEvent(StartupDurEvent sde) {
        // updateStartupDur also returns 0 when the update throws, so a failed update leads to an
        // insert attempt as well. Example: the first event of session S updates 0 rows and is
        // inserted; a second event for S updates that row (stayTime, times and _id are
        // overwritten) and no insert follows.
        if (updateStartupDur(sde.getId(), sde.getDeviceTime(), sde.getProofTime(), sde.getSessionID(), sde.getStayTime()) == 0l) {
            insertStartupDur(sde.getId(), sde.getDeviceTime(), sde.getProofTime(), sde.getSessionID(), sde.getStayTime(), sde.getUid());
        }
    }

    public synchronized void saveCustomEvent(CustomEvent ce) {
        saveCEvent(ce.getId(), ce.getUid(), ce.getDeviceTime(), ce.getProofTime(), ce.getSessionID(), ce.getEventID(),
                ce.getExtraParameter(), ce.getDuration(), ce.getPerEventID(), ce.getCount());
    }


    /**
     * Turns a Throwable into a crash row: the stack trace is printed into an in-memory buffer
     * through a PrintStream, e.toString() becomes the exception name, and a fresh random UUID
     * becomes the uid. The PrintStream is closed in finally whether or not the save succeeds.
     */
    public synchronized void saveCrashLog(long id, String sessionID, long deviceTime, Throwable e) {
        PrintStream printStream = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            printStream = new PrintStream(outputStream);
            e.printStackTrace(printStream);
            String exceptionStack = outputStream.toString();
            saveCrashLog(id, UUID.randomUUID().toString(), sessionID, deviceTime, e.toString(), outputStream.toString());
        } catch (Exception e1) {
            e.printStackTrace();
        } finally {
            if (printStream != null)
                printStream.close();
        }
    }

    /**
     * Inserts one crash row with the caller's _id and returns the new row id from db.insert.
     * SQLiteDatabase.insert reports a failed insert as -1 instead of throwing, so callers can get
     * -1 for a rejected row or 0 when an exception was caught first.
     */
    public synchronized long saveCrashLog(long id, String uid, String sessionID, long deviceTime, String exceptionName, String exceptionStack) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("sessionID", sessionID);
            values.put("exceptionName", exceptionName);
            values.put("exceptionStack", exceptionStack);
            values.put("deviceTime", deviceTime);
            values.put("uid", uid);
            mReuslt = db.insert("crashLogs", null, values);
            Logger.i("LetvEventAgent", "saveCrashLog ：" + values.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("saveCrashLog", e.toString());
        }
        return mReuslt;
    }

    /**
     * Unpacks the event's fields in the parameter order of the overload below and returns its row
     * id, -1 or 0.
     */
    public synchronized long saveRedirectEvent(RedirectEvent redirectEvent) {
        return saveRedirectEvent(redirectEvent.getId(), redirectEvent.getUid(), redirectEvent.getDeviceTime(), redirectEvent.getProofTime(),
                redirectEvent.getSessionID(), redirectEvent.getPageName(), redirectEvent.getType(), redirectEvent.getStayTime(),
                redirectEvent.getPerPageName());
    }

    /**
     * Inserts one page-transition row with the given _id, storing the page name, the previous page
     * name, the type and the stay time. The result follows the same rules as saveCrashLog: a row
     * id, -1 on a rejected insert, or 0 after an exception.
     */
    public synchronized long saveRedirectEvent(long id, String uid, long deviceTime, long proofTime, String sessionID, String pageName, int type, long stayTime, String perPageName) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("deviceTime", deviceTime);
            values.put("proofTime", proofTime);
            values.put("sessionID", sessionID);
            values.put("pageName", pageName);
            values.put("type", type);
            values.put("stayTime", stayTime);
            values.put("perPageName", perPageName);
            values.put("uid", uid);
            mReuslt = db.insert("redirect", null, values);
            Logger.i("LetvEventAgent", "saveRedirectEvent ：" + values.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("saveRedirectEvent", e.toString());
        }
        return mReuslt;
    }


    /**
     * Inserts one custom-event row with the given _id, storing the event ID, its extra parameter
     * string, the duration, the previous event ID and the count. The result is a row id, -1 on a
     * rejected insert, or 0 after an exception.
     */
    public synchronized long saveCEvent(long id, String uid, long deviceTime, long proofTime, String sessionID, String eventID, String extraParameter, long duartion, String perEventID, int count) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("deviceTime", deviceTime);
            values.put("proofTime", proofTime);
            values.put("sessionID", sessionID);
            values.put("eventID", eventID);
            values.put("extraParameter", extraParameter);
            values.put("duration", duartion);
            values.put("perEventID", perEventID);
            values.put("count", count);
            values.put("uid", uid);
            mReuslt = db.insert("cevent", null, values);
            Logger.i("LetvEventAgent", "saveCustomEvet ：" + values.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("saveCEvent", e.toString());
        }
        return mReuslt;
    }


    /**
     * Inserts one startup row holding only the id, the two timestamps, the session and the uid,
     * because startups carry no stay time. The result is a row id, -1, or 0 after an exception.
     */
    public synchronized long saveStartups(long id, long deviceTime, long proofTime, String sessionID, String uid) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("deviceTime", deviceTime);
            values.put("proofTime", proofTime);
            values.put("sessionID", sessionID);
            values.put("uid", uid);
            mReuslt = db.insert("startups", null, values);
            Logger.i("saveStartups", values.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("saveStartups", e.toString());
        }
        return mReuslt;
    }

    /**
     * Matches rows by sessionID rather than _id, so every row of that session receives the new
     * _id, times and stayTime, while uid is not among the values and keeps its stored value.
     * Returns the number of rows changed, which saveStartupDurEvent treats as "row exists" when it
     * is non-zero.
     */
    public synchronized long updateStartupDur(long id, long deviceTime, long proofTime, String sessionID, long stayTime) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("deviceTime", deviceTime);
            values.put("proofTime", proofTime);
            values.put("sessionID", sessionID);
            values.put("stayTime", stayTime);
            mReuslt = db.update("startupdurs", values, "sessionID = ?", new String[]{sessionID});
            Logger.i("LetvEventAgent", "updateStartupDur ：" + values.toString());
        } catch (Exception e) {
            Logger.e("updateStartupDur", e.toString());
        }
        return mReuslt;
    }

    /**
     * Null-safe wrapper: a null event changes nothing and returns 0. uid is not passed on, so an
     * update never changes the stored uid.
     */
    public synchronized long updateCEvent(CustomEvent customEvent) {
        return customEvent != null ? updateCEvent(customEvent.getId(), customEvent.getDeviceTime(), customEvent.getProofTime(), customEvent.getSessionID(), customEvent.getEventID(),
                customEvent.getExtraParameter(), customEvent.getDuration(), customEvent.getPerEventID(), customEvent.getCount()) : 0;
    }

    /**
     * Rewrites every column of the custom-event row with the same _id except uid, and returns the
     * number of rows changed: 0 when no row has that id or when an exception was caught.
     */
    public synchronized long updateCEvent(long id, long deviceTime, long proofTime, String sessionID, String eventID, String extraParameter, long duartion, String perEventID, int count) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values = new ContentValues();
            values.put("_id", id);
            values.put("deviceTime", deviceTime);
            values.put("proofTime", proofTime);
            values.put("sessionID", sessionID);
            values.put("eventID", eventID);
            values.put("extraParameter", extraParameter);
            values.put("duration", duartion);
            values.put("perEventID", perEventID);
            values.put("count", count);
            // The id is matched as text through String concatenation, and because the same _id is
            // also in the values, the row keeps its key.
            mReuslt = db.update("cevent", values, "_id = ?", new String[]{id + ""});
            Logger.i("LetvEventAgent", "updateCEvent ：" + values.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("updateCEvent", e.toString());
        }
        return mReuslt;
    }

    /**
     * Null-safe wrapper returning 0 for a null event; sessionID and uid are not passed on, so an
     * update leaves them unchanged.
     */
    public synchronized long updateCrashLog(CrashEvent crashEvent) {
        return crashEvent != null ? updateCrashLog(crashEvent.getId(), crashEvent.getDeviceTime(), crashEvent.getExceptionName(), crashEvent.getExceptionStack()) : 0;
    }

    /**
     * Overwrites the name, stack and device time of the crash row with this _id and returns the
     * number of rows changed, or 0 after an exception.
     */
    public synchronized long updateCrashLog(long id, long deviceTime, String exceptionName, String exceptionStack) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("exceptionName", exceptionName);
            values.put("exceptionStack", exceptionStack);
            values.put("deviceTime", deviceTime);
            mReuslt = db.update("crashLogs", values, "_id = ?", new String[]{id + ""});
            Logger.i("LetvEventAgent", "updateCrashLog ：" + values.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("updateCrashLog", e.toString());
        }
        return mReuslt;
    }


    /**
     * Dispatches on the runtime type like saveEvent, but a StartupEvent, null or any other type
     * simply returns 0 without throwing, because startups have no update path.
     */
    public synchronized long updateEvent(Event e) {
        long mReuslt = 0;
        if (e instanceof CustomEvent) {
            mReuslt = updateCEvent((CustomEvent) e);
        } else if (e instanceof CrashEvent) {
            mReuslt = updateCrashLog((CrashEvent) e);
        } else if (e instanceof RedirectEvent) {
            mReuslt = updateRedirectEvent((RedirectEvent) e);
        } else if (e instanceof StartupDurEvent) {
            mReuslt = updateStartupDurEvent((StartupDurEvent) e);
        }
        return mReuslt;
    }

    /**
     * Null-safe wrapper; since the update matches on sessionID, an event can change rows whose _id
     * differs from its own.
     */
    public synchronized long updateStartupDurEvent(StartupDurEvent startupDurEvents) {
        return startupDurEvents != null ? updateStartupDur(startupDurEvents.getId(), startupDurEvents.getDeviceTime(), startupDurEvents.getProofTime(), startupDurEvents.getSessionID(), startupDurEvents.getStayTime()) : 0;
    }


    /**
     * Null-safe wrapper returning 0 for a null event; uid is not passed on and so stays as stored.
     */
    public synchronized long updateRedirectEvent(RedirectEvent redirectEvent) {
        return redirectEvent != null ? updateRedirectEvent(redirectEvent.getId(), redirectEvent.getDeviceTime(), redirectEvent.getProofTime(), redirectEvent.getSessionID(), redirectEvent.getPageName(), redirectEvent.getType(),
                redirectEvent.getStayTime(), redirectEvent.getPerPageName()) : 0;
    }

    /**
     * Rewrites the page-transition row with this _id, leaving uid untouched, and returns the
     * number of rows changed, or 0 after an exception.
     */
    public synchronized long updateRedirectEvent(long id, long deviceTime, long proofTime, String sessionID, String pageName, int type, long stayTime, String perPageName) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("deviceTime", deviceTime);
            values.put("proofTime", proofTime);
            values.put("sessionID", sessionID);
            values.put("pageName", pageName);
            values.put("type", type);
            values.put("stayTime", stayTime);
            values.put("perPageName", perPageName);
            mReuslt = db.update("redirect", values, "_id = ?", new String[]{id + ""});
            Logger.i("LetvEventAgent", "updateRedirectEvent ：" + values.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("updateRedirectEvent", e.toString());
        }
        return mReuslt;
    }

    /**
     * Applies a batch of updates in one transaction and returns the summed count of changed rows.
     * Example: two custom events that each match one row plus a StartupEvent give 1 + 1 + 0 = 2.
     * An exception skips setTransactionSuccessful, so endTransaction rolls back what the batch had
     * changed, though the sum counted before the exception is still returned.
     */
    public synchronized long updateEvents(List<Event> events) {
        long mReuslt = 0;
        try {
            db.beginTransaction();
            for (Event event : events) {
                mReuslt += updateEvent(event);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e("updateEvents", e.toString());

        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {

            }
        }
        return mReuslt;
    }

    /**
     * The insert half of saveStartupDurEvent: stores the first row for a session, including its
     * uid, and returns the row id, -1 on a rejected insert, or 0 after an exception.
     */
    public synchronized long insertStartupDur(long id, long deviceTime, long proofTime, String sessionID, long stayTime, String uid) {
        long mReuslt = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("deviceTime", deviceTime);
            values.put("proofTime", proofTime);
            values.put("sessionID", sessionID);
            values.put("stayTime", stayTime);
            values.put("uid", uid);
            mReuslt = db.insert("startupdurs", null, values);
            Logger.i("LetvEventAgent", "insertStartupDur ：" + values.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("insertStartupDur", e.toString());
        }
        return mReuslt;
    }

    /**
     * Closes the handle and clears both the handle and the singleton, so callers must call
     * getInstance again afterwards. Any reference to this instance kept elsewhere then holds a
     * null db.
     */
    public synchronized void close() {
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("close", e.toString());
        }
        db = null;
        // The singleton field is cleared under the class lock, the same lock getInstance holds, so
        // a concurrent getInstance either sees the old instance before the reset or builds a new
        // one after it.
        synchronized (DBOperetor.class) {
            mDBOperetor = null;
        }
    }

    /**
     * Reads up to count page-transition rows, from all sessions when sessionID is null or from
     * every session except sessionID otherwise. Returns null rather than an empty list when no row
     * matches or the query fails, so callers must check for null.
     */
    public synchronized List<RedirectEvent> selectRedirectEvents(int count, String sessionID) {
        List<RedirectEvent> events = null;
        Cursor cursor = null;
        RedirectEvent event;
        try {
            if (sessionID == null) {
                cursor = db.rawQuery(SQL_SELECT_REDIRECT_EVENTS, new String[]{String.valueOf(count)});
            } else {
                cursor = db.rawQuery(SQL_SELECT_REDIRECT_EVENTS_WITH_DIF_SESSION, new String[]{sessionID, String.valueOf(count)});
            }
            // moveToFirst is false for an empty result, which leaves events null; the column
            // indexes are looked up once before the loop rather than for each row.
            if (cursor.moveToFirst()) {
                int _id_index = cursor.getColumnIndex("_id");
                int device_time_index = cursor.getColumnIndex("deviceTime");
                int proof_time_index = cursor.getColumnIndex("proofTime");
                int sessionid_index = cursor.getColumnIndex("sessionID");
                int page_name_index = cursor.getColumnIndex("pageName");
                int type_index = cursor.getColumnIndex("type");
                int stay_time_index = cursor.getColumnIndex("stayTime");
                int per_page_name_index = cursor.getColumnIndex("perPageName");
                int uid = cursor.getColumnIndex("uid");
                events = new ArrayList<RedirectEvent>();
                do {
                    event = new RedirectEvent();
                    event.setId(cursor.getLong(_id_index));
                    event.setDeviceTime(cursor.getLong(device_time_index));
                    event.setProofTime(cursor.getLong(proof_time_index));
                    event.setSessionID(cursor.getString(sessionid_index));
                    event.setPageName(cursor.getString(page_name_index));
                    event.setType(cursor.getInt(type_index));
                    event.setStayTime(cursor.getLong(stay_time_index));
                    event.setPerPageName(cursor.getString(per_page_name_index));
                    event.setUid(cursor.getString(uid));
                    events.add(event);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Builds one batch of at most count events by taking each table in a fixed priority order
     * (crash logs, startups, startup durations, custom events, page transitions) and asking each
     * only for the slots still free. Example: with count 10, 3 crash logs and 4 startups leave 3
     * slots; if 3 duration rows come back, custom and page-transition rows are not queried. The
     * result is never null, though it may be empty.
     */
    public synchronized List<Event> selectEvents(int count, String sessionID, boolean diferentSession) {
        List<Event> events = new ArrayList<Event>();
        // The session filter applies only when diferentSession is true; passing null selects the
        // unfiltered query.
        List<CrashEvent> crashEvents = selectCrashLogs(count, diferentSession ? sessionID : null);
        int tmp = count;
        if (crashEvents != null) {
            events.addAll(crashEvents);

        }
        // tmp is recomputed before each table as count minus the events gathered so far, and the
        // table is queried only while it is positive.
        if ((tmp = (count - events.size())) > 0) {
            // Startups are read without any session filter whatever diferentSession says.
            List<StartupEvent> startupDurEvents = selectStartups(tmp);
            if (startupDurEvents != null) {
                events.addAll(startupDurEvents);
            }
        }
        if ((tmp = count - events.size()) > 0) {
            // Startup durations are always filtered by sessionID, whatever diferentSession says,
            // because selectStartupDurs has no unfiltered query.
            List<StartupDurEvent> dursEvents = selectStartupDurs(sessionID, tmp);
            if (dursEvents != null) {
                events.addAll(dursEvents);
            }
        }
        if ((tmp = count - events.size()) > 0) {
            List<CustomEvent> customEvents = selectCevents(tmp, diferentSession ? sessionID : null);
            if (customEvents != null) {
                events.addAll(customEvents);
            }
        }
        if ((tmp = count - events.size()) > 0) {
            List<RedirectEvent> redirectEvents = selectRedirectEvents(tmp, !diferentSession ? null : sessionID);
            if (redirectEvents != null) {
                events.addAll(redirectEvents);
            }
        }
        return events;
    }

    /**
     * Reads up to count custom events, from all sessions when sessionID is null or from every
     * other session otherwise. Returns null when nothing matches or the query fails.
     */
    public synchronized List<CustomEvent> selectCevents(int count, String sessionID) {
        List<CustomEvent> events = null;
        Cursor cursor = null;
        CustomEvent event;
        try {
            if (sessionID == null) {
                cursor = db.rawQuery(SQL_SELECT_CEVENTS, new String[]{String.valueOf(count)});
            } else {
                cursor = db.rawQuery(SQL_SELECT_CEVENTS_WITH_DIF_SESSION, new String[]{sessionID, String.valueOf(count)});
            }
            if (cursor.moveToFirst()) {
                int _id_index = cursor.getColumnIndex("_id");
                int device_time_index = cursor.getColumnIndex("deviceTime");
                int proof_time_index = cursor.getColumnIndex("proofTime");
                int sessionid_index = cursor.getColumnIndex("sessionID");
                int event_id_index = cursor.getColumnIndex("eventID");
                int extra_parameter_index = cursor.getColumnIndex("extraParameter");
                int duartion_index = cursor.getColumnIndex("duration");
                int per_event_id_index = cursor.getColumnIndex("perEventId");
                int count_index = cursor.getColumnIndex("count");
                int uid = cursor.getColumnIndex("uid");
                events = new ArrayList<CustomEvent>();
                do {
                    event = new CustomEvent();
                    event.setId(cursor.getLong(_id_index));
                    event.setDeviceTime(cursor.getLong(device_time_index));
                    event.setProofTime(cursor.getLong(proof_time_index));
                    event.setSessionID(cursor.getString(sessionid_index));
                    event.setEventID(cursor.getString(event_id_index));
                    event.setExtraParameter(cursor.getString(extra_parameter_index));
                    event.setDuration(cursor.getLong(duartion_index));
                    event.setPerEventID(cursor.getString(per_event_id_index));
                    event.setCount(cursor.getInt(count_index));
                    event.setUid(cursor.getString(uid));
                    events.add(event);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Takes its arguments in the order (sessionID, count), the reverse of the other select
     * methods, and always excludes the rows of sessionID. Returns null when nothing matches or the
     * query fails.
     */
    public synchronized List<StartupDurEvent> selectStartupDurs(String sessionID, int count) {
        List<StartupDurEvent> events = null;
        Cursor cursor = null;
        StartupDurEvent event;
        try {
            cursor = db.rawQuery(SQL_SELECT_STARTUPDURS, new String[]{sessionID, String.valueOf(count)});
            if (cursor.moveToFirst()) {
                int _id_index = cursor.getColumnIndex("_id");
                int device_time_index = cursor.getColumnIndex("deviceTime");
                int proof_time_index = cursor.getColumnIndex("proofTime");
                int sessionid_index = cursor.getColumnIndex("sessionID");
                int stay_time_index = cursor.getColumnIndex("stayTime");
                int uid = cursor.getColumnIndex("uid");
                events = new ArrayList<StartupDurEvent>();
                do {
                    event = new StartupDurEvent();
                    event.setId(cursor.getLong(_id_index));
                    event.setDeviceTime(cursor.getLong(device_time_index));
                    event.setProofTime(cursor.getLong(proof_time_index));
                    event.setSessionID(cursor.getString(sessionid_index));
                    event.setStayTime(cursor.getLong(stay_time_index));
                    event.setUid(cursor.getString(uid));
                    events.add(event);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Reads up to count startup rows from every session, because this table has no
     * session-filtered query. Failures are also logged through android.util.Log before the trace
     * is printed, and the method returns null in that case or when the table is empty.
     */
    public synchronized List<StartupEvent> selectStartups(int count) {
        List<StartupEvent> events = null;
        Cursor cursor = null;
        StartupEvent event;
        try {
            cursor = db.rawQuery(SQL_SELECT_STARTUPS, new String[]{String.valueOf(count)});
            if (cursor.moveToFirst()) {
                int _id_index = cursor.getColumnIndex("_id");
                int device_time_index = cursor.getColumnIndex("deviceTime");
                int proof_time_index = cursor.getColumnIndex("proofTime");
                int sessionid_index = cursor.getColumnIndex("sessionID");
                int uid = cursor.getColumnIndex("uid");
                events = new ArrayList<StartupEvent>();
                do {
                    event = new StartupEvent();
                    event.setId(cursor.getLong(_id_index));
                    event.setDeviceTime(cursor.getLong(device_time_index));
                    event.setProofTime(cursor.getLong(proof_time_index));
                    event.setSessionID(cursor.getString(sessionid_index));
                    event.setUid(cursor.getString(uid));
                    events.add(event);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.i("selectStartups", " selectStartups exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Reads up to count crash rows, from all sessions when sessionID is null or from every other
     * session otherwise. Crash rows carry no proof time, so that field of each CrashEvent is not
     * set here.
     */
    public synchronized List<CrashEvent> selectCrashLogs(int count, String sessionID) {
        List<CrashEvent> events = null;
        Cursor cursor = null;
        CrashEvent event;
        try {
            if (sessionID == null) {
                cursor = db.rawQuery(SQL_SELECT_CRASHLOGS, new String[]{String.valueOf(count)});
            } else {
                cursor = db.rawQuery(SQL_SELECT_CRASHLOGS_WITH_DIF_SESSION, new String[]{sessionID, String.valueOf(count)});
            }
            if (cursor.moveToFirst()) {
                int _id_index = cursor.getColumnIndex("_id");
                int exception_name_index = cursor.getColumnIndex("exceptionName");
                int exception_stack_index = cursor.getColumnIndex("exceptionStack");
                int device_time_index = cursor.getColumnIndex("deviceTime");
                int sessionid_index = cursor.getColumnIndex("sessionID");
                int uid = cursor.getColumnIndex("uid");
                events = new ArrayList<CrashEvent>();
                do {
                    event = new CrashEvent();
                    event.setId(cursor.getLong(_id_index));
                    event.setDeviceTime(cursor.getLong(device_time_index));
                    event.setExceptionName(cursor.getString(exception_name_index));
                    event.setExceptionStack(cursor.getString(exception_stack_index));
                    event.setSessionID(cursor.getString(sessionid_index));
                    event.setUid(cursor.getString(uid));
                    events.add(event);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Deletes the crash row with this _id and returns how many rows were removed: 1 when it
     * existed, 0 when it did not or an exception was caught.
     */
    public synchronized long deleteCrashLogByID(long ID) {
        long result = 0;
        try {
            result = db.delete("crashLogs", "_id = ?", new String[]{"" + ID});
            Logger.i("LetvEventAgent", "deleteCrashLog id = " + ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes one startup row by _id and returns the count removed, or 0 on a missing row or after
     * an exception.
     */
    public synchronized long deleteStartupsByID(long ID) {
        long result = 0;
        try {
            result = db.delete("startups", "_id = ?", new String[]{"" + ID});
            Logger.i("LetvEventAgent", "deleteStartupsEvent id = " + ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Routes by runtime type like saveEvent, but an unknown type is only logged as a warning
     * instead of throwing, so it cannot stop the batch in deleteEvents. The counts returned by the
     * per-table deletes are discarded.
     */
    public void deleteEvent(Event e) {
        if (e instanceof StartupEvent) {
            deleteStartupsByID(e.getId());
        } else if (e instanceof CustomEvent) {
            deleteCeventsByID(e.getId());
        } else if (e instanceof CrashEvent) {
            deleteCrashLogByID(e.getId());
        } else if (e instanceof RedirectEvent) {
            deleteRedirectById(e.getId());
        } else if (e instanceof StartupDurEvent) {
            deleteStartupDursByID(e.getId());
        } else {
            Logger.w("LetvEventAgent", "unknow event " + e.getClass().toString());
        }
    }

    /**
     * Deletes a batch inside one transaction. Each per-table delete catches its own errors, so a
     * single failed delete still lets the rest commit; a null handle is only logged.
     */
    public synchronized void deleteEvents(List<Event> events) {
        if (db != null) {
            try {
                db.beginTransaction();
                for (Event event : events) {
                    deleteEvent(event);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e("updateEvents", e.toString());
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.e("updateEvents", e.toString());

                }
            }
        } else {
            Logger.e("LetvEventAgent", "unable to open database");
        }
    }

    /**
     * Deletes one page-transition row by _id and returns the count removed, or 0.
     */
    public synchronized long deleteRedirectById(long ID) {
        long result = 0;
        try {
            result = db.delete("redirect", "_id = ?", new String[]{"" + ID});
            Logger.i("LetvEventAgent", "deleteRedirectEvent id = " + ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes one startup-duration row by _id, not by session, and returns the count removed, or
     * 0.
     */
    public synchronized long deleteStartupDursByID(long ID) {
        long result = 0;
        try {
            result = db.delete("startupdurs", "_id = ?", new String[]{"" + ID});
            Logger.i("LetvEventAgent", "deleteStartupDursEvent id = " + ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the other delete methods, the log line sits after the try block, so it is written
     * even when the delete threw and 0 is returned.
     */
    public synchronized long deleteCeventsByID(long ID) {
        long result = 0;
        try {
            result += db.delete("cevent", "_id = ?", new String[]{"" + ID});
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("LetvEventAgent", "deleteCevents id = " + ID);
        return result;
    }

    /**
     * Prunes four tables of rows whose deviceTime is below timeBefore, which is bound as a string,
     * and returns the total removed. Example: 5, 2, 0 and 1 rows give 8. Startups are not pruned
     * here. There is no transaction, so if one delete throws, the tables after it are skipped
     * while earlier deletions stay.
     */
    public synchronized long deleteOutDate(String timeBefore) {
        long result = 0;
        try {
            result += db.delete("cevent", "deviceTime < ?", new String[]{timeBefore});
            result += db.delete("startupdurs", "deviceTime < ?", new String[]{timeBefore});
            result += db.delete("redirect", "deviceTime < ?", new String[]{timeBefore});
            result += db.delete("crashLogs", "deviceTime < ?", new String[]{timeBefore});
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("LetvEventAgent", "deleteData before" + timeBefore);
        return result;

    }

    /**
     * Empties the page-transition table. Exceptions are swallowed and the log line is written
     * either way, so the log does not show whether the table was actually cleared.
     */
    public synchronized void clearRedirectTable() {
        try {
            db.execSQL(SQL_CLEAR_REDIRECT_EVENTS);
        } catch (Exception e) {

        }
        Logger.i("LetvEventAgent", "Clear redirect events");
    }

    /**
     * Empties the custom-event table, with the same silent handling of failures as the other clear
     * methods.
     */
    public synchronized void clearCeventTable() {
        try {
            db.execSQL(SQL_CLEAR_CEVENTS);
        } catch (Exception e) {

        }
        Logger.i("LetvEventAgent", "Clear custom events");
    }

    /**
     * Empties the startup-duration table, so the next saveStartupDurEvent for any session starts
     * with an insert.
     */
    public synchronized void clearStartUpDurTable() {
        try {
            db.execSQL(SQL_CLEAR_STARTUPDURS);
        } catch (Exception e) {

        }
        Logger.i("LetvEventAgent", "Clear startupdur events");
    }

    /**
     * Empties the startup table; failures are swallowed and the log line is still written.
     */
    public synchronized void clearStartUpTable() {
        try {
            db.execSQL(SQL_CLEAR_STARTUPS);
        } catch (Exception e) {

        }
        Logger.i("LetvEventAgent", "Clear startup events");
    }

    /**
     * Empties the crash-log table; as with the other clear methods, the method gives no sign of
     * failure to its caller.
     */
    public synchronized void clearCrashLogTable() {
        try {
            db.execSQL(SQL_CLEAR_CRASHLOGS);
        } catch (Exception e) {

        }
        Logger.i("LetvEventAgent", "Clear crash log");
    }
}
