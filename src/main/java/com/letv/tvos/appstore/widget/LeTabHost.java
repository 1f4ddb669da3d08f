/*
 * Tab host that returns focus to the selected tab when a down press inside the current tab's
 * content has nowhere to go. It lets the normal TabHost dispatch run first and steps in only for
 * events that dispatch left unhandled.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.TabHost;

/**
 * 按向下键且下方没有可获得焦点的控件时，焦点回到当前tab上
 */
public class LeTabHost extends TabHost {

	public LeTabHost(Context context) {
		super(context);
	}

	public LeTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// It takes over only for an unhandled DPAD_DOWN key press while focus is inside the
		// current tab content. A null result from focusSearch means no focusable view lies below.
		// Focus then moves to the current tab's indicator, a navigation sound plays, and the event
		// counts as handled.
		boolean result = super.dispatchKeyEvent(event);
		if (!result) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					if ((getCurrentView() != null) && getCurrentView().hasFocus()) {
						View nextFocus = getCurrentView().findFocus().focusSearch(View.FOCUS_DOWN);
						if (nextFocus == null) { // 此时焦点尝试往下，看有没有焦点
							View currentView = getTabWidget().getChildTabViewAt(getCurrentTab());
							currentView.requestFocus();
							playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

}
