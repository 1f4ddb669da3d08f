/*
 * Opens the app detail screen for a children-section tile and logs the click. The model's objectID
 * is passed as the package, and the click is logged as type "app" with the tile position. It uses
 * the shared "click_children_focus" event, which the ad and subject listeners also use.
 */
package com.letv.tvos.appstore.appmodule.children;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.children.model.ChildrenModel;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;
import java.util.Map;

final class AppClickListener implements OnClickListener {

	final ChildrenFragment fragment;
	final ChildrenModel model;
	final int position;

	AppClickListener(ChildrenFragment fragment, ChildrenModel model, int position) {
		this.fragment = fragment;
		this.model = model;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
		// The objectID is sent under "pkg", and "from" names this tile area as the entry point for
		// the detail screen.
		intent.putExtra(
				"pkg", model.objectID);
		intent.putExtra("from", "HOME_FOCUS_CHILDREN");
		fragment.startActivity(intent);
		// The statistic is built after startActivity, so it is sent once per click regardless of
		// what the detail screen does.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "app");
		map.put("position", position + "");
		StatisticsUtil.trackEvent(fragment.getActivity(), "click_children_focus", map);
	}
}
