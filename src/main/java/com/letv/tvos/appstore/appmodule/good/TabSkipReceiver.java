/*
 * Moves focus into the fragment's views in response to "skip.right" and "skip.left" broadcasts. A
 * "skip.right" with tab_type 104 or a "skip.left" with tab_type 101 first passes a size pair to
 * activityHost. It then focuses one view chosen by the line_type cursor: 300 picks the first of
 * two views, 301 the second, and any other cursor focuses nothing.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabSkipReceiver extends BroadcastReceiver {
	private final GoodFragment fragment;
	
	TabSkipReceiver(GoodFragment goodFragment){
		fragment = goodFragment;
	}
	
	@Override
	public final void onReceive(Context arg0, Intent intent) {
		// cursor is written from line_type on every broadcast, before the action is checked, so
		// even an ignored broadcast resets it, to 0 when the extra is missing.
		fragment.cursor = intent.getIntExtra("line_type", 0);
		if (intent.getAction().equals("com.letv.tvos.appstore.skip.right")) {
			int tabtype = intent.getIntExtra("tab_type", 0);
			if (tabtype == 104) {
				// activityHost may be null; focus is still requested in that case.
				if (fragment.activityHost != null) {
					fragment.activityHost.onSizeChanged(
							104, 200);
				}
				if (fragment.cursor == 300) {
					fragment.titleUnit1Light.requestFocus();
				} else if(fragment.cursor == 301){
					fragment.titleUnit4Light.requestFocus();
				}
			}
		} else if (intent.getAction().equals(
				"com.letv.tvos.appstore.skip.left")) {
			int tabtype = intent.getIntExtra("tab_type", 0);
			if (tabtype == 101) {
				if (fragment.activityHost != null) {
					fragment.activityHost.onSizeChanged(101,
							201);
				}
				if (fragment.cursor == 300) {
					fragment.adImage3Light.requestFocus();
				} else if(fragment.cursor == 301){
					fragment.pushApp6Light.requestFocus();
				}
			}

		}
	}
}
