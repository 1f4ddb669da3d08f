/*
 * Gathers every stored crash row, adds the device fields and Agent's two eid values to each, and
 * uploads them as one JSON array through ApiProxy with this object as the result callback. A
 * static isSending flag, set once any row is read, keeps a second run from starting while an
 * upload is pending, and busy calls retry from a background thread. Both result callbacks clear
 * the flag, wake LOCK waiters and then run the successor requester if one is set; only onSuccess
 * deletes the stored crashes.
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
import com.telledex.sdk.statistics.utils.LogCat;
import com.telledex.sdk.statistics.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads stored crash reports.
 */
public class CrashRequest extends Requester implements ApiTask.OnApiResult {

	/**
	 * Static, so one pending crash upload holds back every CrashRequest instance; it stays false
	 * when no crash rows are read.
	 */
	private static boolean isSending;
	private DbService dbService;
	private final Integer LOCK = 0;

	public CrashRequest(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see com.telledex.sdk.statistics.chain.Requester#execute()
	 */
	@Override
	public void execute() {
		// The background thread does not wait on LOCK; it posts execute() straight back, which
		// checks isSending again, so the retry repeats until onSuccess or onError clears the flag.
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

		Cursor deviceCursor = dbService.queryDevice();
		String ccode = null;
		String model = null;
		String eid = null;
		String versionCode = null;

		if (deviceCursor.moveToFirst()) {
			ccode = deviceCursor.getString(deviceCursor.getColumnIndex("ccode"));
			model = deviceCursor.getString(deviceCursor.getColumnIndex("model"));
			eid = deviceCursor.getString(deviceCursor.getColumnIndex("eid"));
			// The stored appKey replaces the one read from the package, so the empty check above
			// applied only to that earlier value.
			appkey = deviceCursor.getString(deviceCursor.getColumnIndex("appKey"));
			versionCode = deviceCursor.getString(deviceCursor.getColumnIndex("versionCode"));
		}
		deviceCursor.close();


		JSONArray array = new JSONArray();
		Cursor crashCursor = dbService.queryCrash();

		// With no crash rows the array stays empty, so "[]" is still uploaded and isSending stays
		// false.
		while (crashCursor.moveToNext()) {
			isSending = true;
			
			String crash = crashCursor.getString(crashCursor.getColumnIndex("crash"));

			JSONObject json = new JSONObject();
			try {
				json.put("ccode", ccode);
				json.put("model", model);
				json.put("eid", eid);
				json.put("appKey", appkey);
				json.put("versionCode", versionCode);
				json.put("crash", crash);
				json.put("eid_y", Agent.eid_y);
				json.put("eid_n", Agent.eid_n);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}

		ApiProxy proxy = new ApiProxy();
		proxy.crashReport(mContext, array.toString(), this);

		crashCursor.close();
		dbService.closeDb();
	}

	@Override
	public synchronized void onSuccess(NetConfig.NetAction action, Object result) {
		isSending = false;
		synchronized (LOCK) {
			LOCK.notifyAll();
		}
		// Stored crashes are removed only here, after the flag is reset; on error they stay for
		// the next run.
		dbService.emptyCrash();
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
