/*
 * Runs one IRequest per task off the main thread and reports the result back on it. doInBackground
 * takes the first request, may add timestamp, appKey and sign parameters, and sends it over one
 * shared client as a GET with a query string or as a POST with a JSON or form body. It then stores
 * the HTTP code and the parsed response object on the request. onPostExecute chooses success or
 * failure by whether a response object was set, and the raw body carried in resultString between
 * the two phases is passed to the listener.
 */
package com.letv.tvos.paysdk.application.network;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.AppConfig;
import com.letv.tvos.paysdk.application.util.NativeLibLoader;
import com.letv.tvos.paysdk.application.util.AppUtil;
import com.letv.tvos.paysdk.appmodule.pay.model.NetErrorModel;
import com.letv.tvos.paysdk.PaySdk;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequestAsyncTask extends AsyncTask<IRequest<?>, Void, IRequest<?>> {

	/**
	 * Timeouts are in milliseconds, so 15000 is 15 seconds. The static block applies them as the
	 * connection and socket timeouts.
	 */
	private static final int REQUEST_TIME_OUT = 15000;
	private static final int RESPONSE_TIME_OUT = 15000;

	/**
	 * Raw body of this task's response, written in the background and read in onPostExecute. It
	 * stays null if the request fails before the body is read.
	 */
	private String resultString;

	/**
	 * A single static client is shared by every task instance and is configured once at class
	 * load.
	 */
	private static AndroidHttpClient httpClient = AndroidHttpClient
			.newInstance("");
	static {

		httpClient.getParams().setParameter("http.connection.timeout",
				REQUEST_TIME_OUT);
		httpClient.getParams().setParameter("http.socket.timeout",
				RESPONSE_TIME_OUT);
	}

	/**
	 * Returns the shared static client, so every task reuses the same connection settings.
	 */
	private HttpClient buildHttpClient() {

		return httpClient;
	}

	/**
	 * 
	 * 请求异常,返回结果没有responseObject情况下,根据返回内容得到自定义错误码
	 * 
	 * @param requestCode
	 * @param resultBody
	 */
	private int getDefinedNetWorkStateErrorCode(int requestCode,
			String resultBody) {
		// Falls back to the HTTP code when the body is empty, cannot be parsed, or matches no
		// ErrorInfo description. For example, a 500 response whose body errorCode equals an
		// entry's description yields that entry's code instead of 500.
		int resultCode = requestCode;
		if (!TextUtils.isEmpty(resultBody)) {
			try {
				NetErrorModel errorModel = new Gson().fromJson(resultBody,
						NetErrorModel.class);
				// The first matching entry wins; any parsing or matching exception is caught and
				// the HTTP code is kept.
				for (int i = 0; i < AppConfig.ErrorInfo.values().length; i++) {
					if (AppConfig.ErrorInfo.values()[i].getErrorDesc()
							.equals(errorModel.errorCode)) {
						resultCode = AppConfig.ErrorInfo.values()[i]
								.getErrorCode();
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return resultCode;
	}

	@Override
	protected IRequest<?> doInBackground(IRequest<?>... params) {
		IRequest result = null;
		try {
			HttpClient httpClient = buildHttpClient();
			// Only the first request passed to execute is handled.
			result = params[0];
			String url = result.getUrlString();
			Set<Entry<String, String>> paramsSet = null;
			if (result.getParamsMap() != null) {

				String urlType = result.getRequestMethod().name();
				// The timestamp and appKey are added before the sign is computed, so both are part
				// of the signed input.
				if (result.isUseCustomRules()) {
					result.getParamsMap().put(
							"timestamp",
							new StringBuilder(
									String.valueOf(System.currentTimeMillis()))
									.toString());
					// Modes 100 and any unlisted mode take the key from PaySdk; modes 101 and 102
					// put a fixed literal.
					switch (PaySdk.getPayMode()) {
					case 100:
						result.getParamsMap().put("appKey", PaySdk.getAppKey());
						break;
					case 101:
						// 设置appKey，创建签名
						result.getParamsMap().put("appKey", "YOUR_APP_KEY");
						break;
					case 102:
						// 设置appKey，创建签名
						result.getParamsMap().put("appKey", "YOUR_APP_KEY");
						break;
					default:
						result.getParamsMap().put("appKey", PaySdk.getAppKey());
						break;
					}

					String signKey = AppUtil.getSign(urlType,
							url, result.getParamsMap());
					String sign = null;
					// A signing exception is only printed, so sign stays null and is still added
					// to the parameters.
					try {
						switch (PaySdk.getPayMode()) {
						case 100:
							sign = NativeLibLoader.sign(signKey,
									PaySdk.getSecretKey());
							break;
						case 101:
							// 设置密钥
							sign = NativeLibLoader
									.sign(signKey,
											"YOUR_SECRET_KEY");
							break;
						case 102:
							// 设置密钥
							sign = NativeLibLoader
									.sign(signKey,
											"YOUR_SECRET_KEY");
							break;
						default:
							sign = NativeLibLoader.sign(signKey,
									PaySdk.getSecretKey());
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					result.getParamsMap().put("sign", sign);
				}
				// The entry set is taken after sign was added, so sign is sent with the other
				// parameters.
				paramsSet = result.getParamsMap().entrySet();
			}

			HttpResponse response = null;
			HttpGet getHttpRequest = null;
			HttpPost postHttpRequest = null;
			// Any method other than GET is sent as a POST.
			if (IRequest.RequestMethod.GET.equals(result.getRequestMethod())) {
				StringBuilder sb = new StringBuilder(url);
				if (paramsSet != null) {
					sb.append("?");
					Iterator<Entry<String, String>> itr = paramsSet.iterator();

					while (itr.hasNext()) {
						Entry<String, String> temp = itr.next();
						sb.append(temp.getKey());
						sb.append('=');
						// Only values are URL-encoded; keys are appended as they are.
						sb.append(URLEncoder.encode(temp.getValue(), "UTF-8"));
						sb.append('&');
					}
					// Drops the trailing character. With a=1 and b=2 this turns "url?a=1&b=2&"
					// into "url?a=1&b=2"; with an empty map it removes the lone '?'.
					sb.deleteCharAt(sb.length() - 1);
				}
				getHttpRequest = new HttpGet(sb.toString());
				response = httpClient.execute(getHttpRequest);

				if (AppConfig.isDebug) {
					System.out.println("请求方式GET,地址:" + sb.toString());
				}
			} else {
				postHttpRequest = new HttpPost(url);
				// post请求传输data
				if (result.getPostObject() != null) {

					String jsonDatas = new Gson().toJson(result
							.getPostObject());
					StringEntity stringEntity = new StringEntity(jsonDatas,
							"UTF-8");
					postHttpRequest.setEntity(stringEntity);
					postHttpRequest.addHeader("Content-Type",
							"application/json");

				} else if (paramsSet != null) {
					// Post请求UrlEncodedFormEntity传递参数
					List<NameValuePair> postDatas = new ArrayList<NameValuePair>();

					Iterator<Entry<String, String>> itrr = paramsSet.iterator();

					while (itrr.hasNext()) {
						Entry<String, String> temp = itrr.next();
						postDatas
								.add(new BasicNameValuePair(temp.getKey(), temp
										.getValue()));
					}

					UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
							postDatas, "UTF-8");
					postHttpRequest.setEntity(urlEncodedFormEntity);
				}
				response = httpClient.execute(postHttpRequest);

				if (AppConfig.isDebug) {
					System.out.println("请求方式POST,地址:" + url);
				}
			}

			// The status is recorded for every response, so it is available to the error mapping.
			result.setHttpCode(response.getStatusLine().getStatusCode());
			// Only a 200 response is parsed. Any other status leaves the response object unset,
			// which onPostExecute treats as failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				resultString = EntityUtils.toString(response.getEntity(),
						HTTP.UTF_8);

				if (AppConfig.isDebug) {
					System.out.println("返回get"
							+ "StatusCode="
							+ response.getStatusLine().getStatusCode());
					System.out
							.println("返回" + "result=" + resultString);
				}

				Object obj = null;

				Log.e("HttpRequestAsyncTask", "resultString : " + resultString);

				// A request-specific parser is preferred; otherwise Gson maps the body to the
				// model type, and a Gson error leaves obj null.
				if (result.getParser() != null) {
					obj = result.getParser().parse(resultString).getEntity();
				} else {
					try {
						obj = new Gson().fromJson(resultString,
								result.getModelType());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				result.setResponseObject(obj);
			} else {
				// The error body is still read so that getDefinedNetWorkStateErrorCode can inspect
				// it; aborting then frees the connection.
				resultString = EntityUtils.toString(response.getEntity(),
						HTTP.UTF_8);
				// 要求主动关闭response中的内容。再用还有释放。
				if (postHttpRequest != null) {
					postHttpRequest.abort();
				}
				if (getHttpRequest != null) {
					getHttpRequest.abort();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the exchange flags the request, and with no response object set
			// it reaches the failure callback.
			result.setNetException(true);
		}
		return result;
	}

	@Override
	protected void onPostExecute(IRequest<?> result) {
		super.onPostExecute(result);
		if (result == null) {
			return;
		}
		if (result.getOnNetworkCompleteListener() != null) {
			OnNetworkCompleteListener listener = result
					.getOnNetworkCompleteListener();
			// Success depends on a parsed object being present, not on the HTTP code alone.
			boolean isSuccess = result.getResponseObject() != null;
			Log.e("HttpRequestAsyncTask", "resultString :" + resultString
					+ "result.getResponseObject():"
					+ result.getResponseObject());
			if (isSuccess) {
				listener.onNetworkCompleteSuccess(result, resultString);
			} else {
				// The failure callback receives the raw body and the code derived from it.
				int definedError = getDefinedNetWorkStateErrorCode(
						result.getHttpCode(), resultString);
				listener.onNetworkCompleteFailed(result, resultString,
						definedError);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
