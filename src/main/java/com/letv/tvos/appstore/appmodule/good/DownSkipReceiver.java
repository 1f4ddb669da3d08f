/*
 * Handles the "skip.down" broadcast: only when its tab_type extra is 100 does it ask the fragment
 * to take its default focus. Other actions and tab types do nothing.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownSkipReceiver extends BroadcastReceiver {
	private final GoodFragment fragment;
	DownSkipReceiver(GoodFragment goodFragment){
		fragment = goodFragment;
	}	
	
	@Override
	public final void onReceive(Context arg0, Intent intent) {
		if (intent.getAction().equals("com.letv.tvos.appstore.skip.down")) {
			// A missing tab_type reads as 0 and is ignored.
			int tabtype = intent.getIntExtra("tab_type", 0);
			if (tabtype == 100) {
				fragment.requestDefaultFocus();
			}
		}
	}
}
