/*
 * Tag object on each payment tile, linking its logo and description widgets to its grid position
 * and payment entry.
 */
package com.letv.tvos.paysdk.appmodule.payway;

import android.widget.TextView;

import com.letv.tvos.paysdk.appmodule.payway.model.PaymentTypeModel;
import com.letv.tvos.paysdk.widget.AsyncImageView;

final class PaymentItemHolder {
	public AsyncImageView logoView;
	public TextView descView;
	public int position;
	public PaymentTypeModel paymentType;
	final PaymentWayFragment fragment;

	PaymentItemHolder(PaymentWayFragment fragment) {
		this.fragment = fragment;
	}
}
