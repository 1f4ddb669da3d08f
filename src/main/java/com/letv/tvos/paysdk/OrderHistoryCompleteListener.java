/*
 * Passes the result of an order-history network request on to the caller's listener. A success
 * sends the orders list and username from the parsed response object.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvCheckOrder;

final class OrderHistoryCompleteListener implements OnNetworkCompleteListener<LetvCheckOrder> {
    final OrderHistoryLoader owner;
    private final LetvOnGetHistoryOrderByOrderStatusListener listener;

    OrderHistoryCompleteListener(OrderHistoryLoader orderHistoryLoader, LetvOnGetHistoryOrderByOrderStatusListener letvOnGetHistoryOrderByOrderStatusListener) {
        this.owner = orderHistoryLoader;
        this.listener = letvOnGetHistoryOrderByOrderStatusListener;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<LetvCheckOrder> iRequest, String message, int errorCode) {
        // The message string is dropped; only the numeric error code reaches the caller.
        this.listener.onCheckFailed(errorCode);
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<LetvCheckOrder> iRequest, String message) {
        this.listener.onCheckSuccess(iRequest.getResponseObject().orders, iRequest.getResponseObject().username);
    }
}
