package com.letv.tvos.paysdk.application.imagecache;

import java.util.concurrent.Callable;

/**
 * The background part of an AsyncTask; executeOnExecutor stores the params here before the
 * future runs.
 */
abstract class WorkerCallable<Params, Result>
  implements Callable<Result>
{
  Params[] mParams;

  WorkerCallable()
  {
  }
}
