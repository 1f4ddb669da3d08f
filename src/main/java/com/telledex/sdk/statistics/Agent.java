/*
 * Collects usage statistics for an Android app through one shared IStatisticsable instance, which
 * the static Agent methods forward to. onStart loads the app key and restores the previous session
 * from the database. It stores device info on the first run, then picks a new session ID or reuses
 * the current one. When the session changes it inserts a launch row and starts a RequesterProxy
 * chosen by the pending event and crash counts; onStop stamps the end time. onEvent and
 * onEnterBackground send JSON through ApiProxy, while onEnterForeground runs a timer that adds up
 * foreground time in SharedPreferences.
 */
package com.telledex.sdk.statistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.telledex.sdk.statistics.chain.RequesterProxy;
import com.telledex.sdk.statistics.crash.ExceptionHandler;
import com.telledex.sdk.statistics.database.DbService;
import com.telledex.sdk.statistics.network.ApiProxy;
import com.telledex.sdk.statistics.network.ApiTask;
import com.telledex.sdk.statistics.network.config.NetConfig;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.telledex.sdk.statistics.utils.Log;
import com.telledex.sdk.statistics.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Agent {

    /**
     * The single implementation; its fields, together with the static mLastSession, mLastStart and
     * mLastEnd below, hold the process-wide session state that every call shares.
     */
    private static final IStatisticsable sStatistics = new IStatisticsable() {

        private int mVersion;
        private long mStart = 0;
        private long mSessionId = 0;
        private String mAppkey;
        DbService dbService;
        EasySharePreference esp;

        @Override
        public void onStart(Context context) {
            try {
                initAppkey(context);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("The appkey not found");
                return;
            }
            // The order matters: initParams sets dbService and esp, which the later steps use.
            // opeStart needs the mLastEnd restored here, and isNewSession compares the mSessionId
            // that opeStart picks.
            initParams(context);
            isFirst(context);
            opeStart(context);
            isNewSession(context);
            checkVersion(context);
        }

        private void checkVersion(Context context) {
            // The value is stored as a string; the default "0" makes the first check pass for any
            // session ID larger than one day in milliseconds.
            long dayCheckTime = Long.valueOf(esp.getString("dayCheckTime", "0"));
            // 86400000 ms is 24 hours, measured from the session ID (a start time in ms), not from
            // the current clock; e.g. 1,000,000,000 minus 900,000,000 is 100,000,000, so the
            // version is checked again.
            if (mSessionId - dayCheckTime > 86400000) {
                try {
                    mVersion = Utils.getVersionCode(context);
                } catch (PackageManager.NameNotFoundException e) {
                }
                Cursor cursor = DbService.getInstance(context).queryDevice();
                int dbVersion = 0;
                // With no device row dbVersion stays 0, so any nonzero version code triggers an
                // update.
                if (cursor.moveToFirst()) {
                    dbVersion = cursor.getInt(cursor.getColumnIndex("versionCode"));
                }
                cursor.close();
                if (mVersion != dbVersion) {
                    DbService.getInstance(context).updateDeviceVersion(mVersion);
                }
                esp.save("dayCheckTime", String.valueOf(System.currentTimeMillis()));
            }
        }

        /**
         * isnewsession
         * if this is a new session, records the launch and sends the pending records
         */
        private void isNewSession(Context context) {
            // Only a fresh ID from opeStart differs from mLastSession; a reused ID means the same
            // session, so no launch row is added.
            if (mSessionId != mLastSession) {
                long ret = dbService.insertLaunchInfo(mSessionId, mStart,
                        mLastSession, mLastStart, mLastEnd);
                // Updating the static last-session values makes a repeated onStart with the same
                // ID skip this block.
                mLastSession = mSessionId;
                mLastStart = mStart;
                // Pending records are sent only when the launch insert returned a positive row ID.
                if (ret > 0) {
                    int eventcount = 0;
                    int crashcount = 0;
                    Cursor eventcursor = dbService.queryEventCount();
                    if (eventcursor.moveToFirst()) {
                        eventcount = eventcursor.getInt(eventcursor.getColumnIndex("count(*)"));
                    }
                    eventcursor.close();
                    Cursor crashcurstor = dbService.queryCrashCount();
                    if (crashcurstor.moveToFirst()) {
                        crashcount = crashcurstor.getInt(crashcurstor.getColumnIndex("count(*)"));
                    }
                    crashcurstor.close();
                    // Argument choice by pending counts: crashes and events give (3, 0, null),
                    // only crashes (2, 3), only events (2, 2), none (1, 1).
                    if (crashcount > 0 && eventcount > 0) {
                        new RequesterProxy(context, 3, 0, null).execute();
                    } else if (crashcount > 0 && eventcount <= 0) {
                        new RequesterProxy(context, 2, 3).execute();
                    } else if (eventcount > 0 && crashcount <= 0) {
                        new RequesterProxy(context, 2, 2).execute();
                    } else {
                        new RequesterProxy(context, 1, 1).execute();
                    }
                }
            }
        }

        /**
         * initParams
         * 初始化相关参数；若上次会话信息未知，则从数据库中最后一条启动记录读取
         */
        private void initParams(Context context) {
            dbService = DbService.getInstance(context);
            esp = EasySharePreference.getInstance(context);
            mStart = System.currentTimeMillis();
            // The statics start at 0 in a new process, so any zero value reloads them from the
            // last launch row. mSessionId is loaded too, so opeStart can keep it when the gap is
            // short.
            if (mLastEnd == 0 || mLastStart == 0 || mLastSession == 0) {
                Cursor cur = dbService.queryLaunch();
                // An empty launch table leaves all four fields unchanged.
                if (cur.moveToLast()) {
                    mSessionId = cur.getLong(cur.getColumnIndex("sessionID"));
                    mLastSession = cur.getLong(cur.getColumnIndex("sessionID"));
                    mLastStart = cur.getLong(cur.getColumnIndex("startTime"));
                    mLastEnd = cur.getLong(cur.getColumnIndex("lastEndTime"));
                }
                cur.close();
            }
        }

        /*isfirst
         * on the first run, stores the device info unless exactly one device record exists;
         * otherwise marks the device record as not first.
         */
        private void isFirst(Context context) {
            // A missing preference counts as the first run.
            boolean isFrist = esp.getBoolean("firstTime", true);
            if (isFrist) {
                // When exactly one device record exists nothing is written and firstTime stays
                // true, so this check repeats on each onStart.
                if (dbService.queryDeviceCount() != 1) {
                    dbService.setDeviceEmpty();
                    String cpid = null, deviceName = null, eid = null, resolution = null, network = null;
                    // Each lookup catches its own exception, so one failure leaves just that value
                    // null, or mVersion at its previous value.
                    try {
                        mVersion = Utils.getVersionCode(context);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    try {
                        cpid = Utils.getCpid(context);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    try {
                        deviceName = Utils.getDeviceName(context);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    eid = Utils.getMac(context);
                    try {
                        mAppkey = Utils.getAppkey(context);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    resolution = Utils.getResolution(context);
                    network = Utils.getOsVersion(context);
                    DbService mDbService = DbService.getInstance(context);
                    long retInt = -1;
                    Cursor cursor = mDbService.queryDevice();
                    // The insert happens only when queryDevice returns no row; otherwise retInt
                    // stays -1.
                    if (!cursor.moveToFirst()) {
                        retInt = mDbService.insertDeviceInfo(cpid, deviceName,
                                eid, mAppkey, mVersion, resolution, network, " ", 0);
                    }
                    cursor.close();
                    // A failed or skipped insert keeps firstTime true, so the next onStart tries
                    // again.
                    if (retInt > -1) {
                        esp.save("versionCode", mVersion);
                        esp.save("firstTime", false);
                    }
                }
            } else {
                // After the first run, each onStart calls updateDeviceFirst(1).
                dbService.updateDeviceFirst(1);
            }
        }

        /**
         * mstartperiod
         * more than 20 seconds after the last end a new session ID is created;
         * otherwise the start time of the current session is updated
         */
        private void opeStart(Context context) {
            // Gap rule: with mLastEnd 100,000 and mStart 125,000 the gap is 25,000 > 20,000, so a
            // new ID is made; at mStart 110,000 the ID is kept and its start time updated. With
            // mLastEnd 0 the gap is the whole timestamp, so a new ID is always made.
            if (mStart - mLastEnd > 20 * 1000) {
                mSessionId = System.currentTimeMillis();
            } else {
                dbService.updateStartByStart(mStart, mSessionId);
            }
        }

        @Override
        public void onStop(Context context) {
            // Copying into the statics lets the next onStart compare against this session without
            // reading the database.
            mLastEnd = System.currentTimeMillis();
            mLastStart = mStart;
            mLastSession = mSessionId;
            DbService dbService = DbService.getInstance(context);
            // mStart is nonzero only after onStart reached initParams, so without a started
            // session no launch row is updated.
            if (mStart > 0) {
                dbService.updateStartByEnd(mLastEnd, mSessionId);
            }
        }

        @Override
        public void onError(Context context) {
            // If onStart never ran in this process, a start and stop pair first creates a session
            // record.
            if (mStart == 0) {
                onStart(context);
                onStop(context);
            }
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // The instanceof check stops repeated calls from wrapping the handler again; the
            // earlier handler is passed to the new one.
            if (!(handler instanceof ExceptionHandler)) {
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(handler, context));
            }
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onEvent(Context context, int sourceID, String navigation, String sourceName, String data) {
            // dbService is set by initParams, so onStart must have run first; with no device row
            // nothing is sent.
            Cursor cursor = dbService.queryDevice();
            if (cursor.moveToFirst()) {
                String cCode = cursor.getString(cursor.getColumnIndex("ccode"));
                String model = cursor.getString(cursor.getColumnIndex("model"));
                String eid = cursor.getString(cursor.getColumnIndex("eid"));
                String appkey = cursor.getString(cursor.getColumnIndex("appKey"));
                String versionCode = cursor.getString(cursor.getColumnIndex("versionCode"));
                long date = System.currentTimeMillis();
                Date d = new Date(date);
                // Formats in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = sdf.format(d);
                JSONArray array = new JSONArray();
                JSONObject js = new JSONObject();
                try {
                    js.put("ccode", cCode);
                    js.put("model", model);
                    js.put("eid", eid);
                    js.put("appKey", appkey);
                    js.put("versionCode", versionCode);
                    js.put("sessionID", mSessionId);
                    js.put("clickTime", strDate);
                    js.put("navigation", navigation);
                    js.put("sourceID", sourceID);
                    js.put("sourceName", sourceName);
                    js.put("data", data);
                    js.put("eid_n", eid_n + "");
                    js.put("eid_y", eid_y + "");
                    array.put(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new ApiProxy().clicked(context, array.toString(), null);
            }
            cursor.close();
        }

        public void initAppkey(Context context) throws PackageManager.NameNotFoundException {
            // The key is looked up only once; a failed lookup throws, which makes onStart return
            // early.
            if (TextUtils.isEmpty(mAppkey)) {
                mAppkey = Utils.getAppkey(context);
            }
        }

        /*检测时长：按毫秒计算，每3秒累加一次，每累加3次保存一次。
        * 当应用进入后台时发送计数
        */
        private static final int appActiveTimerDelay = 3 * 1000;
        // The task reference also acts as a token: the timer body compares itself with it to
        // ignore runs of replaced tasks.
        private Timer appActiveTimer;
        // Accumulated foreground time in milliseconds.
        long appActiveTime;
        TimerTask appActiveTimerTask;
        SharedPreferences sharedPreferences;

        @Override
        public void onEnterBackground(final Context context) {
            // Same lock as the timer body, so once the task is cleared any run still in progress
            // returns without counting.
            synchronized (Agent.class) {
                if (appActiveTimer != null) {
                    appActiveTimer.cancel();
                    appActiveTimer = null;
                }
                appActiveTimerTask = null;
            }

            JSONObject js = new JSONObject();
            try {
                String cCode = "";
                String model = "";
                int versionCode = 0;
                try {
                    cCode = Utils.getCpid(context);
                    model = Utils.getDeviceName(context);
                    versionCode = Utils.getVersionCode(context);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                js.put("ccode", cCode);
                js.put("model", model);
                js.put("eid", Utils.getMac(context));
                js.put("packageName", context.getPackageName());
                js.put("versionCode", versionCode);
                // memo carries the accumulated milliseconds as a string.
                js.put("memo", appActiveTime + "");
                js.put("eid_n", eid_n + "");
                js.put("eid_y", eid_y + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both callbacks ignore the result, and the saved count is reset below whether or not
            // the send succeeds.
            new ApiProxy().appActiveTime(context, js.toString(), new ApiTask.OnApiResult() {
                @Override
                public void onSuccess(NetConfig.NetAction action, Object object) {

                }

                @Override
                public void onError(NetConfig.NetAction action, int errCode) {

                }
            });
            // Only the stored count is reset; onEnterForeground reloads appActiveTime from it, so
            // the next period starts at 0. This relies on sharedPreferences having been set by
            // onEnterForeground.
            saveAppActiveTime(context, 0);
        }

        @Override
        public void onEnterForeground(final Context context) {
            // Cancels an earlier timer so only one counts at a time.
            if (appActiveTimer != null) {
                appActiveTimer.cancel();
                appActiveTimer = null;
            }
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences("AppActiveTime", Context.MODE_PRIVATE);
            }
            // Resumes from the last saved count, e.g. 0 after a background send.
            appActiveTime = getAppActiveTime(context);

            // A daemon timer, so it does not keep the process alive.
            appActiveTimer = new Timer(true);
            appActiveTimerTask = new TimerTask() {
                int saveCount = 0;

                @Override
                public void run() {
                    synchronized (Agent.class) {
                        // Runs from a replaced or cleared task stop here.
                        if (appActiveTimerTask != this) {
                            return;
                        }
                        appActiveTime = appActiveTime + appActiveTimerDelay;
                        saveCount++;
                        // The first run starts at delay 0 and adds 3000 at once; three runs add
                        // 9000 ms, so from 0 the value 9000 is saved and the counter restarts.
                        if (saveCount == 3) {
                            saveAppActiveTime(context, (int) appActiveTime);
                            saveCount = 0;
                        }
                    }
                }
            };
            appActiveTimer.schedule(appActiveTimerTask, 0, appActiveTimerDelay);
        }

        final void saveAppActiveTime(Context context, int appActiveTime) {
            // commit() writes synchronously; sharedPreferences must already be set by
            // onEnterForeground.
            sharedPreferences.edit().putInt("AppActiveTimeCount", appActiveTime).commit();
        }

        private int getAppActiveTime(Context context) {
            return sharedPreferences.getInt("AppActiveTimeCount", 0);
        }
    };
    /**
     * Previous session values, loaded by initParams and updated by isNewSession and onStop.
     */
    static long mLastSession = 0;
    static long mLastStart = 0;
    static long mLastEnd = 0;
    /**
     * Empty until init runs; both values are copied into each event and active-time payload.
     */
    public static String eid_y = "";
    public static String eid_n = "";

    /**
     * Call before the events that send eid_n and eid_y, otherwise they go out empty.
     */
    public static void init(Context context) {
        eid_n = Utils.getWifiMac(context);
        eid_y = Utils.getNetMac(context);
    }

    /**
     * when the activity start ,we need to call start function to work
     */
    public static void onStart(Context context) {
        sStatistics.onStart(context);
    }

    /**
     * when the activity stop ,we need to call stop function to work
     */
    public static void onStop(Context context) {
        sStatistics.onStop(context);
    }

    /**
     * installs the crash handler; if no session was started yet, starts and stops one first
     */
    public static void onError(Activity activity) {
        // The Activity is passed on as the Context stored in the crash handler.
        sStatistics.onError(activity);
    }

    public static void onEvent(Context context, int sourceID, String navigation, String sourceName, String data) {
        sStatistics.onEvent(context, sourceID, navigation, sourceName, data);
    }

    public static void onEnterBackground(Context context) {
        sStatistics.onEnterBackground(context);
    }

    public static void onEnterForeground(Context context) {
        sStatistics.onEnterForeground(context);
    }
}
