/*
 * Runs one IRequest off the main thread: doInBackground picks a base URL by method name, builds a
 * GET, PUT or POST carrying common and request parameters, and sends it through one shared
 * AndroidHttpClient. It then decodes the body, gunzipping it when it starts with the gzip magic
 * bytes, and parses it into the request's response object. On a non-200 status or any exception it
 * calls UrlSet.changeServer and leaves the response unset. onPostExecute then judges success or
 * failure and calls the request's listener with the raw body. resultString carries the body from
 * the background step to onPostExecute, so each task instance serves a single request.
 */
package com.letv.tvos.appstore.application.network;

import android.net.http.AndroidHttpClient;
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
import java.util.Map.Entry;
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

public class HttpRequestAsyncTask extends AsyncTask<IRequest<?>, Void, IRequest<?>> {
    private String methodName;
    private String pageName;
    private long startRequest;
    /**
     * One client shared by all task instances and built once in the static block, so both timeouts
     * apply to every request.
     */
    private static AndroidHttpClient httpClient;

    private String resultString;
    private static final float DEDAULT_SECONDS = 1000F;
    /**
     * Timeouts are in milliseconds: 30000 gives 30 seconds for connecting and 30 seconds between
     * reads of the response.
     */
    private static final int REQUEST_TIME_OUT = 30000;
    private static final int RESPONSE_TIME_OUT = 30000;

    static {
        httpClient = AndroidHttpClient.newInstance("");
        httpClient.getParams().setParameter(
                HttpConnectionParams.CONNECTION_TIMEOUT, REQUEST_TIME_OUT);
        httpClient.getParams().setParameter(
                HttpConnectionParams.SO_TIMEOUT, RESPONSE_TIME_OUT);
    }

    /**
     * @return
     */
    private HttpClient buildHttpClient() {
        return httpClient;
    }

    /**
     * Combines the first two bytes big-endian; the second byte is masked to 0..255. For example,
     * bytes 0x1f and 0x8b give (0x1f << 8) | 0x8b = 0x1f8b.
     */
    private int getShort(byte[] data) {
        return (data[0] << 8) | (data[1] & 0xff);
    }

    /**
     * @param instream 可能经过gzip压缩的输入流
     * @return
     * @description 读取输入流，必要时按gzip解压
     */
    private String parseGzip(InputStream instream) {
        String str = null;
        BufferedInputStream bufin = null;
        InputStreamReader reader = null;
        try {
            bufin = new BufferedInputStream(instream);
            // mark(2) and reset let the two peeked header bytes be read again, so the
            // GZIPInputStream or the plain reader still sees the whole stream from its first byte.
            bufin.mark(2);
            byte[] header = new byte[2];
            int result = bufin.read(header);
            bufin.reset();
            int headData = getShort(header);
            InputStream decoderIn = null;
            // 0x1f8b is the gzip magic number; an empty stream (read returned -1) or any other
            // start is read as plain UTF-8 text.
            if (result != -1 && headData == 0x1f8b) {
                decoderIn = new GZIPInputStream(bufin);
            } else {
                decoderIn = bufin;
            }
            reader = new InputStreamReader(decoderIn, "utf-8");
            // Reads in 100-char chunks and appends only the readSize characters each read actually
            // filled, stopping when read returns -1.
            char[] readline = new char[100];
            @SuppressWarnings("unused")
            int readSize = 0;
            StringBuffer buffer = new StringBuffer(); // 返回总数据包
            while ((readSize = reader.read(readline)) > 0) {
                buffer.append(readline, 0, readSize);
            }
            str = buffer.toString();

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                bufin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    @Override
    protected IRequest<?> doInBackground(IRequest<?>... params) {
        // Start time for the duration reported to statistics after a successful parse.
        startRequest = System.currentTimeMillis();
        IRequest request = null;
        try {
            Set<Entry<String, String>> paramsFormToSet = null;
            HttpClient httpClient = buildHttpClient();
            // Only the first parameter is used; any further requests passed to execute are
            // ignored.
            request = params[0];
            HttpResponse httpResponse = null;
            HttpGet httpGet = null;
            HttpPut httpPut = null;
            HttpPost httpPost = null;

            pageName = request.getClassName();
            methodName = request.getMethodName();
            StringBuilder requestUrl;
            // Download-log reports use the download service URL, the two winning requests use the
            // new basic URL, and every other request uses the basic URL; the request's own path is
            // appended to it.
            if ("reportingDownloadLogRequest".equals(methodName)) {
                requestUrl = new StringBuilder(UrlSet.getDownloadServiceUrl()).append(request.getUrlString());
            } else if ("joinWinningRequest".equals(methodName) || "getWinningInfoRequest".equals(methodName)) {
                requestUrl = new StringBuilder(UrlSet.getNewBasicServiceUrl()).append(request.getUrlString());
            } else {
                requestUrl = new StringBuilder(UrlSet.getBasicServiceUrl()).append(request.getUrlString());
            }
            if (request.getParamsMap() != null) {
                paramsFormToSet = request.getParamsMap().entrySet();
            }

            // Common parameters always come before the request's own parameters in the query
            // string.
            Set<Entry<String, String>> commonParams = IRequest.getCommonParamsMap().entrySet();
            if (IRequest.RequestMethod.GET.equals(request.getRequestMethod())
                    || IRequest.RequestMethod.PUT.equals(request.getRequestMethod())) {
                // Builds key=value& pairs with UTF-8 URL-encoded values and raw keys; for example,
                // common {a:1} and params {b:"x y"} give "?a=1&b=x+y" once the last '&' is
                // removed.
                StringBuilder builder = new StringBuilder(requestUrl);
                builder.append("?");
                for (Entry<String, String> i : commonParams) {
                    builder.append(i.getKey());
                    builder.append('=');
                    builder.append(URLEncoder.encode(i.getValue(), "UTF-8"));
                    builder.append('&');
                }
                if (paramsFormToSet != null) {
                    for (Entry<String, String> entry : paramsFormToSet) {
                        builder.append(entry.getKey());
                        builder.append('=');
                        builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        builder.append('&');
                    }
                }
                // Drops the trailing '&', or the '?' itself when there were no parameters at all.
                builder.deleteCharAt(builder.length() - 1);

                if (IRequest.RequestMethod.GET.equals(request.getRequestMethod())) {
                    httpGet = new HttpGet(builder.toString());
                    httpGet.addHeader("Accept-Encoding", "gzip");
                    httpGet.addHeader("Content-Type", "application/json");
                    httpGet.addHeader("Accept", "application/json");
                } else {
                    httpPut = new HttpPut(builder.toString());
                    // A PUT carries its post object as Gson JSON in UTF-8; without a post object
                    // it has no body.
                    if (request.getPostObject() != null) {
                        String json = new Gson().toJson(request.getPostObject());
                        httpPut.setEntity(new StringEntity(json, HTTP.UTF_8));
                    }
                    httpPut.addHeader("Accept-Encoding", "gzip");
                    httpPut.addHeader("Content-Type", "application/json");
                    httpPut.addHeader("Accept", "application/json");
                }
                // httpGet is non-null exactly when the method is GET, so this sends whichever
                // request was built above.
                if (httpGet != null) {
                    httpResponse = httpClient.execute(httpGet);
                    if (AppConfig2.debug) {
                        System.out.println("请求方式GET,地址:" + builder.toString());
                    }
                } else {
                    httpResponse = httpClient.execute(httpPut);
                    if (AppConfig2.debug) {
                        System.out.println("请求方式PUT,地址:" + builder.toString());
                    }
                }

            } else {
                // POST with a post object: all parameters go in the query string and the JSON goes
                // in the body. For the download-log request the JSON is itself URL-encoded first.
                if (request.getPostObject() != null) {
                    StringBuilder builder = new StringBuilder(requestUrl);
                    builder.append("?");
                    for (Entry<String, String> i : commonParams) {
                        builder.append(i.getKey());
                        builder.append('=');
                        builder.append(URLEncoder.encode(i.getValue(), "UTF-8"));
                        builder.append('&');
                    }
                    if (paramsFormToSet != null) {
                        for (Entry<String, String> entry : paramsFormToSet) {
                            builder.append(entry.getKey());
                            builder.append('=');
                            builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                            builder.append('&');
                        }
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    httpPost = new HttpPost(builder.toString());
                    String json = new Gson().toJson(request.getPostObject());
                    if ("reportingDownloadLogRequest".equals(methodName)) {
                        json = URLEncoder.encode(json);
                    }
                    httpPost.setEntity(new StringEntity(json, "UTF-8"));
                    httpPost.addHeader("Accept-Encoding", "gzip");
                    httpPost.addHeader("Content-Type", "application/json");
                    httpPost.addHeader("Accept", "application/json");
                } else {
                    // POST without a post object: only the common parameters go in the query
                    // string, and the request's parameters are sent as a UTF-8 form body.
                    StringBuilder builder = new StringBuilder(requestUrl);
                    builder.append("?");
                    for (Entry<String, String> i : commonParams) {
                        builder.append(i.getKey());
                        builder.append('=');
                        builder.append(URLEncoder.encode(i.getValue(), "UTF-8"));
                        builder.append('&');
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    httpPost = new HttpPost(builder.toString());
                    if (paramsFormToSet != null) {
                        List<NameValuePair> values = new ArrayList<NameValuePair>();
                        for (Entry<String, String> entry : paramsFormToSet) {
                            values.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                        }
                        httpPost.setEntity(new UrlEncodedFormEntity(values, HTTP.UTF_8));
                    }
                }
                httpResponse = httpClient.execute(httpPost);
            }
            // The status is stored before it is checked, so listeners can read it on failure too.
            request.setHttpCode(httpResponse.getStatusLine().getStatusCode());
            if (AppConfig2.debug) {
                System.out.println("httpResponse.getStatusLine().getStatusCode()  :"
                        + httpResponse.getStatusLine().getStatusCode());
            }
            // Any status other than 200 aborts the open request, switches server and logs; the
            // response object stays unset, so onPostExecute reports failure with a null body.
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
                UrlSet.changeServer();
                Log.w("HttpRequest", "request:" + requestUrl + "ServerError StatusCode = " +
                        httpResponse.getStatusLine().getStatusCode());
            } else {
                // The body may come back null if parseGzip failed.
                InputStream gzipStream = httpResponse.getEntity().getContent();
                resultString = parseGzip(gzipStream);
                if (AppConfig2.debug) {
                    System.out.println(requestUrl + "  resultString==" + resultString);
                }
                IResponse response = null;
                // A custom parser takes precedence; otherwise Gson maps the body to
                // getModelType(), and a Gson failure is printed and leaves response null.
                if (request.getParser() != null) {
                    response = (IResponse) request.getParser().parse(resultString);
                } else {
                    Gson gson = new Gson();
                    try {
                        response = (IResponse) gson.fromJson(resultString, request.getModelType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A non-numeric timestamp header throws NumberFormatException into the outer
                // catch, which switches server and skips setResponseObject.
                if (response != null && httpResponse.getLastHeader("timestamp") != null) {
                    response.setTimeStamp(Long
                            .parseLong(httpResponse.getLastHeader("timestamp").getValue()));
                }
                request.setResponseObject(response);

                // Reports elapsed milliseconds since startRequest, cast to int, as the event value
                // under pageName, tagged with methodName.
                if (pageName != null && methodName != null) {
                    HashMap<String, String> customEvents = new HashMap<String, String>();
                    customEvents.put("methodName", methodName);
                    StatisticsUtil.trackEventValue(AndroidApplication.instance, pageName,
                            customEvents, (int) (System.currentTimeMillis() - startRequest));
                }
            }
        } catch (Exception e) {
            // Network, encoding and parsing errors all land here; the request is still returned,
            // possibly with no response set.
            UrlSet.changeServer();
            e.printStackTrace();
        }
        // Null only if the failure came before params[0] was read, for example when the params
        // array is empty.
        return request;
    }

    @Override
    protected void onPostExecute(IRequest<?> request) {
        super.onPostExecute(request);
        if (request != null && request.getOnNetworkCompleteListener() != null) {
            OnNetworkCompleteListener lsn = request.getOnNetworkCompleteListener();
            // With custom rules, success also needs the response's status to equal "200", ignoring
            // case; otherwise any non-null response counts as success.
            boolean isErrorOccured = true;
            if(request.isUseCustomRules()){
                isErrorOccured = (request.getResponseObject() == null || !"200".equalsIgnoreCase(request.getResponseObject().getStatus()));
            } else {
                isErrorOccured = (request.getResponseObject() == null);
            }
            if(isErrorOccured){
                lsn.onNetworkCompleteFailed(request, resultString);
            }else{
                lsn.onNetworkCompleteSuccess(request, resultString);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
