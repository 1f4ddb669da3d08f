package com.letv.tvos.appstore.appmodule.order;

import android.content.DialogInterface;

/**
 * When the dialog closes, this shows the submit layout again, takes focus away from hideFocusView
 * and hands it to the add-address view.
 */
final class OrderDismissListener implements DialogInterface.OnDismissListener
{
  final OrderSubmitActivity activity;
  
  OrderDismissListener(OrderSubmitActivity orderSubmitActivity)
  {
    this.activity = orderSubmitActivity;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    // Visibility 0 is View.VISIBLE.
    this.activity.submitOrderLayout.setVisibility(0);
    this.activity.hideFocusView.setFocusable(false);
    this.activity.addAddressView.requestFocus();
  }
}
