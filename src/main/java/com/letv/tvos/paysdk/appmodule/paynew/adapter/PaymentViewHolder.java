/*
 * Per-item cache of the logo and tip views plus the bound payment model, kept in the item view's
 * plain tag.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import android.widget.ImageView;

import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.paysdk.widget.TextViewMarquee;

final class PaymentViewHolder {
    ImageView logo;
    PaymentModel payment;
    TextViewMarquee tips;
}
