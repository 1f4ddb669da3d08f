/*
 * Sends the same fitting-focus statistic as the other fitting listeners when a preview view gains
 * focus. It carries the app's package and name plus the view's integer position tag; losing focus
 * sends nothing.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

final class FittingPreviewFocusListener implements OnFocusChangeListener {
	final DetailActivity activity;
	
	FittingPreviewFocusListener(DetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// A missing or non-Integer tag fails here before anything is logged.
			int position = (Integer) v.getTag();
			Map<String, String> map = new HashMap<String, String>();
			map.put("packageName", activity.appDetails.pkg);
			map.put("name", activity.appDetails.name);
			map.put("position", position + "");
			StatisticsUtil.trackEvent(activity, "letv_appstore_app_fitting_focus", map);
		}
		
	}
}
