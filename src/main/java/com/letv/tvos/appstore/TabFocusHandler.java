package com.letv.tvos.appstore;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the pager to the page of the tab whose view id arrives in arg1 (what 103, TRANSLATE).
 * The page index is the tab's index in tabViews; an unknown id leaves the pager where it is.
 */
final class TabFocusHandler extends Handler {

	final MainActivity activity;

	TabFocusHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 103 && activity.viewPager != null) {
			for (int i = 0; i < activity.tabViews.size(); i++) {
				if (activity.tabViews.get(i).getId() == msg.arg1) {
					if (activity.viewPager.getCurrentItem() != i) {
						activity.viewPager.setCurrentItem(i);
					}
					break;
				}
			}
		}
	}
}
