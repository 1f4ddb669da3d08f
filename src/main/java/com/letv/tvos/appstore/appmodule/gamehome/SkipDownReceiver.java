/*
 * Broadcast receiver that moves focus to the fragment's first item when the skip down action
 * arrives for tab type 103; any other action or tab is ignored.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipDownReceiver extends BroadcastReceiver {
	final GameHomeFragment fragment;

	SkipDownReceiver(GameHomeFragment paramGameHomeFragment) {
		this.fragment = paramGameHomeFragment;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ((paramIntent.getAction().equals("com.letv.tvos.appstore.skip.down"))
				&& (paramIntent.getIntExtra("tab_type", 0) == 103))
			this.fragment.focusFirstItem();
	}
}
