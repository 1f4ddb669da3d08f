/*
 * Uploads stored click events: it reads the device row and copies its fields into the
 * p_appLaunched values, then turns each event row into a JSON object with the device fields, the
 * event columns and Agent's two eid values. The array goes to ApiProxy.clicked with this as the
 * callback. A static isSending flag, set once any event row is read, makes later calls retry from
 * a background thread until a result arrives. Both callbacks clear the flag, wake LOCK waiters and
 * run the successor if one is set; only onSuccess removes the sent events, up to lastEventId.
 */
package com.telledex.sdk.statistics.chain;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.telledex.sdk.statistics.Agent;
import com.telledex.sdk.statistics.database.DbService;
import com.telledex.sdk.statistics.network.ApiProxy;
import com.telledex.sdk.statistics.network.ApiTask;
import com.telledex.sdk.statistics.network.config.NetConfig;
import com.telledex.sdk.statistics.network.config.p_appLaunched;
import com.telledex.sdk.statistics.utils.LogCat;
import com.telledex.sdk.statistics.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传用户的点击
 *
 */
public class EventRequest extends Requester implements ApiTask.OnApiResult {

	/**
	 * Static, so one pending event upload holds back every EventRequest instance.
	 */
	private static boolean isSending;
	private DbService dbService;
	private long mData;
	/** The _id of the last event read for the upload in flight; 0 when none was read. */
	private long lastEventId;
	/**
	 * Autoboxed from 0, so by the Integer cache this is the same object as the LOCK in
	 * CrashRequest and StartRequest, and notifyAll on any of them reaches one monitor.
	 */
	private final Integer LOCK = 0;

	public EventRequest(Context context) {
		super(context);
	}

	public EventRequest(Context context, OnFinishListener listener, long data) {
		super(context, listener);
		mData = data;
	}

	/* (non-Javadoc)
	 * @see com.telledex.sdk.statistics.chain.Requester#execute()
	 */
	@Override
	public void execute() {
		// The background thread does not wait on LOCK; it posts execute() back at once, so the
		// check repeats until a callback resets isSending.
		if (isSending) {

			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					synchronized (LOCK) {

						mHandler.post(new Runnable() {

							@Override
							public void run() {
								execute();
							}
						});
						
					}
				}
			});
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
			return;
		}
		String appkey;
		try {
			appkey = Utils.getAppkey(mContext);
		} catch (PackageManager.NameNotFoundException e) {
			isSending = false;
			LogCat.e(StartRequest.class, "excute()", "The appkey not found");
			return;
		}
		if (TextUtils.isEmpty(appkey)) {
			isSending = false;
			return;
		}
		
		// 读数据库
		dbService = DbService.getInstance(mContext);

		Cursor deviceInfo = dbService.queryDevice();
		String ccode = null;
		String model = null;
		String eid = null;
		String versionCode = null;
		String resolution = null;
		String osVersion = null;
		String memo = null;
		String firstTime = null;

		// Only the first device row is read; with none, every device field stays null and
		// p_appLaunched keeps its earlier values.
		if (deviceInfo.moveToFirst()) {
			ccode = deviceInfo.getString(deviceInfo.getColumnIndex("ccode"));
			model = deviceInfo.getString(deviceInfo.getColumnIndex("model"));
			eid = deviceInfo.getString(deviceInfo.getColumnIndex("eid"));
			// This replaces the package appkey, so the empty check above does not cover this
			// value.
			appkey = deviceInfo.getString(deviceInfo.getColumnIndex("appKey"));
			versionCode = deviceInfo.getString(deviceInfo.getColumnIndex("versionCode"));
			resolution = deviceInfo.getString(deviceInfo.getColumnIndex("resolution"));
			osVersion = deviceInfo.getString(deviceInfo.getColumnIndex("osVersion"));
			memo = deviceInfo.getString(deviceInfo.getColumnIndex("memo"));
			firstTime = deviceInfo.getString(deviceInfo.getColumnIndex("firstTime"));
			
			p_appLaunched.ccode.setValue(ccode);
			p_appLaunched.model.setValue(model);
			p_appLaunched.eid.setValue(eid);
			p_appLaunched.appkey.setValue(appkey);
			p_appLaunched.versionCode.setValue(versionCode);
			p_appLaunched.resolution.setValue(resolution);
			p_appLaunched.osVersion.setValue(osVersion);
			p_appLaunched.memo.setValue(memo);
			p_appLaunched.firstTime.setValue(firstTime);
		}
		deviceInfo.close();


		JSONArray array = new JSONArray();
		Cursor eventCursor = dbService.queryEvent();
		// Reset before the loop so that an empty cursor leaves 0 and not the id from an earlier
		// run.
		lastEventId = 0;

		while (eventCursor.moveToNext()) {
			isSending = true;
			// Ends as the last row's _id in cursor order; for rows 5, 6 and 7 it is 7, the bound
			// passed to emptyEvent on success.
			lastEventId = eventCursor.getLong(eventCursor.getColumnIndex("_id"));
			long sessionID = eventCursor.getLong(eventCursor.getColumnIndex("sessionID"));
			String click = eventCursor.getString(eventCursor.getColumnIndex("clickTime"));
			String navigation = eventCursor.getString(eventCursor.getColumnIndex("navigation"));
			String source_id = eventCursor.getString(eventCursor.getColumnIndex("sourceID"));
			String source_name = eventCursor.getString(eventCursor.getColumnIndex("sourceName"));
			String data = eventCursor.getString(eventCursor.getColumnIndex("data"));


			JSONObject json = new JSONObject();
			try {
				json.put("ccode", ccode);
				json.put("model", model);
				json.put("eid", eid);
				json.put("appKey", appkey);
				json.put("versionCode", versionCode);
				json.put("sessionID", sessionID);
				json.put("clickTime", click);
				json.put("navigation", navigation);
				json.put("sourceID", source_id);
				json.put("sourceName", source_name);
				json.put("data", data);
				json.put("eid_y", Agent.eid_y);
				json.put("eid_n", Agent.eid_n);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}

		// An empty cursor still sends "[]", with isSending left false.
		ApiProxy proxy = new ApiProxy();
		proxy.clicked(mContext, array.toString(), this);

		eventCursor.close();
		dbService.closeDb();
	}

	@Override
	public synchronized void onSuccess(NetConfig.NetAction action, Object result) {
		isSending = false;
		synchronized (LOCK) {
			LOCK.notifyAll();
		}
		// The sent events are cleared only on success; events stored since the query stay. On
		// error they remain and are resent on the next execute().
		dbService.emptyEvent(lastEventId);
		if (this.getSuccessor() != null) {
			this.getSuccessor().execute();
		}
	}

	@Override
	public synchronized void onError(NetConfig.NetAction action, int errorCode) {
		isSending = false;
		synchronized (LOCK) {
			LOCK.notifyAll();
		}
		if (this.getSuccessor() != null) {
			this.getSuccessor().execute();
		}
	}

}
