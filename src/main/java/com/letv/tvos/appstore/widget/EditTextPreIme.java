/*
 * An edit field that calls imeListener.onPositive for Enter and onNegative for Back, and then
 * passes the event on to normal dispatch.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextPreIme extends EditText {

	private ActionListener imeListener;

	public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setImeListener(ActionListener imeListener) {
		this.imeListener = imeListener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The action is not checked, so both the down and the up of Enter call onPositive.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			imeListener.onPositive();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Pre-IME dispatch sees Back before an open soft keyboard consumes it to close itself.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			imeListener.onNegative();
		}
		return super.dispatchKeyEventPreIme(event);
	}

}
