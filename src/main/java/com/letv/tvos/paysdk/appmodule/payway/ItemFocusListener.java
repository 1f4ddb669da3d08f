/*
 * Recolours a payment tile's description when focus changes: white while focused, otherwise the
 * gray colour looked up by name at runtime.
 */
package com.letv.tvos.paysdk.appmodule.payway;

import android.view.View;

final class ItemFocusListener implements View.OnFocusChangeListener {
	final PaymentWayFragment fragment;

	ItemFocusListener(PaymentWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		PaymentItemHolder viewHolder = (PaymentItemHolder) view.getTag();
		if (hasFocus) {
			// 0xFFFFFFFF is opaque white in ARGB.
			viewHolder.descView.setTextColor(0xFFFFFFFF);
		} else {
			viewHolder.descView.setTextColor(fragment.getActivity().getResources().getColor(fragment.getResources().getIdentifier("gray", "color", fragment.getActivity().getPackageName())));
		}
	}
}
