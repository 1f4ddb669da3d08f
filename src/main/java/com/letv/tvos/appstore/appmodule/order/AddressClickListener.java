/*
 * Handles a click on an address entry in the order screen. A click on the entry that is already
 * selected is ignored. When a user token exists, the Address stored under tag_second is checked
 * through OrderSubmitActivity.checkAddress with the product code. Without a token, the user sees a
 * tip toast and a login path starts: auto-login or an external account guide for two fixed channel
 * ids, and the in-app LoginActivity for any other channel.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.order.model.Address;

final class AddressClickListener implements View.OnClickListener {
	final OrderSubmitActivity activity;

	AddressClickListener(OrderSubmitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedAddressView == v) {
			return;
		}
		// Each address view carries its Address under tag_second. The Address is read here but
		// used only in the token branch below.
		Address address = (Address) v.getTag(R.id.tag_second);
		if (!AndroidApplication.instance.hasToken()) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.select_address_tip), Toast.LENGTH_SHORT)
					.show();
			// The channel id is fetched twice from ChannelInfo. Only these two ids use the
			// external account flow.
			if ("cn-letv".equals(ChannelInfo
					.getCpid(AndroidApplication.instance))
					|| "hk-letv".equals(ChannelInfo
							.getCpid(AndroidApplication.instance))) {
				// With auto-login enabled, AutoLoginHelper gets the activity both as context and
				// as its second argument, and no screen is opened here.
				if (AppPreferences.getInstance().isAutoLogin()) {
					new AutoLoginHelper().startAutoLogin(activity, activity);
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					// DeviceUtil.isStvDevice picks which account package is targeted. The same
					// status_code extra is sent in both cases.
					if (DeviceUtil.isStvDevice(activity)) {
						intent.setClassName(
								"com.stv.t2.account",
								"com.stv.t2.account.activity.AccountGuideActivity");
					} else {
						intent.setClassName(
								"com.letv.t2.account",
								"com.letv.t2.account.activity.AccountGuideActivity");
					}
					intent.putExtra("status_code", 1);
					activity.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(activity,
						LoginActivity.class);
				activity.startActivity(intent);
			}
		} else {
			activity.checkAddress(v, activity.productDetail.code,
					address.provinceId, address.districtId);
		}
	}
}
