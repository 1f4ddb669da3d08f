/*
 * Runs the wrapped runnable, then asks the owning SerialExecutor to start the next queued task,
 * even if the runnable throws.
 */
package com.letv.tvos.appstore.application.imagecache;

final class ExecutorTask implements Runnable {
    final SerialExecutor executor;
    final Runnable runnable;

    ExecutorTask(SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
