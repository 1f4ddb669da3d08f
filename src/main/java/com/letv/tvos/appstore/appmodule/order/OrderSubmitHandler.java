/*
 * Main-thread message dispatcher for OrderSubmitActivity, keyed on message.what.
 * AddressLoadListener posts 111 and 112 to refresh or retry the address list. The other codes
 * select an address, show a toast or the order info, or move on to the success screen; unknown
 * codes do nothing.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.order.model.Address;

final class OrderSubmitHandler extends Handler
{
  final OrderSubmitActivity activity;
  
  OrderSubmitHandler(OrderSubmitActivity orderSubmitActivity)
  {
    this.activity = orderSubmitActivity;
  }
  
  @Override
  public final void handleMessage(Message message) {
	  switch (message.what) {
	  case 111:
		  activity.refreshAddresses();
		  break;
	  case 112:
		  // Marks the pending state, then repeats the address request after the 10-second delay
		  // set by AddressLoadListener.
		  activity.messagePending = true;
		  activity.requestAddresses();
		  break;
	  case 113:
		  // message.obj must be the clicked address view, carrying its Address under tag_second
		  // and its id under tag_first; any failure, such as a non-View obj, is swallowed.
		  try {
			  View view = (View)message.obj;
			  // Only one address view stays selected, because the previous one is cleared first.
			  if (activity.selectedAddressView != null) {
				  activity.selectedAddressView.setSelected(false);
			  }
			  view.setSelected(true); 
			  activity.selectedAddressView = view;
			  activity.selectedAddress = ((Address)view.getTag(R.id.tag_second));
			  activity.selectedAddressId = ((String)view.getTag(R.id.tag_first));
		  } catch (Exception e) {
			  
		  }
		  break;
	  case 114:
		  Toast.makeText(activity, activity.getResources().getString(R.string.address_unreachable), Toast.LENGTH_SHORT).show();
		  break;
	  case 115:
		  activity.showOrderInfo();
		  break;
	  case 117: 
		  activity.dismissLoadingDialog();
		  // The extras keys "address" and "order" are the ones OrderSubmitSuccessActivity reads in
		  // setupPage.
		  Intent intent = new Intent();
		  Bundle bundle = new Bundle();
		  bundle.putSerializable("address", activity.selectedAddress);
		  bundle.putSerializable("order", activity.order);
		  intent.putExtras(bundle);
		  intent.setClass(activity, OrderSubmitSuccessActivity.class);
		  activity.startActivity(intent);
		  // Finishing removes the submit screen, so back from the success screen does not return
		  // to it.
		  activity.finish();
	  }
  }
}
