/*
 * Sends the same fitting-focus event as FittingFocusListener when a fitting image view gains
 * focus. It carries the shown app's package and name plus the view's position tag; losing focus
 * logs nothing.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

final class FittingImageFocusListener  implements OnFocusChangeListener{
	final DetailActivity activity;

	FittingImageFocusListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Needs an Integer tag on the view, and appDetails must be loaded before focus can
			// land here.
			int position = (Integer) v.getTag();
			Map<String, String> map = new HashMap<String, String>();
			map.put("packageName", activity.appDetails.pkg);
			map.put("name", activity.appDetails.name);
			map.put("position", position + "");
			StatisticsUtil.trackEvent(activity, "letv_appstore_app_fitting_focus", map);
		}
	}
}
