/*
 * Handles left and right skip broadcasts for the children fragment. Each one stores its
 * "line_type" as the fragment's lastTab. A matching one then reports a size change through the
 * fragment callback and focuses a metro view picked by that line value. Right skips act only for
 * tab type 103, left skips only for 105.
 */
package com.letv.tvos.appstore.appmodule.children;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipReceiver extends BroadcastReceiver {

	final ChildrenFragment fragment;

	SkipReceiver(ChildrenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		// lastTab is written before the action check, so every broadcast updates it, even one
		// whose action or tab type is then ignored.
		fragment.lastTab = intent
				.getIntExtra("line_type", 0);
		if (intent.getAction().equals(
				"com.letv.tvos.appstore.skip.right")){

			int tabType = intent.getIntExtra("tab_type", 0);
			if (tabType== 103) {
				// With no callback the size report is skipped, but focus still moves.
				if (fragment.callback != null) {
					fragment.callback.onSizeChanged(103,
							200);
				}
				if (fragment.lastTab == 300) {
					fragment.metro1.requestFocus();
				} else if (fragment.lastTab == 301) {
					fragment.metro3.requestFocus();
				}
			}
			

		} else if (intent.getAction().equals(
				"com.letv.tvos.appstore.skip.left")) {

		
			if (intent.getIntExtra("tab_type", 0)== 105) {

				if (fragment.callback != null) {
					fragment.callback.onSizeChanged(105,
							201);
				}
				// On a left skip, both 300 and 301 focus metroRecommend; other values move
				// nothing.
				if (fragment.lastTab == 300) {
					fragment.metroRecommend.requestFocus();
				} else if (fragment.lastTab == 301) {
					fragment.metroRecommend.requestFocus();
				}
			}
		}
	}
}
