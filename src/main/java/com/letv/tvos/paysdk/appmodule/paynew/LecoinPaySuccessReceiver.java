/*
 * Listens for the lecoin purchase success broadcast and has the owning LeCoinFragment reload the
 * lecoin balance for the username on that fragment's order.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LecoinPaySuccessReceiver extends BroadcastReceiver {

	final LeCoinFragment fragment;

	LecoinPaySuccessReceiver(LeCoinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action.letv.pay.sdk.buy.lecoin.success".equals(action)) {
			// update lecoin balance
			fragment.updateLeCoinBalance(fragment.letvOrder.getUsername());
		}
	}
}
