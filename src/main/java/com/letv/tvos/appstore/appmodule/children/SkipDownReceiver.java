/*
 * Moves focus to the children fragment's first item when a "skip.down" broadcast carries tab type
 * 107; any other action or tab type is ignored.
 */
package com.letv.tvos.appstore.appmodule.children;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipDownReceiver extends BroadcastReceiver {

	final ChildrenFragment fragment;

	SkipDownReceiver(ChildrenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.letv.tvos.appstore.skip.down")) {
			// A missing tab_type reads as 0, which never matches.
			int tabType = intent.getIntExtra("tab_type", 0);
			if (tabType == 107) {
				fragment.focusFirstItem();
			}
		}
	}
}
