/*
 * Work split into a background computation and a result-delivery step.
 */
package com.letv.tvos.statistics.application;

public interface AsyncTaskCallBack<T>{

    public T doInBackground();

    public void onPostExecute(T result);
}
