/*
 * Per-item cache of a VIP card's root, check mark, expiry and price views plus its bound plan,
 * kept in the item view's plain tag.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.paysdk.appmodule.paynew.model.VipModel;

final class VipViewHolder {
    LinearLayout container;
    ImageView check;
    TextView expires;
    TextView price;
    VipModel vip;
}
