package com.letv.tvos.paysdk.application.imagecache;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Wraps the worker. When the future ends without the worker having run (cancelled before it
 * started), a null result is still posted, so onCancelled is called.
 */
final class WorkerFuture<Result> extends FutureTask<Result>
{
  final AsyncTask task;

  WorkerFuture(AsyncTask task, WorkerCallable<?, Result> worker)
  {
    super(worker);
    this.task = task;
  }

  @Override
  protected final void done()
  {
    try {
      AsyncTask.postResultIfNotInvoked(this.task, get());
    } catch (InterruptedException e) {
      Log.w("AsyncTask", e);
    } catch (ExecutionException e) {
      throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
    } catch (CancellationException e) {
      AsyncTask.postResultIfNotInvoked(this.task, null);
    }
  }
}
