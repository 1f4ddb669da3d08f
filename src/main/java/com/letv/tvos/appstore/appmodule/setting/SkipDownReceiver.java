/*
 * Receiver for ManageFragment that moves focus to clearView when a skip.down broadcast arrives
 * with tab_type 106; a missing tab_type reads as 0 and is ignored.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipDownReceiver extends BroadcastReceiver {
	final ManageFragment fragment;

	SkipDownReceiver(ManageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.letv.tvos.appstore.skip.down") && intent.getIntExtra("tab_type", 0) == 106) {
			this.fragment.clearView.requestFocus();
		}
	}
}
