/*
 * Broadcast receiver that routes focus into the game home fragment when a skip right or skip left
 * action arrives for that side's tab. It first reports a size change to the fragment's dimension
 * listener, then focuses a view chosen by the line type extra.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipFocusReceiver extends BroadcastReceiver {
	final GameHomeFragment fragment;

	SkipFocusReceiver(GameHomeFragment paramGameHomeFragment) {
		this.fragment = paramGameHomeFragment;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		// focusIndex is written from line_type before the action is checked, so even an ignored
		// broadcast updates it; a missing extra gives 0.
		this.fragment.focusIndex = paramIntent.getIntExtra("line_type", 0);
		if (paramIntent.getAction().equals("com.letv.tvos.appstore.skip.right")) {
			if (paramIntent.getIntExtra("tab_type", 0) != 102)
				return;
			if (this.fragment.dimensionListener != null)
				this.fragment.dimensionListener.onSizeChanged(102, 200);
			// Only line types 300 and 301 pick a target. Any other value leaves focus where it
			// was, although the size change above has already been reported.
			if (this.fragment.focusIndex == 300)
				this.fragment.titleUnit1Light.requestFocus();
			else if (this.fragment.focusIndex == 301)
				this.fragment.titleUnit4Light.requestFocus();
		} else {
			if (!(paramIntent.getAction().equals("com.letv.tvos.appstore.skip.left")))
				return;
			if (paramIntent.getIntExtra("tab_type", 0) != 107)
				return;
			if (this.fragment.dimensionListener != null) {
				this.fragment.dimensionListener.onSizeChanged(107, 201);
			}
			if (this.fragment.focusIndex == 300)
				this.fragment.adImage3Light.requestFocus();
			else if (this.fragment.focusIndex == 301)
				this.fragment.pushApp6Light.requestFocus();
		}
	}
}
