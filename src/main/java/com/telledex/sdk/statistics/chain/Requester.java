/*
 * Base for one link in a chain of report steps. RequesterProxy links the steps through
 * setSuccessor and starts only the first one, so passing control to getSuccessor() is left to each
 * subclass's execute().
 */
package com.telledex.sdk.statistics.chain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 上报链中的一环：执行完自己的上报后交给下一环
 */
public abstract class Requester {

	protected Context mContext;
	protected Handler mHandler;
	protected OnFinishListener mListener;
	private Requester successor;

	public Requester(Context context) {
		this(context, null);
	}

	public Requester(Context context, OnFinishListener listener) {
		mContext = context;
		mListener = listener;
		// Bound to the main looper, so anything posted to it from any thread runs on the UI
		// thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public abstract void execute();

	public Requester getSuccessor() {
		return successor;
	}

	public void setSuccessor(Requester successor) {
		this.successor = successor;
	}
}
