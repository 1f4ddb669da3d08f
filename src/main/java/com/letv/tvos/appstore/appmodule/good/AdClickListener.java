/*
 * Handles a click on an ad focus item by opening AdActivity with the item's ad URL, then recording
 * a "click_good_focus" statistics event of type "ad" with the item's position. URLs that contain
 * "needLogin=1" need a user token. With a token, the token is added to the URL as a query
 * parameter. Without one, a toast is shown and a login flow starts instead, so no ad page opens
 * and no event is recorded.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;

import java.util.HashMap;

/**
 * The focus item and position are fixed at construction; position is only passed through to the
 * statistics event.
 */
final class AdClickListener implements View.OnClickListener {
	private final GoodFragment fragment;
	private final HomeUniversalFocus focus;
	private final int position;
	
	AdClickListener(GoodFragment fragment, HomeUniversalFocus focus, int position){
		this.fragment = fragment;
		this.focus = focus;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		/*
		 * this is for ad
		 */
		final Intent intent = new Intent(fragment.getActivity(),
				AdActivity.class);
		// getUrl may be null, and a null URL takes the else branch, which passes null as the adUrl
		// extra.
		String getUrl = focus.getDetail().getAdUrl();
		HashMap<String,String> hashMap = new HashMap<String,String>();
		// This is a plain substring match, so "needLogin=1" anywhere in the URL, even as the start
		// of a longer value such as needLogin=10, requires a token.
		if(getUrl!=null&&getUrl.contains("needLogin=1")){
			if (AndroidApplication.instance.hasToken()) {
				StringBuilder urlBuilder = new StringBuilder(focus.getDetail().getAdUrl());
				String urlAddress="";
				// Picks the separator: a URL that already has a query, such as .../p?a=1, becomes
				// .../p?a=1&token=T, while .../p becomes .../p?token=T.
				if(focus.getDetail().getAdUrl().contains("?")){
					urlBuilder.append("&token=");
					urlBuilder.append(AndroidApplication.instance.getUserToken());
					urlAddress = urlBuilder.toString();
				}else{
					urlBuilder.append("?token=");
					urlBuilder.append(AndroidApplication.instance.getUserToken());
					urlAddress = urlBuilder.toString();
				}
				intent.putExtra("adUrl", urlAddress);
				fragment.startActivity(intent);
				hashMap.put("type", "ad");
				hashMap.put("position", position + "");
				StatisticsUtil.trackEvent(fragment.getActivity(),
						"click_good_focus", hashMap);
			} else {
				// A serverTime inside the half-open range [1442592000000, 1442678400000) selects
				// the toast_nologin_clickad_919 text; every other value gets
				// toast_nologin_clickad.
				if (!(fragment.serverTime < 1442592000000L|| fragment.serverTime >= 1442678400000L)) {
					Toast.makeText(
							fragment.getActivity(),
							fragment.getResources()
									.getString(R.string.toast_nologin_clickad_919),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							fragment.getActivity(),
							fragment.getResources()
									.getString(R.string.toast_nologin_clickad),
							Toast.LENGTH_SHORT).show();
				}
				// Only the "cn-letv" and "hk-letv" channel ids go through the account flow below;
				// every other channel opens the app's own LoginActivity.
				if (("cn-letv").equals(ChannelInfo
						.getCpid(fragment.getActivity()))
						|| ("hk-letv").equals(ChannelInfo
								.getCpid(fragment.getActivity()))) {
					// With auto-login enabled, the helper is started with the activity and the
					// fragment; otherwise an account guide activity is launched, its package
					// chosen by DeviceUtil.isStvDevice.
					if (AppPreferences.getInstance().isAutoLogin()) {
						AutoLoginHelper autoLogin = new AutoLoginHelper();
						autoLogin.startAutoLogin(fragment.getActivity(), 
								fragment);
					} else {
						Intent launchIntent = new Intent("android.intent.action.MAIN");
						if (DeviceUtil.isStvDevice(fragment.getActivity())) {
							launchIntent.setClassName("com.stv.t2.account",
									"com.stv.t2.account.activity.AccountGuideActivity");
						} else {
							launchIntent.setClassName("com.letv.t2.account",
									"com.letv.t2.account.activity.AccountGuideActivity");
						}
						launchIntent.putExtra("status_code", 1);
						fragment.startActivity(launchIntent);
					}
				} else {
					Intent intent1 = new Intent(fragment.getActivity(),
							LoginActivity.class);
					fragment.startActivity(intent1);
				}
			}
		}else{
			intent.putExtra("adUrl", focus.getDetail().getAdUrl());
			fragment.startActivity(intent);
			hashMap.put("type", "ad");
			hashMap.put("position", position + "");
			StatisticsUtil.trackEvent(fragment.getActivity(),
					"click_good_focus", hashMap);
		}
	
	}
}
