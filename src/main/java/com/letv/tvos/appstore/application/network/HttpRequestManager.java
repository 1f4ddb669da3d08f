/*
 * Lazily built singleton that owns a fixed pool of six threads. start and startHttps attach the
 * listener to the request, then run a new HttpRequestAsyncTask or HttpsRequestAsyncTask on that
 * pool, so at most six such requests run at once.
 */
package com.letv.tvos.appstore.application.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestManager {
    private static HttpRequestManager httpRequestManager = null;

    private ExecutorService executorService;

    private HttpRequestManager() {
        init();
    }

    /**
     * synchronized so concurrent first calls create only one instance and one pool.
     */
    public synchronized static HttpRequestManager getInstance() {
        if (httpRequestManager == null) {
            httpRequestManager = new HttpRequestManager();
        }
        return httpRequestManager;
    }

    /**
     * Each call creates a fresh six-thread pool for later starts; the constructor calls it once.
     */
    public void init() {
        executorService = Executors.newFixedThreadPool(6);
    }

    /**
     * 使用HttpRequestAsyncTask发起请求
     * @param request
     * @param listener
     */
    public void start(IRequest<?> request, OnNetworkCompleteListener<?> listener) {
        // The listener is set before execution so onPostExecute can find it on the request.
        request.setOnNetworkCompleteListener(listener);
        new HttpRequestAsyncTask().executeOnExecutor(executorService, request);
    }

    /**
     * 使用HttpsRequestAsyncTask发起请求
     * @param request
     * @param listener
     */
    public void startHttps(IRequest<?> request, OnNetworkCompleteListener<?> listener) {
        request.setOnNetworkCompleteListener(listener);
        new HttpsRequestAsyncTask().executeOnExecutor(executorService, request);
    }

}
