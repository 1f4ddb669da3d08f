package com.letv.tvos.appstore.application.imagecache;

import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The image cache's own AsyncTask: tasks run one after another on SerialExecutor, and the result
 * comes back through ResultHandler as a TaskMessage (what 1), on the looper of the thread that
 * first loads this class.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
	private static final ResultHandler sHandler = new ResultHandler();

	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final AtomicBoolean taskInvoked = new AtomicBoolean();
	private Params[] params;
	private final FutureTask<Result> future;
	private boolean started;

	public AsyncTask() {
		future = new FutureTask<Result>(new Callable<Result>() {
			@Override
			public Result call() throws Exception {
				taskInvoked.set(true);
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				return postResult(doInBackground(params));
			}
		}) {
			@Override
			protected void done() {
				try {
					postResultIfNotInvoked(get());
				} catch (InterruptedException e) {
				} catch (ExecutionException e) {
					throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
				} catch (CancellationException e) {
					// cancelled before it ran: onCancelled still gets called
					postResultIfNotInvoked(null);
				}
			}
		};
	}

	private void postResultIfNotInvoked(Result result) {
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	@SuppressWarnings("unchecked")
	private Result postResult(Result result) {
		TaskMessage<Object> message = new TaskMessage<Object>();
		message.task = this;
		message.data = new Object[] { result };
		sHandler.obtainMessage(1, message).sendToTarget();
		return result;
	}

	/**
	 * A task runs once; a second call throws.
	 */
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		if (started) {
			throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
		}
		started = true;
		this.params = params;
		SERIAL_EXECUTOR.execute(future);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * Called by ResultHandler on its looper: onCancelled for a cancelled task, else onPostExecute.
	 */
	@SuppressWarnings("unchecked")
	static void finish(AsyncTask task, Object result) {
		if (task.isCancelled()) {
			task.onCancelled(result);
		} else {
			task.onPostExecute(result);
		}
	}

	protected abstract Result doInBackground(Params... params);

	protected static void onProgressUpdate() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled(Result result) {
	}
}
