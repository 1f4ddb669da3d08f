/*
 * Handles a click on an ad tile in the children section. It opens AdActivity with the ad URL and
 * logs a click statistic. When the URL carries the "needLogin=1" marker, it first checks for a
 * user token. With no token, it shows a login hint and sends the user to a login flow instead of
 * opening the ad. The fragment, model and tile position are fixed at construction and read at
 * click time, and every intent is started from the fragment.
 */
package com.letv.tvos.appstore.appmodule.children;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.children.model.ChildrenModel;
import com.letv.tvos.appstore.appmodule.good.AdActivity;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

final class AdClickListener implements OnClickListener {

	final ChildrenFragment fragment;
	final ChildrenModel model;
	/**
	 * Tile index reported as the "position" value of the click statistic.
	 */
	final int position;

	AdClickListener(ChildrenFragment fragment, ChildrenModel model, int position) {
		this.fragment = fragment;
		this.model = model;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Built up front but started only on the two branches that open the ad; the login branches
		// launch their own intents instead.
		Intent intent = new Intent(fragment.getActivity(), AdActivity.class);

		// Only URLs that contain the marker take the login path; a null URL goes to the plain
		// branch and is passed on unchanged.
		if (model.adUrl != null && model.adUrl.contains("needLogin=1")) {
			if (AndroidApplication.instance.hasToken()) {
				StringBuilder stringBuilder = new StringBuilder(model.adUrl);
				if (model.adUrl.contains("?")) {
					stringBuilder.append("&token=");
					stringBuilder
							.append(AndroidApplication.instance.getUserToken());

				} else {
					stringBuilder.append("?token=");
					stringBuilder
							.append(AndroidApplication.instance.getUserToken());
				}
				intent.putExtra(
						"adUrl",
						stringBuilder.toString());
				// The statistic is logged only after the ad is started, so a click blocked for
				// login records nothing.
				fragment.startActivity(intent);
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "ad");
				map.put("position", position + "");
				StatisticsUtil.trackEvent(fragment.getActivity(),
						"click_children_focus", map);
			} else {

				// A special login hint is shown during this fixed time window
				if (fragment.timeStamp >= 1442592000000l && fragment.timeStamp < 1442678400000l) {
					Toast.makeText(
							fragment.getActivity(),
							fragment
									.getResources()
									.getString(
											R.string.toast_nologin_clickad_919),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							fragment.getActivity(),
							fragment.getResources().getString(
									R.string.toast_nologin_clickad),
							Toast.LENGTH_SHORT).show();
				}

				// The two listed channel ids use the system account app; any other channel,
				// including a null id, gets the in-app LoginActivity.
				if ("cn-letv".equals(ChannelInfo.getCpid(fragment.getActivity()))||"hk-letv".equals(ChannelInfo.getCpid(fragment.getActivity()))) {
					if (AppPreferences.getInstance().isAutoLogin()) {
						// Auto-login is handed to the helper with the fragment, and the method
						// returns without opening the ad in this call.
						new AutoLoginHelper().startAutoLogin(
								fragment.getActivity(), fragment);
						return;
					} else {
						Intent intent1 = new Intent(Intent.ACTION_MAIN);
						// The account guide's package and class names differ by device type, so
						// the component is picked from DeviceUtil.isStvDevice.
						if (DeviceUtil.isStvDevice(fragment.getActivity())) {
							intent1
									.setClassName(
											"com.stv.t2.account",
											"com.stv.t2.account.activity.AccountGuideActivity");
						} else {
							intent1
									.setClassName(
											"com.letv.t2.account",
											"com.letv.t2.account.activity.AccountGuideActivity");
						}
						intent1.putExtra(
								"status_code",
								1);
						fragment.startActivity(intent1);
					}
				} else {
					Intent intent2 = new Intent(fragment.getActivity(),
							LoginActivity.class);
					fragment.startActivity(intent2);
				}
			}
		} else {
			// Ads that need no login open directly with the stored URL.
			intent.putExtra(
					"adUrl", model.adUrl);
			fragment.startActivity(intent);
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "ad");
			map.put("position", position + "");
			StatisticsUtil.trackEvent(fragment.getActivity(), "click_children_focus", map);

		}

	}
}
