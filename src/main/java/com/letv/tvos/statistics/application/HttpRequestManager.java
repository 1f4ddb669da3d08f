/*
 * Runs network requests on a private six-thread pool through one lazily created shared instance.
 * start attaches the listener to the request first. It then hands the request to a new
 * HttpRequestAsyncTask run on that pool, so each call gets its own task object and the listener is
 * set before the task sees the request.
 */
package com.letv.tvos.statistics.application;

import com.letv.tvos.statistics.application.network.HttpRequestAsyncTask;
import com.letv.tvos.statistics.application.network.IRequest;
import com.letv.tvos.statistics.application.network.OnNetworkCompleteListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestManager {
    private ExecutorService executorService;

    private static HttpRequestManager httpRequestManager = null;

    public void init() {
        executorService = Executors.newFixedThreadPool(6);
    }

    public void start(IRequest<?> request, OnNetworkCompleteListener<?> onNetworkCompleteListener) {
        request.setOnNetworkCompleteListener(onNetworkCompleteListener);
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask();
        httpRequestAsyncTask.executeOnExecutor(executorService, request);
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot each build an instance
     * and pool.
     */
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
