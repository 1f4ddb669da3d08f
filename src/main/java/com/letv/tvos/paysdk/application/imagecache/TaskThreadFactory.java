/*
 * Names each new thread with a running number; the atomic counter keeps the numbers unique when
 * several threads are created at once.
 */
package com.letv.tvos.paysdk.application.imagecache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the pool threads "AsyncTask #1", "AsyncTask #2", ...
 */
final class TaskThreadFactory
  implements ThreadFactory
{
  private final AtomicInteger count = new AtomicInteger(1);

  @Override
  public final Thread newThread(Runnable r)
  {
    // getAndIncrement returns the old value, so the first thread is #1.
    return new Thread(r, "AsyncTask #" + this.count.getAndIncrement());
  }
}
