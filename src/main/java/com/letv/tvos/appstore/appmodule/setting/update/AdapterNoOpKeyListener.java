/*
 * Key listener for update-grid items outside the first column; it consumes no key, so each key
 * event keeps its default handling.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.view.KeyEvent;
import android.view.View;

final class AdapterNoOpKeyListener implements View.OnKeyListener {
	final AppUpdateAdapter adapter;

	AdapterNoOpKeyListener(AppUpdateAdapter appUpdateAdapter){
		adapter = appUpdateAdapter;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}
}
