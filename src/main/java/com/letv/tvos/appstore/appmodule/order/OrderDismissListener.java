/*
 * Runs when an OrderSubmitActivity dialog is dismissed: it shows the submit layout again, makes
 * hideFocusView unfocusable and moves focus to the add-address view so focus lands on a visible
 * control.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.DialogInterface;
import android.view.View;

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
    this.activity.submitOrderLayout.setVisibility(View.VISIBLE);
    this.activity.hideFocusView.setFocusable(false);
    this.activity.addAddressView.requestFocus();
  }
}
