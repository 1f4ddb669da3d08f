/*
 * Sends one NetAction as a form POST off the main thread and gives the outcome to an OnApiResult
 * on the main thread. doInBackground builds the body from the action's p_ values and posts it; a
 * non-200 status or any exception becomes an HttpError. A 200 body goes to parse, which returns an
 * HttpError, null, a typed object or a string, and onPostExecute chooses the callback by whether
 * the outcome is an HttpError.
 */
package com.telledex.sdk.pay.network.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.pay.entity.HttpError;
import com.telledex.sdk.pay.network.config.NetConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 发出一个支付请求：参数取自 action 的 p_ 枚举（空值不发），以表单 POST。
 * 应答是 json：有 errorCode 时为失败 {"errorCode","message"}，否则结果在 "result" 中
 * （有结果类型的接口由 Gson 解析成该类型，其余按文字）。
 */
public class ApiTask extends AsyncTask<Void, Void, Object> {

	private Context context;
	private NetConfig.NetAction action;
	private OnApiResult resultCallback;

	/**
	 * Package-private; instances are made by Api.
	 */
	ApiTask(Context context, NetConfig.NetAction action, OnApiResult resultCallback) {
		this.context = context;
		this.action = action;
		this.resultCallback = resultCallback;
	}

	public interface OnApiResult {
		void onSuccess(NetConfig.NetAction action, Object result);

		void onError(NetConfig.NetAction action, HttpError httpError);
	}

	/** 表单参数，值为空的不发 */
	private String getParams() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NetConfig.NetParam param : action.getParams()) {
			if (param.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Pairs follow enum declaration order, with keys as enum names and values URL-encoded.
			// For example, letvOrderID "42" and username "a b" with no tv_token give
			// letvOrderID=42&username=a+b.
			sb.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	@Override
	protected Object doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			// Parameter values are read here on the background thread, not when the task is
			// constructed.
			String body = getParams();
			conn = (HttpURLConnection) new URL(action.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				// For a non-200 status, errorCode is the status as text (for example "500"),
				// message is the status line's reason, and the body is not read.
				return error(String.valueOf(status), conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return parse(bytes.toString("UTF-8"));
		} catch (Exception e) {
			LogCat.e("ApiTask", action.name() + ": " + e);
			return error("NETWORK", e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Object parse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		if (json.has("errorCode")) {
			// An errorCode takes precedence even when a result is also present; a missing message
			// gives null.
			return error(json.getString("errorCode"), json.optString("message", null));
		}
		Object result = json.opt("result");
		// A missing result or a JSON null result is a success with null data.
		if (result == null || result == JSONObject.NULL) {
			return null;
		}
		if (action.getResultType() != null) {
			// For typed actions, the result's JSON text is read again by Gson; recharge, for
			// example, becomes a Recharge.
			return new Gson().fromJson(result.toString(), action.getResultType());
		}
		// For untyped actions, a string result is returned as is and anything else as its JSON
		// text.
		return String.valueOf(result);
	}

	private static HttpError error(String errorCode, String message) {
		HttpError httpError = new HttpError();
		httpError.errorCode = errorCode;
		httpError.message = message;
		return httpError;
	}

	@Override
	protected void onPostExecute(Object result) {
		// 页面已关闭时不再回调
		if (resultCallback == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		if (result instanceof HttpError) {
			resultCallback.onError(action, (HttpError) result);
		} else {
			resultCallback.onSuccess(action, result);
		}
	}
}
