/*
 * Callback that receives the PaymentModel of the clicked payment card.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;

public interface PaymentSelectListener {
    void onPaymentSelected(PaymentModel payment);
}
