/*
 * Holds one lazily created, process-wide six-thread pool. The pool is built in the private
 * constructor and handed out through the synchronized getInstance.
 */
package com.letv.tvos.statistics.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {

    private ExecutorService executorService;

    private static ExecutorManager executorManager = null;

    public void init() {
        // A fixed pool runs at most six tasks at once, and further tasks wait in its queue.
        executorService = Executors.newFixedThreadPool(6);
    }

    public static synchronized ExecutorManager getInstance() {
        if (executorManager == null) {
            executorManager = new ExecutorManager();
        }
        return executorManager;
    }

    private ExecutorManager() {
        init();
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
