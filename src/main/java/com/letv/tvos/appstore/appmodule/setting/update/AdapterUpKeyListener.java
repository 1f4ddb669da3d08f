/*
 * Key listener for first-column items of the update grid: a D-pad up press is consumed, and when
 * the adapter's context is an AppManageActivity, focus moves to that activity's top area.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;

final class AdapterUpKeyListener implements View.OnKeyListener {
	final AppUpdateAdapter adapter;

	AdapterUpKeyListener(AppUpdateAdapter appUpdateAdapter){
		adapter = appUpdateAdapter;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean f = false;
		// Only the down event of D-pad up is handled; returning true stops the default upward
		// focus search, while every other key and the release fall through.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			f = true;
			if ((adapter.context) instanceof AppManageActivity) {
				AppManageActivity activity = (AppManageActivity) adapter.context;
				activity.requestTopFocus();
			}
		}
		return f;
	}
}
