/*
 * Runs one API request off the UI thread and hands the decoded result back to a listener on the UI
 * thread. doInBackground builds a GET, PUT or POST against the current base address from UrlSet.
 * It adds the shared common parameters plus the request's own, runs the call on one static client
 * and, on status 200, turns the possibly gzipped body into the request's response object. A
 * non-200 status or an exception switches the server through UrlSet.changeServer. onPostExecute
 * reads the response object and the resultString field written in the background step to pick the
 * success or failure callback.
 */
package com.letv.tvos.appstore.application.network;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.application.util.StatisticsUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * Per-run state lives in instance fields (body text, start time, page and method names), so each
 * instance serves the single execution AsyncTask allows.
 */
public class HttpsRequestAsyncTask extends AsyncTask<IRequest<?>, Void, IRequest<?>> {
    /**
     * The client is static, so the timeouts set in the static block, and the client itself, are
     * shared by every task instance.
     */
    private static HttpClient httpClient = EasyHttpClient.getEasyHttpClient();
    /**
     * 30 * 1000 ms is a 30-second limit to establish the connection; RESPONSE_TIME_OUT applies the
     * same value as the socket read timeout.
     */
    private static final int REQUEST_TIME_OUT = 30 * 1000;
    private static final int RESPONSE_TIME_OUT = 30 * 1000;
    /**
     * Written in doInBackground and read in onPostExecute; stays null when the body was never
     * read, for example on a non-200 status.
     */
    private String resultString;

    static {
        httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, REQUEST_TIME_OUT);
        httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, RESPONSE_TIME_OUT);
    }

    private static final float DEDAULT_SECONDS = 1000f;

    // 统计所需
    private long startRequest;
    /**
     * Copied from the request for statistics; the timing event is only sent when both this and
     * methodName are non-null.
     */
    private String pageName;
    private String methodName;

    private HttpClient buildHttpClient() {
        return HttpsRequestAsyncTask.httpClient;
    }

    /**
     * Combines the first two bytes big-endian, masking the second so its sign does not spread;
     * bytes 0x1f, 0x8b give 0x1f8b, the gzip magic number.
     */
    private int getShort(byte[] data) {
        return (int) ((data[0] << 8) | data[1] & 0xFF);
    }

    /**
     * Returns the whole body decoded as UTF-8, decompressing only when the stream starts with the
     * gzip magic; returns null if any exception occurs while reading.
     */
    private String parseGzip(InputStream input) {
        StringBuffer out = new StringBuffer();
        InputStream in = null;
        InputStreamReader reader = null;
        String result = null;
        char[] buffer = new char[100];
        int length = 0;
        try {
            in = new BufferedInputStream(input);
            // Marking and then resetting rewinds after peeking the two header bytes, so the
            // GZIPInputStream or plain reader still sees the stream from its first byte, header
            // included.
            in.mark(2);
            byte[] header = new byte[2];
            int result2 = in.read(header);
            in.reset();
            int headerData = getShort(header);
            // 根据 gzip 头判断是否需要解压
            if (result2 != -1 && headerData == 0x1f8b) {
                in = new GZIPInputStream(in);
            }
            reader = new InputStreamReader(in, "utf-8");
            // Reads in 100-char chunks until the reader reports end of stream.
            while ((length = reader.read(buffer)) > 0) {
                out.append(buffer, 0, length);
            }
            result = out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected IRequest<?> doInBackground(IRequest<?>... requests) {
        IRequest request = null;
        // Start time for the duration reported to statistics after a successful parse.
        startRequest = System.currentTimeMillis();
        try {
            String baseUrl = null;
            String url = null;
            StringBuilder sb = null;
            HttpPost httpPost = null;
            HttpGet httpGet = null;
            HttpPut httpPut = null;
            HttpClient httpClient = buildHttpClient();
            HttpResponse httpResponse = null;
            // Only the first request is used; with no arguments the index fails, the catch runs
            // and null is returned, so onPostExecute does nothing.
            request = requests[0];


            // **** 这里 做统计 必须要的参数class 和 method名字
            pageName = request.getClassName();
            methodName = request.getMethodName();

            baseUrl = UrlSet.getBasicServiceUrl(); // 基本地址
            // The path is appended to whatever base address UrlSet holds now, which changeServer
            // may have switched after an earlier failure.
            url = baseUrl + request.getUrlString();
            if (IRequest.RequestProtocol.HTTPS.equals(request.getRequestProtocol())) {
                url = url.replaceAll("http", "https");
            }

            Set<Map.Entry<String, String>> paramsSet = null;
            if (request.getParamsMap() != null) {
                paramsSet = request.getParamsMap().entrySet();
            }
            // Common parameters go first in every query string, ahead of the request's own
            // parameters.
            Set<Map.Entry<String, String>> commonParamsMap = IRequest.getCommonParamsMap().entrySet();

            // GET and PUT both carry all parameters in the query string; PUT also sends a non-null
            // post object as a JSON body.
            if (IRequest.RequestMethod.GET.equals(request.getRequestMethod())
                    || IRequest.RequestMethod.PUT.equals(request.getRequestMethod())) {
                sb = new StringBuilder(url);
                sb.append("?");
                for (Map.Entry<String, String> m : commonParamsMap) {
                    sb.append(m.getKey()).append('=')
                            .append(URLEncoder.encode(m.getValue(), HTTP.UTF_8)).append('&');
                }
                if (paramsSet != null) {
                    for (Map.Entry<String, String> m : paramsSet) {
                        sb.append(m.getKey()).append('=')
                                .append(URLEncoder.encode(m.getValue(), HTTP.UTF_8)).append('&');

                    }
                }
                // Drops the trailing '&', or the lone '?' when there are no parameters; e.g.
                // common a=1 and params b="x y" give url?a=1&b=x+y.
                sb.deleteCharAt(sb.length() - 1);
                if (IRequest.RequestMethod.GET.equals(request.getRequestMethod())) {
                    httpGet = new HttpGet(sb.toString());
                    httpGet.addHeader("Accept-Encoding", "gzip");
                    httpGet.addHeader("Content-Type", "application/json");
                    httpGet.addHeader("Accept", "application/json");
                } else {
                    httpPut = new HttpPut(sb.toString());
                    if (request.getPostObject() != null) {
                        String jsonObj = new Gson().toJson(request.getPostObject());
                        StringEntity jsonEntity = new StringEntity(jsonObj, HTTP.UTF_8);
                        httpPut.setEntity(jsonEntity);
                    }
                    httpPut.addHeader("Accept-Encoding", "gzip");
                    httpPut.addHeader("Content-Type", "application/json");
                    httpPut.addHeader("Accept", "application/json");
                }
            } else {
                // POST without a post object puts the common parameters in the query and the
                // request's own parameters in a UTF-8 form-encoded body.
                if (request.getPostObject() == null) {
                    sb = new StringBuilder(url);
                    sb.append("?");
                    for (Map.Entry<String, String> m : commonParamsMap) {
                        sb.append(m.getKey()).append('=')
                                .append(URLEncoder.encode(m.getValue(), HTTP.UTF_8))
                                .append('&');
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    httpPost = new HttpPost(sb.toString());
                    if (paramsSet != null) {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        for (Map.Entry<String, String> m : paramsSet) {
                            params.add(new BasicNameValuePair(m.getKey(), m.getValue()));
                        }
                        httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    }
                } else {
                    // POST with a post object puts all parameters in the query and sends the
                    // object as a Gson-serialized JSON body.
                    sb = new StringBuilder(url);
                    sb.append("?");
                    for (Map.Entry<String, String> m : commonParamsMap) {
                        sb.append(m.getKey()).append('=')
                                .append(URLEncoder.encode(m.getValue(), HTTP.UTF_8));
                        sb.append('&');
                    }
                    if (paramsSet != null) {
                        for (Map.Entry<String, String> m : paramsSet) {
                            sb.append(m.getKey()).append('=')
                                    .append(URLEncoder.encode(m.getValue(), HTTP.UTF_8));
                            sb.append('&');
                        }
                    }

                    sb.deleteCharAt(sb.length() - 1);
                    httpPost = new HttpPost(sb.toString());
                    String jsonObj = new Gson().toJson(request.getPostObject());
                    StringEntity jsonEntity = new StringEntity(jsonObj, HTTP.UTF_8);
                    httpPost.setEntity(jsonEntity);
                    httpPost.addHeader("Accept-Encoding", "gzip");
                    httpPost.addHeader("Content-Type", "application/json");
                    httpPost.addHeader("Accept", "application/json");
                }
            }

            // Exactly one of the three request objects is non-null here, as set by the branches
            // above; POST is the fallback.
            if (httpGet != null) {
                httpResponse = httpClient.execute(httpGet);
                if (AppConfig2.debug) {
                    System.out.println("请求方式GET,地址:" + sb.toString());
                }
            } else if (httpPut != null) {
                httpResponse = httpClient.execute(httpPut);
                if (AppConfig2.debug) {
                    System.out.println("请求方式PUT,地址:" + sb.toString());
                }
            } else {
                httpResponse = httpClient.execute(httpPost);

            }
            // The status code is stored on the request before any check, so listeners can read it
            // on failure too.
            request.setHttpCode(httpResponse.getStatusLine().getStatusCode());
            if (AppConfig2.debug) {
                System.out.println("httpResponse.getStatusLine().getStatusCode()  :"
                        + httpResponse.getStatusLine().getStatusCode());
            }
            // On a non-200 status the body is not read and no response object is set; the
            // connection is aborted and UrlSet is told to change server.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                if (httpPost != null) {
                    httpPost.abort();
                }
                if (httpGet != null) {
                    httpGet.abort();
                }
                if (httpPut != null) {
                    httpPut.abort();
                }
                // 修改服务器地址
                UrlSet.changeServer();
                Log.w("HttpRequest", "request:" + url + "ServerError StatusCode = "
                        + httpResponse.getStatusLine().getStatusCode());

            } else {

                resultString = parseGzip(httpResponse.getEntity().getContent());
                if (AppConfig2.debug) {
                    System.out.println(url + "  resultString==" + resultString);
                }
                IResponse<?> responseObj = null;
                // A custom parser takes priority; otherwise Gson maps the body to the request's
                // model type, and a Gson failure leaves responseObj null.
                if (request.getParser() != null) {
                    responseObj = (IResponse<?>) request.getParser().parse(resultString);
                } else {
                    try {
                        responseObj = (IResponse<?>) new Gson().fromJson(resultString, request.getModelType());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Copies the server's timestamp header onto the response; a non-numeric value
                // throws NumberFormatException, which reaches the outer catch before
                // setResponseObject runs.
                if (responseObj != null && httpResponse.getLastHeader("timestamp") != null) {
                    responseObj.setTimeStamp(Long.parseLong(httpResponse.getLastHeader("timestamp")
                            .getValue()));
                }
                request.setResponseObject(responseObj);

                // 统计
                if (pageName != null && methodName != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("methodName", methodName);

                    // Reports elapsed milliseconds since startRequest, cast to int, under the page
                    // name with the method name as an attribute.
                    StatisticsUtil.trackEventValue(AndroidApplication.instance, pageName, map,
                            (int) (System.currentTimeMillis() - startRequest));
                }

            }

        } catch (Exception e) {
            // 修改服务器地址
            UrlSet.changeServer();
            e.printStackTrace();
        }

        // The request is returned whatever happened; onPostExecute judges success only from its
        // response object.
        return request;
    }

    @Override
    protected void onPostExecute(IRequest<?> result) {
        super.onPostExecute(result);
        // Runs on the UI thread; nothing happens when there is no result or no listener.
        if (result != null && result.getOnNetworkCompleteListener() != null) {
            OnNetworkCompleteListener<IResponse<?>> onNetworkCompleteListener = (OnNetworkCompleteListener<IResponse<?>>) result
                    .getOnNetworkCompleteListener();
            boolean isNetworkSuccess = false;
            // Custom rules need the response object's status string to equal "200", ignoring case;
            // the default only needs a non-null response object.
            if (result.isUseCustomRules()) {
                // 是否启用自定义的验证规则
                if (result.getResponseObject() != null
                        && "200".equalsIgnoreCase(result.getResponseObject().getStatus())) {
                    isNetworkSuccess = true;
                }
            } else {
                // 默认以此结果为准
                if (result.getResponseObject() != null) {
                    isNetworkSuccess = true;
                }
            }

            // resultString goes to both callbacks and is null when the body was never read.
            if (isNetworkSuccess) {
                onNetworkCompleteListener.onNetworkCompleteSuccess(
                        (IRequest<IResponse<?>>) result, resultString);
            } else {
                onNetworkCompleteListener.onNetworkCompleteFailed(
                        (IRequest<IResponse<?>>) result, resultString);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
