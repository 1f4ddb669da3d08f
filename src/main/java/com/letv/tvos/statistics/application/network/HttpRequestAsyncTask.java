/*
 * Runs one IRequest on the AsyncTask background thread and reports on the main thread.
 * doInBackground loops over attempts, writing the status code and parsed answer into the request
 * itself, and stops as soon as a response object is set. onPostExecute then calls the listener's
 * success or failure method depending on whether that object exists. The raw body of the last
 * attempt is kept in a field and passed to the listener either way.
 */
package com.letv.tvos.statistics.application.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.letv.tvos.statistics.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送请求: a POST carries the post object as JSON. Only a 200 answer is parsed (by the request's
 * parser, else by Gson into an IResponse of the model type); a request whose answer was parsed
 * succeeds, any other one (no network, another status, an unreadable body) fails. The request is
 * tried again up to its retry number.
 */
public class HttpRequestAsyncTask extends AsyncTask<IRequest<?>, Void, IRequest<?>> {

	/**
	 * The connect and read timeouts are 15 seconds each, per attempt.
	 */
	private static final int REQUEST_TIME_OUT = 15000;
	private static final int RESPONSE_TIME_OUT = 15000;

	private String resultString;

	@Override
	protected IRequest<?> doInBackground(IRequest<?>... params) {
		IRequest<?> result = params[0];
		// There are retryNumber + 1 attempts at most: with retry 2 and every attempt failing, i
		// runs 0, 1, 2. A request that already holds a response skips the loop.
		for (int i = 0; i <= result.getRetryNumber() && result.getResponseObject() == null; i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(result.getUrlString()).openConnection();
				conn.setConnectTimeout(REQUEST_TIME_OUT);
				conn.setReadTimeout(RESPONSE_TIME_OUT);
				conn.setRequestMethod(result.getRequestMethod().name());
				// Only a POST with a non-null post object writes a body; any other request sends
				// none.
				if (IRequest.RequestMethod.POST.equals(result.getRequestMethod()) && result.getPostObject() != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream out = conn.getOutputStream();
					out.write(new Gson().toJson(result.getPostObject()).getBytes("UTF-8"));
					out.close();
				}
				// getResponseCode performs the exchange, and the status picks which stream to
				// read.
				result.setHttpCode(conn.getResponseCode());
				// getErrorStream can be null when there is no body; read turns that into a null
				// string.
				InputStream in = result.getHttpCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream()
						: conn.getErrorStream();
				resultString = read(in);
				Logger.i("HttpRequestAsyncTask", result.getUrlString() + " " + result.getHttpCode() + " " + resultString);
				if (result.getHttpCode() == HttpURLConnection.HTTP_OK) {
					IResponse<?> response;
					if (result.getParser() != null) {
						response = result.getParser().parse(resultString);
					} else {
						response = new Gson().fromJson(resultString, result.getModelType());
					}
					// A parsed answer with a null entity does not count as success, so the loop
					// tries again.
					if (response != null && response.getEntity() != null) {
						result.setResponseObject(response);
					}
				}
			} catch (Exception e) {
				Logger.w("HttpRequestAsyncTask", result.getUrlString() + " " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * Reads the stream to the end in 4 KB chunks, closes it and decodes the bytes as UTF-8.
	 */
	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bao.write(buf, 0, n);
		}
		in.close();
		return bao.toString("UTF-8");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onPostExecute(IRequest<?> result) {
		super.onPostExecute(result);
		// With no listener set, the outcome is not reported.
		OnNetworkCompleteListener listener = result.getOnNetworkCompleteListener();
		if (listener != null) {
			if (result.getResponseObject() != null) {
				listener.onNetworkCompleteSuccess(result, resultString);
			} else {
				listener.onNetworkCompleteFailed(result, resultString);
			}
		}
	}
}
