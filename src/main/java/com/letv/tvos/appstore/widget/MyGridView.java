/*
 * GridView that can hold back key handling after it regains focus, so a listener can choose the
 * default selection first. onFocusChanged clears isGo on each focus gain after the first. While
 * isGo is false, dispatchKeyEvent asks the listener before passing keys on. setAdapter resets both
 * flags, so the next focus gain is treated as a first one again.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class MyGridView extends GridView {
	private boolean isBlock;

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}


	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		isGo = true;
		isFirst = true;
	}

	boolean isGo = true;
	public boolean isFirst = true;

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// The first focus gain after setAdapter goes through the normal GridView handling. Later
		// gains skip that handling and only set isGo to false. Focus loss always goes to the
		// superclass.
		if (gainFocus && !isBlock) {
			if (isFirst) {
				isFirst = false;
				super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
			} else {
				if (gainFocus) {
					isGo = false;
				} else {
					super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
				}
			}
		} else {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	OnSetDefaultSelectionListener onSetDefaultSelectionListener;

	public void setOnSetDefaultSelectionListener(OnSetDefaultSelectionListener l) {
		this.onSetDefaultSelectionListener = l;
	}

	public interface OnSetDefaultSelectionListener {
		public boolean onSetDefaultSelection(View view);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When isGo is false and a listener exists, the listener is called for each key event. If
		// it returns false, isGo is reset and the event is consumed without being dispatched. If
		// it returns true, the event is dispatched normally and the listener is asked again on the
		// next key.
		boolean result = true;
		if (isBlock) {
			result = super.dispatchKeyEvent(event);
		} else if (!isGo && onSetDefaultSelectionListener != null) {
			boolean isGoOn = onSetDefaultSelectionListener.onSetDefaultSelection(this);
			if (!isGoOn) {
				isGo = true;
			} else {
				result = super.dispatchKeyEvent(event);
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

}
