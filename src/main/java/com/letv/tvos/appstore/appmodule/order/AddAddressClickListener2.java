/*
 * Handles a click on the add-address control: it asks OrderSubmitActivity to show its add-address
 * dialog, then records a click_add_address statistics event.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

final class AddAddressClickListener2 implements View.OnClickListener {
	final OrderSubmitActivity activity;

	AddAddressClickListener2(OrderSubmitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAddAddressDialog();
		StatisticsUtil.trackEvent(activity, "click_add_address");
	}
}
