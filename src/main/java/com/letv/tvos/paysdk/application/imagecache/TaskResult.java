package com.letv.tvos.paysdk.application.imagecache;

/**
 * Carries a task with its result (what 1) or progress values (what 2) to InternalHandler.
 */
final class TaskResult<Data>
{
  final AsyncTask task;
  final Data[] data;

  TaskResult(AsyncTask task, Data... data)
  {
    this.task = task;
    this.data = data;
  }
}
