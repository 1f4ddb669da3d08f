/*
 * Adapts an AsyncTaskCallBack to Android's AsyncTask. start runs the callback's doInBackground on
 * the shared ExecutorManager pool. AsyncTask then passes the result to onPostExecute on the main
 * thread, which forwards it to the callback.
 */
package com.letv.tvos.statistics.application;

import android.os.AsyncTask;

public class TimeConsumingAsyncTask<T> extends AsyncTask<AsyncTaskCallBack<T>, Object, T> {

    private AsyncTaskCallBack<T> asyncTaskCallBack;

    @Override
    protected T doInBackground(AsyncTaskCallBack<T>... params) {
        // Only the first parameter is used, and a null callback yields a null result.
        this.asyncTaskCallBack = params[0];
        T t = null;
        if (asyncTaskCallBack != null) {
            t = asyncTaskCallBack.doInBackground();
        }
        return t;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        if (asyncTaskCallBack != null) {
            asyncTaskCallBack.onPostExecute(result);
            // Clearing the field after delivery drops the task's reference to the callback.
            asyncTaskCallBack = null;
        }
    }

    public void start(AsyncTaskCallBack<T> onHandleCompleteListener) {
        this.executeOnExecutor(ExecutorManager.getInstance().getExecutorService(), onHandleCompleteListener);
    }

}
