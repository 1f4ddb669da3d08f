/*
 * Task runner shaped like Android's AsyncTask. execute queues the task's FutureTask on a shared
 * executor; a TaskWorker runs doInBackground on a pool thread and posts the result to
 * InternalHandler, which calls onPostExecute or onCancelled. Each task runs once: status goes
 * PENDING to RUNNING in executeOnExecutor and to FINISHED in the handler. The cancelled and
 * taskInvoked flags are read across threads, hence atomics.
 */
package com.letv.tvos.paysdk.application.imagecache;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
  private static final ThreadFactory sThreadFactory = new TaskThreadFactory();

  private static final BlockingQueue<Runnable> sPoolWorkQueue;
  public static final Executor THREAD_POOL_EXECUTOR;
  public static final Executor SERIAL_EXECUTOR;
  public static final Executor FIXED_THREAD_POOL;
  static final InternalHandler sHandler;
  private static volatile Executor sDefaultExecutor;
  volatile Status status;
  final AtomicBoolean cancelled;
  final AtomicBoolean taskInvoked;
  private final WorkerCallable<Params, Result> worker;
  private final FutureTask<Result> future;

  static {
    sPoolWorkQueue = new LinkedBlockingQueue(10);
    // 5 core threads, a queue of 10, up to 128 threads. In a burst the first 5 get threads, the
    // next 10 wait and the next 123 get new threads. The 139th then silently evicts the oldest
    // queued task.
    THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    // On Honeycomb and later, tasks are run one at a time through THREAD_POOL_EXECUTOR; earlier
    // releases use a single dedicated thread.
    SERIAL_EXECUTOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor() : Executors.newSingleThreadExecutor(sThreadFactory);
    FIXED_THREAD_POOL = Executors.newFixedThreadPool(2, sThreadFactory);
    sHandler = new InternalHandler();
    // Plain execute therefore runs tasks one after another; parallel work needs executeOnExecutor
    // with another executor.
    sDefaultExecutor = SERIAL_EXECUTOR;
  }

  public AsyncTask()
  {
    this.status = Status.PENDING;

    this.cancelled = new AtomicBoolean();
    this.taskInvoked = new AtomicBoolean();
    this.worker = new TaskWorker(this);
    this.future = new WorkerFuture(this, this.worker);
  }

  // Delivers the result only when the worker never started running
  static void postResultIfNotInvoked(AsyncTask task, Object result)
  {
    if (!task.taskInvoked.get()) {
      sHandler.obtainMessage(1, new TaskResult(task, result)).sendToTarget();
    }
  }

  public final boolean cancel(boolean mayInterruptIfRunning)
  {
    this.cancelled.set(true);
    // The argument is not passed on: the future is always cancelled with interruption allowed. The
    // flag is set first so the handler chooses onCancelled.
    return this.future.cancel(true);
  }

  public final boolean isCancelled()
  {
    return this.cancelled.get();
  }

  public final AsyncTask<Params, Progress, Result> execute(Params... params)
  {
    return executeOnExecutor(sDefaultExecutor, params);
  }

  public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params)
  {
    // A second call throws: RUNNING until the handler delivers the result, FINISHED afterwards.
    if (this.status != Status.PENDING) {
      switch (this.status) {
      case RUNNING:
        throw new IllegalStateException("Cannot execute task: the task is already running.");
      case FINISHED:
        throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
      default:
      }
    }
    this.status = Status.RUNNING;
    // Params are placed on the worker before the future is queued, because the worker reads them
    // when call runs.
    this.worker.mParams = params;
    exec.execute(this.future);
    return this;
  }

  protected abstract Result doInBackground(Params... params);

  protected static void onProgressUpdate()
  {
  }

  protected void onPostExecute(Result result)
  {
  }

  protected void onCancelled(Result result)
  {
  }

  static enum Status
  {
    PENDING, 
    RUNNING, 
    FINISHED;
  }
}
