package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 按住后按 interval 重复回调 RepeatListener；松开时以 repeatcount -1 再回调一次
 */
public class RepeatButton extends Button {

	private long mStartTime;
	private int mRepeatCount;
	private RepeatListener mListener;
	private long mInterval = 200;

	public RepeatButton(Context context) {
		super(context);
		setFocusable(true);
		setLongClickable(true);
	}

	public RepeatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setLongClickable(true);
	}

	public void setRepeatListener(RepeatListener l) {
		mListener = l;
	}

	public void setRepeatListener(RepeatListener l, long interval) {
		mListener = l;
		mInterval = interval;
	}

	@Override
	public boolean performLongClick() {
		mStartTime = SystemClock.elapsedRealtime();
		mRepeatCount = 0;
		post(mRepeater);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			stopRepeat();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			stopRepeat();
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void stopRepeat() {
		if (mStartTime != 0) {
			removeCallbacks(mRepeater);
			doRepeat(true);
			mStartTime = 0;
		}
	}

	private Runnable mRepeater = new Runnable() {
		public void run() {
			doRepeat(false);
			if (isPressed()) {
				postDelayed(this, mInterval);
			}
		}
	};

	private void doRepeat(boolean last) {
		long now = SystemClock.elapsedRealtime();
		if (mListener != null) {
			mListener.onRepeat(this, now - mStartTime, last ? -1 : mRepeatCount++);
		}
	}

	public interface RepeatListener {
		void onRepeat(View v, long duration, int repeatcount);
	}
}
