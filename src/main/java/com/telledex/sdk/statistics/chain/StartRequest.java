/*
 * Uploads stored app launch rows. Each row becomes a JSON object carrying the device fields, a
 * first-launch flag, its session and timing columns and Agent's two eid values, and the array goes
 * to ApiProxy.start with this as the callback. While an upload is pending, further execute() calls
 * start a low-priority thread that waits on the static LOCK until isSending is false and then
 * posts execute() again. onSuccess marks the device's first launch as sent, deletes the sent rows
 * up to lastLaunchId and runs the successor; onError keeps the data and also runs the successor.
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
import com.letv.tvos.appstore.base.EasySharePreference;
import com.telledex.sdk.statistics.utils.LogCat;
import com.telledex.sdk.statistics.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads stored app launch records.
 */
public class StartRequest extends Requester implements ApiTask.OnApiResult {

	protected static final Integer LOCK = 0;
	/**
	 * Per instance here, unlike the static flags of the other requesters, so only calls on this
	 * object wait for its upload.
	 */
	private boolean isSending;
	private DbService dbService;
	private long mData;
	/** The _id of the last launch row read for the upload in flight; 0 when none was read. */
	private long lastLaunchId;

	public StartRequest(Context context) {
		super(context);
	}

	public StartRequest(Context context, OnFinishListener listener, long data) {
		super(context, listener);
		mData = data;
	}

	/* (non-Javadoc)
	 * @see com.telledex.sdk.statistics.chain.Requester#execute()
	 */
	@Override
	public void execute() {
		if (isSending) {

			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					synchronized (LOCK) {
						try {
							// The loop re-checks the flag after every wakeup, so a notifyAll or
							// spurious wakeup while this upload is still pending sends the thread
							// back to waiting.
							while (isSending) {
								LOCK.wait();
							}
							// Posting through mHandler runs the retried execute() on the handler's
							// thread instead of this background thread.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									execute();
								}
							});
							
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
			
			return;
		}
		
		EasySharePreference.getInstance(mContext);
		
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

		Cursor deviceCursor = dbService.queryDevice();
		String ccode = null;
		String model = null;
		String eid = null;
		String versionCode = null;
		String resolution = null;
		String osVersion = null;
		String memo = null;
		// -1 stands for no device row, which makes firstFlag false, just as a stored 1 does.
		int first = -1;
		
		if (deviceCursor.moveToFirst()) {
			ccode = deviceCursor.getString(deviceCursor.getColumnIndex("ccode"));
			model = deviceCursor.getString(deviceCursor.getColumnIndex("model"));
			eid = deviceCursor.getString(deviceCursor.getColumnIndex("eid"));
			appkey = deviceCursor.getString(deviceCursor.getColumnIndex("appKey"));
			versionCode = deviceCursor.getString(deviceCursor.getColumnIndex("versionCode"));
			resolution = deviceCursor.getString(deviceCursor.getColumnIndex("resolution"));
			osVersion = deviceCursor.getString(deviceCursor.getColumnIndex("osVersion"));
			memo = deviceCursor.getString(deviceCursor.getColumnIndex("memo"));
			first = deviceCursor.getInt(deviceCursor.getColumnIndex("firstTime"));
		}
		deviceCursor.close();
		
		// Example: a stored firstTime of 0 sends firstTime true; after a successful upload,
		// updateDeviceFirst(1) makes the next run send false.
		boolean firstFlag = (first == 0)? true : false;


		JSONArray array = new JSONArray();
		Cursor launchedCursor = dbService.queryLaunch();
		// Reset before the loop so that an empty cursor leaves 0 and not the id from an earlier
		// run.
		lastLaunchId = 0;

		while (launchedCursor.moveToNext()) {
			// Set only once a row exists, so with no launch rows "[]" is uploaded without marking
			// the request busy.
			isSending = true;
			// Ends as the last row's _id in cursor order, the bound that onSuccess passes to
			// emptyLaunch.
			lastLaunchId = launchedCursor.getLong(launchedCursor.getColumnIndex("_id"));
			long sessionID = launchedCursor.getLong(launchedCursor.getColumnIndex("sessionID"));
			long startTime = launchedCursor.getLong(launchedCursor.getColumnIndex("startTime"));
			long lastTimeSessionID = launchedCursor.getLong(launchedCursor.getColumnIndex("lastTimeSessionID"));
			long lastStartTime = launchedCursor.getLong(launchedCursor.getColumnIndex("lastStartTime"));
			long lastEndTime = launchedCursor.getLong(launchedCursor.getColumnIndex("lastEndTime"));


			JSONObject json = new JSONObject();
			try {
				json.put("ccode", ccode);
				json.put("model", model);
				json.put("eid", eid);
				json.put("firstTime", firstFlag);
				json.put("appKey", appkey);
				json.put("memo", memo);
				json.put("resolution", resolution);
				json.put("osVersion", osVersion);
				json.put("versionCode", versionCode);
				json.put("sessionID", sessionID);
				json.put("startTime", startTime);
				json.put("lastTimeSessionID", lastTimeSessionID);
				json.put("lastStartTime", lastStartTime);
				json.put("lastEndTime", lastEndTime);
				json.put("eid_y", Agent.eid_y);
				json.put("eid_n", Agent.eid_n);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
			// Logs the whole array built so far, so with three rows the log shows one, then two,
			// then three objects.
			LogCat.d(getClass(), "execute()", array.toString());
		}

		ApiProxy proxy = new ApiProxy();
		proxy.start(mContext, array.toString(), this);

		launchedCursor.close();
		dbService.closeDb();
	}

	@Override
	public synchronized void onSuccess(NetConfig.NetAction action, Object result)  {
		isSending = false;
		synchronized (LOCK) {
			LOCK.notifyAll();
		}
		// The first-launch marker and the sent launch rows change only after a successful upload.
		// On error both are kept for a resend.
		dbService.updateDeviceFirst(1);
		dbService.emptyLaunch(lastLaunchId);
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
