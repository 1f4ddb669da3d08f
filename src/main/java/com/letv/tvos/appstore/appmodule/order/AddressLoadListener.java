/*
 * Receives the result of the address-list request for OrderSubmitActivity and hands it on to the
 * activity's timeoutHandler rather than touching views itself. On success the list is stored in
 * pendingAddresses and message 111 is posted, which OrderSubmitHandler turns into
 * refreshAddresses. On failure message 112 is posted after 10 seconds, and the handler then calls
 * requestAddresses again.
 */
package com.letv.tvos.appstore.appmodule.order;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.order.model.Address;

import java.util.List;

final class AddressLoadListener
  implements OnNetworkCompleteListener<List<Address>>
{
  final OrderSubmitActivity activity;
  
  AddressLoadListener(OrderSubmitActivity orderSubmitActivity)
  {
    this.activity = orderSubmitActivity;
  }
  
  @Override
  public final void onNetworkCompleteFailed(IRequest<List<Address>> request, String message) {
		this.activity.timeoutHandler.sendEmptyMessageDelayed(112, 10000L);
	}
  
  @Override
  public final void onNetworkCompleteSuccess(IRequest<List<Address>> request, String message)
  {
    // A missing or finishing activity gets neither the list nor the refresh message.
    if ((this.activity == null) || (this.activity.isFinishing())) {
      return;
    }
    IResponse<List<Address>> response = request.getResponseObject();
    this.activity.pendingAddresses = response.getResp();
    this.activity.timeoutHandler.sendEmptyMessage(111);
  }
}
