/*
 * Handles a click on a payment tile. It copies the tile's channel code, type code and name into
 * the fragment's shared order, then asks the navigator to swap in the next fragment.
 */
package com.letv.tvos.paysdk.appmodule.payway;

import android.view.View;

import com.letv.tvos.paysdk.appmodule.PayNavigator;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

final class ItemClickListener implements View.OnClickListener {
	final PaymentWayFragment fragment;

	ItemClickListener(PaymentWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		PaymentItemHolder viewHolder = (PaymentItemHolder) view.getTag();
		// Tiles built from a null list entry have no paymentType, so clicks on them do nothing.
		if (viewHolder.paymentType != null) {
			fragment.order.setPaymentChannelCode(viewHolder.paymentType.channelCode);
			fragment.order.setPaymentTypeCode(viewHolder.paymentType.typeCode);
			fragment.order.setPayName(viewHolder.paymentType.name);

			PayNavigator navigator = fragment.navigator;
			LetvOrder order = fragment.order;
			// Falls back to fragment index 1 when the argument is absent.
			int nextFragmentIndex = fragment.getArguments().getInt("ReplaceToWhichFragment", 1);
			navigator.replaceFragment(nextFragmentIndex, true);
		}
	}
}
