/*
 * Runs one API request described by a NetConfig.NetAction on an AsyncTask background thread and
 * hands the outcome to an OnApiResult on the UI thread. doInBackground picks a client, using one
 * that trusts a bundled certificate for HTTPS actions. get or post then sends the request with a
 * JSON Accept header and a language header. Both return null, an Integer status or error code, or
 * the object ResponseParser builds. onPostExecute turns null into the network error, an Integer
 * into onError and anything else into onSuccess.
 */
package com.letv.tvos.appstore.http;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.letv.tvos.appstore.base.LogCat;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.res.CerLoader;

import com.telledex.sdk.statistics.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class ApiTask extends AsyncTask<Void, Void, Object>{

	private NetConfig.NetAction action;
	private OnApiResult resultCallback;
	private Context context;
	
	/**
	 * Package-private, so tasks are created only from inside this package.
	 */
	ApiTask(Context context, NetConfig.NetAction action, OnApiResult resultCallback) {
        this.context = context;
        this.action = action;
        this.resultCallback = resultCallback;
    }
	
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected Object doInBackground(Void... params) {
		// These 15 s connect and read timeouts apply only to the plain HTTP client;
		// getNewHttpClient sets the same values on its own parameters.
		HttpParams httpParams = new BasicHttpParams(); 
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpClient client = null;
		if(action.isHttps()) {
			client = getNewHttpClient();
		} else {
			client = new DefaultHttpClient(httpParams);
		}
		return action.isPost() ? post(client) : get(client);
	}

    protected void onPostExecute(Object o) {
        // No callback is made when none was given or the Context is an Activity that is finishing.
        if(this.resultCallback != null && !(this.context instanceof Activity && ((Activity)this.context).isFinishing())) {
        	if(o == null) {
        		this.resultCallback.onError(this.action, NetConfig.ErrorInfo.NETWORK.getErrorCode());
        	} else if(o instanceof Integer) {
        		this.resultCallback.onError(this.action, (Integer)o);
        	} else {
        		this.resultCallback.onSuccess(this.action, o);
        	}
        }
    }
	
	public interface OnApiResult {
	    
	    public void onError(NetConfig.NetAction action, int code);
	    
	    public void onSuccess(NetConfig.NetAction netAction, Object result);
	}
	
	/**
	 * Builds a PKCS12 keystore from the "BC" provider whose only trusted entry is the bundled
	 * certificate. It then registers https on port 443 in the given client's existing scheme
	 * registry. Any failure is thrown to the caller.
	 */
	private static void registerHttps(HttpClient client) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, IOException, KeyManagementException,
			UnrecoverableKeyException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
		keyStore.load(null, null);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		InputStream is = CerLoader.class.getResourceAsStream("service.letvstore.com.cer");
		Certificate cert = cf.generateCertificate(is);
		keyStore.setCertificateEntry("trust", cert);
		SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
		Scheme scheme = new Scheme("https", socketFactory, 443);
		client.getConnectionManager().getSchemeRegistry().register(scheme);
	}
	
	/**
	 * TLS servers are checked against a keystore holding only the bundled certificate. The
	 * registry holds only https, so this client cannot send plain http requests. If any step
	 * throws, a default client is returned instead, with default trust and without the 15 s
	 * timeouts.
	 */
	private HttpClient getNewHttpClient() {  
        try {  
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());  
            trustStore.load(null, null);  
            InputStream is = CerLoader.class.getResourceAsStream("service.letvstore.com.cer");
            // The finally block closes the resource stream even if certificate parsing throws.
            try {
                Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(is);
                trustStore.setCertificateEntry("trust", cert);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
            SSLSocketFactory sf = new SSLSocketFactory(trustStore);  
            HttpParams params = new BasicHttpParams();  
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(params, 15000);
    		HttpConnectionParams.setSoTimeout(params, 15000);
            SchemeRegistry registry = new SchemeRegistry();  
            registry.register(new Scheme("https", sf, 443)); 
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);  
            return new DefaultHttpClient(ccm, params);  
        } catch (Exception e) {  
        	e.printStackTrace();
            return new DefaultHttpClient();  
        }  
    }
	
	private Object get(HttpClient client) {
		Object result = null;
		String url = action.getUrl();
		// An empty URL yields null, which onPostExecute reports as the network error.
		if(TextUtils.isEmpty(url)) {
			return null;
		}
		// The request goes to the URL that RequestParser builds from the action, not the raw URL
		// checked above.
		url = RequestParser.getUrl(action);
		
		LogCat.d("ApiTask", url);
		Log.e("********************" + url);
		HttpGet get = new HttpGet(url);
		// The language header carries the locale text, such as "en_US", or is empty when there is
		// no locale.
		Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        String language = "";
        if (locale != null) {
            language = locale.toString();
        }
        get.setHeader("Accept", "application/json");
        get.setHeader("language", language);
        long start = System.currentTimeMillis();
		try {
			HttpResponse response = client.execute(get);
			long end = System.currentTimeMillis();
			LogCat.a("apiTask get", end - start + "");
			if (response == null) {
				get.abort();
				LogCat.out(getClass(), "response == null","服务器返回空");
				return null;
			}
			int status = response.getStatusLine().getStatusCode();
			// A non-200 status is returned as an Integer, so a 500 becomes onError(action, 500).
			if (200 != status) {
				get.abort();
				LogCat.out(getClass(), "HttpStatus.SC_OK != statusCode","服务器返回的错误状态码: " + status);
				return status;
			}
			// Checked again before reading the body, so a closing screen skips download and
			// parsing.
			if (context instanceof Activity&& ((Activity) context).isFinishing()) {
				get.abort();
				LogCat.out(getClass(), "context instanceof Activity && ((Activity) context).isFinishing()","这个请求的当前Activity" + ((Activity) context).getClass().getSimpleName() + "已经停止");
				return null;
			}
            result = EntityUtils.toString(response.getEntity(), "UTF-8");
            return ResponseParser.parse(action, (String)result);
		} catch (ClientProtocolException e) {
			get.abort();
			LogCat.e(this.getClass(), "ClientProtocolException", e);
			return NetConfig.ErrorInfo.NETWORK.getErrorCode();
        } catch (IOException e) {
            get.abort();
            LogCat.e(this.getClass(), "IOException", e.toString());
            e.printStackTrace();
            LogCat.e(this.getClass() + "*******************************", url);
            return NetConfig.ErrorInfo.NETWORK.getErrorCode();
        } catch (ParseException e) {
        	get.abort();
        	LogCat.e(this.getClass(), "ParseException", e);
            return NetConfig.ErrorInfo.PARSE_EPT.getErrorCode();
		} catch (JSONException e) {
        	get.abort();
        	LogCat.e(this.getClass(), "JSONException", e);
            return NetConfig.ErrorInfo.PARSE_EPT.getErrorCode();
		}
	}
	
	private Object post(HttpClient client) {
		Object result;
		String url = action.getUrl();
		LogCat.d("ApiTask", url);
		// A null or blank URL yields null. Unlike get, post sends the action's URL as is.
		if(url == null || url.trim().length() == 0) {
			return null;
		}
		// The body comes from RequestParser and is sent as UTF-8 JSON text.
		String param = RequestParser.getPostParam(action);
		StringEntity entity = null;
		LogCat.d("ApiTask", param);
		long start = System.currentTimeMillis();
		try {
			entity = new StringEntity(param, "utf-8");
		} catch (java.nio.charset.UnsupportedCharsetException e1) {
			e1.printStackTrace();
		}
		HttpPost hp = new HttpPost(url);
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        String language = "";
        if (locale != null) {
            language = locale.toString();
        }
        hp.setHeader("Accept", "application/json");
    	hp.setHeader("Content-Type", "application/json; charset=UTF-8");
        hp.setHeader("language", language);
        hp.setEntity(entity);
		try {
			HttpResponse responseStr = client.execute(hp);
			long end = System.currentTimeMillis();
			LogCat.a("apiTask post", end - start + "");
			if (responseStr == null) {
				hp.abort();
				LogCat.out(getClass(), "response == null","服务器返回空");
				return null;
			}
			int status = responseStr.getStatusLine().getStatusCode();
			LogCat.d("ApiTask", "status=" + status);
			if (200 != status) {
				hp.abort();
				return status;
			}
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				hp.abort();
				LogCat.out(getClass(), "context instanceof Activity && ((Activity) context).isFinishing()","这个请求的当前Activity" + ((Activity) context).getClass().getSimpleName() + "已经停止");
				return null;
			}
			result = EntityUtils.toString(responseStr.getEntity(), "UTF-8");
			return ResponseParser.parse(action, (String) result);
		} catch (ClientProtocolException e) {
			result = NetConfig.ErrorInfo.NETWORK.getErrorCode();
		} catch (IOException e) {
			result = NetConfig.ErrorInfo.NETWORK.getErrorCode();
			return result;
		} catch (ParseException e) {
			e.printStackTrace();
			result = NetConfig.ErrorInfo.NETWORK.getErrorCode();
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			result = NetConfig.ErrorInfo.NETWORK.getErrorCode();
			return result;
		} finally {
            hp.abort();
		}
		return result;
	}
}
