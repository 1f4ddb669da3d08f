/*
 * Runs the owning task's doInBackground with its stored params at background priority, then posts
 * the result as message 1.
 */
package com.letv.tvos.paysdk.application.imagecache;

import android.os.Process;

final class TaskWorker extends WorkerCallable
{
  final AsyncTask owner;

  TaskWorker(AsyncTask task)
  {
    this.owner = task;
  }

  @Override
  public final Object call()
  {
    // Set before any work so postResultIfNotInvoked skips a task that has already started.
    this.owner.taskInvoked.set(true);
    // Below the UI thread's priority.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    Object result = this.owner.doInBackground(this.mParams);
    AsyncTask.sHandler.obtainMessage(1, new TaskResult(this.owner, result)).sendToTarget();
    return result;
  }
}
