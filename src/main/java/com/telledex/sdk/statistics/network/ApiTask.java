/*
 * Runs one report upload off the main thread. doInBackground POSTs the json text as UTF-8 and
 * returns either the response body text or an Integer code. onPostExecute, back on the UI thread,
 * routes that result to onSuccess or onError by its type.
 */
package com.telledex.sdk.statistics.network;

import android.content.Context;
import android.os.AsyncTask;

import com.telledex.sdk.statistics.network.config.NetConfig;
import com.telledex.sdk.statistics.utils.LogCat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs one report (a json string) to its action's url. The result is the answer text on
 * success, or an Integer error code: the HTTP status, or -1 when the network fails.
 */
public class ApiTask extends AsyncTask<Void, Void, Object> {

	public static final int NETWORK_ERROR = -1;

	private Context context;
	private NetConfig.NetAction action;
	private String jsonParam;
	private OnApiResult resultCallback;

	public ApiTask(Context context, NetConfig.NetAction action, String jsonParam, OnApiResult resultCallback) {
		this.context = context;
		this.action = action;
		this.jsonParam = jsonParam;
		this.resultCallback = resultCallback;
	}

	public interface OnApiResult {
		void onSuccess(NetConfig.NetAction action, Object result);

		void onError(NetConfig.NetAction action, int errorCode);
	}

	@Override
	protected Object doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(action.getUrl()).openConnection();
			// Fifteen seconds to connect and fifteen for each read, so a dead server ends in the
			// catch below instead of blocking the task.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(jsonParam.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// Any status but 200 is returned as the error code, so a 201 or 204 also counts as a
			// failure and its body is never read.
			if (status != HttpURLConnection.HTTP_OK) {
				return status;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// Only this path returns a String; onPostExecute relies on every error being an
			// Integer.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			LogCat.e(ApiTask.class, action.name(), e.toString());
			// Any exception ends here as -1, including a malformed url or a null jsonParam failing
			// in getBytes.
			return NETWORK_ERROR;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early status return.
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// With no callback the result is dropped.
		if (resultCallback == null) {
			return;
		}
		if (result instanceof Integer) {
			resultCallback.onError(action, (Integer) result);
		} else {
			resultCallback.onSuccess(action, result);
		}
	}
}
