/*
 * Click handler for the add-address control: it opens the owning activity's add-address dialog,
 * then records a "click_add_address" statistics event against that same activity.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

final class AddAddressClickListener implements View.OnClickListener
{
  final OrderSubmitActivity activity;
  
  AddAddressClickListener(OrderSubmitActivity orderSubmitActivity)
  {
    this.activity = orderSubmitActivity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.showAddAddressDialog();
    StatisticsUtil.trackEvent(this.activity, "click_add_address");
  }
}
