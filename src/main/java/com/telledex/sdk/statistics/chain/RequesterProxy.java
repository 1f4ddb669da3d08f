/*
 * Builds and starts a chain of report steps. A start report always comes first, and an event
 * report and a crash report may follow depending on count and kind; execute() runs only the head
 * of the chain.
 */
package com.telledex.sdk.statistics.chain;

import android.content.Context;

/**
 * 组装上报链：启动记录总是先传；count 为链长，kind 指定其后的环节
 * (0 点击和崩溃，2 点击，3 崩溃，1 只有启动)
 */
public class RequesterProxy {

	private Context mContext;
	private int mCount;
	private int mKind;
	private OnFinishListener mListener;

	public RequesterProxy(Context context, int count, int kind) {
		this(context, count, kind, null);
	}

	public RequesterProxy(Context context, int count, int kind, OnFinishListener listener) {
		mContext = context;
		mCount = count;
		mKind = kind;
		mListener = listener;
	}

	public void execute() {
		Requester first = new StartRequest(mContext, mListener, System.currentTimeMillis());
		Requester last = first;
		// With a count of 1 or less, or kind 1, the chain is only the start report. For example,
		// count 2 with kind 3 skips this block and links start directly to crash.
		if (mCount > 1 && (mKind == 0 || mKind == 2)) {
			Requester event = new EventRequest(mContext, mListener, System.currentTimeMillis());
			last.setSuccessor(event);
			last = event;
		}
		// last is the event step when one was added, so crash always ends the chain; count 2 with
		// kind 0 gives start, event, crash.
		if (mCount > 1 && (mKind == 0 || mKind == 3)) {
			last.setSuccessor(new CrashRequest(mContext));
		}
		first.execute();
	}
}
