/*
 * Runs submitted runnables one at a time in submission order on AsyncTask.THREAD_POOL_EXECUTOR,
 * with each wrapped in an ExecutorTask that starts the next when it ends.
 */
package com.letv.tvos.appstore.application.imagecache;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    Runnable active;

    SerialExecutor() {}

    protected synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new ExecutorTask(this, r));
        // Only starts work when nothing is running; otherwise the finishing task picks this one
        // up.
        if (active == null) {
            scheduleNext();
        }
    }
}
