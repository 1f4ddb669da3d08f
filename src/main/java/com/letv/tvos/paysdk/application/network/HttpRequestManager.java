package com.letv.tvos.paysdk.application.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton of the pay SDK, with its own six-thread
 * pool.
 */
public class HttpRequestManager {
    private ExecutorService executorService;

    private static HttpRequestManager httpRequestManager = null;

    public void init() {
        executorService = Executors.newFixedThreadPool(6);
    }

    /**
     * The listener is set before execution, and each call gets a new task because an AsyncTask
     * runs only once.
     */
    public void start(IRequest<?> request, OnNetworkCompleteListener<?> onNetworkCompleteListener) {
        request.setOnNetworkCompleteListener(onNetworkCompleteListener);
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask();
        httpRequestAsyncTask.executeOnExecutor(executorService, request);
    }

    public static synchronized HttpRequestManager getInstance() {
        if (httpRequestManager == null) {
            httpRequestManager = new HttpRequestManager();
        }
        return httpRequestManager;
    }

    private HttpRequestManager() {
        init();
    }

}
