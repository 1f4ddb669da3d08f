/*
 * Opens DetailActivity for the app package of a focus item, tagging the launch with the source
 * "HOME_FOCUS_GOOD", then records a "click_good_focus" event of type "app" with the item's
 * position.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class AppClickListener implements View.OnClickListener {
	private final GoodFragment fragment;
	private final HomeUniversalFocus focus;
	private final int position;
	
	AppClickListener(GoodFragment fragment, HomeUniversalFocus focus, int position){
		this.fragment = fragment;
		this.focus = focus;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(fragment.getActivity(),
				DetailActivity.class);
		// The detail screen gets the package name under "pkg"; the activity is started before the
		// event is tracked.
		intent.putExtra("pkg", focus.getDetail().getPkg());
		intent.putExtra("from", "HOME_FOCUS_GOOD");
		fragment.startActivity(intent);
		
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("type", "app");
		hashMap.put("position", position + "");
		StatisticsUtil.trackEvent(fragment.getActivity(),
				"click_good_focus", hashMap);
	}
}
