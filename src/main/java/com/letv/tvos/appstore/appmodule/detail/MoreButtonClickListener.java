/*
 * Toggles the accessories list from the more button. It sends message 114 to collapse when
 * accessoriesExpanded is set and 113 to expand otherwise, and logs which way was taken. The flag
 * is only read here; the handler messages do the expanding and collapsing.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.view.View;
import android.view.View.OnClickListener;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

final class MoreButtonClickListener implements OnClickListener {

	final DetailActivity activity;

	MoreButtonClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		Map<String, String> map = new HashMap<String, String>();
		// The logged value reflects the action requested, "hide_more" or "load_more", not the
		// state after the handler runs.
		if (activity.accessoriesExpanded) {
			map.put("click_more",
					"hide_more");
			activity.handler
					.sendEmptyMessage(114);
		} else {
			map.put("click_more",
					"load_more");
			activity.handler
					.sendEmptyMessage(113);
		}
		StatisticsUtil.trackEvent(activity,
				"click_moreaccessories", map);
	}

}
