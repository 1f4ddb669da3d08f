/*
 * Runs submitted runnables one at a time, in order, on AsyncTask.THREAD_POOL_EXECUTOR. Each is
 * wrapped in a SerialRunnable and queued.
 */
package com.letv.tvos.paysdk.application.imagecache;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor
  implements Executor
{
  final ArrayDeque<Runnable> tasks;
  Runnable active;

  SerialExecutor()
  {
    this.tasks = new ArrayDeque();
  }

  @Override
  public final synchronized void execute(Runnable r) {
    this.tasks.offer(new SerialRunnable(this, r));
    // Dispatch starts only when idle; otherwise the wrapper waits for scheduleNext.
    if (this.active == null)
      scheduleNext();
  }

  protected final synchronized void scheduleNext()
  {
    // An empty queue yields null, clearing active so the next execute restarts dispatch.
    this.active = ((Runnable)this.tasks.poll());
    if (this.active != null)
      AsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
  }
}
