/*
 * Callback that receives the VipModel of the clicked VIP plan card.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import com.letv.tvos.paysdk.appmodule.paynew.model.VipModel;

public interface VipSelectListener {
    void onVipSelected(VipModel vip);
}
