package com.letv.tvos.paysdk.application.imagecache;

/**
 * Runs one queued task, then lets its SerialExecutor start the next, even when the task throws.
 */
final class SerialRunnable
  implements Runnable
{
  final SerialExecutor executor;
  final Runnable runnable;

  SerialRunnable(SerialExecutor executor, Runnable runnable)
  {
    this.executor = executor;
    this.runnable = runnable;
  }

  @Override
  public final void run()
  {
    try {
      this.runnable.run();
    } finally {
      this.executor.scheduleNext();
    }
  }
}
