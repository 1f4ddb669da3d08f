/*
 * Holds the query parameters for an order-history lookup until the native library is ready. It
 * then builds the request through RequestMaker and attaches an OrderHistoryCompleteListener that
 * forwards the result to the caller. The request starts straight away and does not go through
 * PaySdk's shared running and pending lists.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvCheckOrder;

final class OrderHistoryLoader implements LibraryReadyCallback {
    private final String userId;
    private final String orderStatus;
    private final String appId;
    private final LetvOnGetHistoryOrderByOrderStatusListener listener;

    OrderHistoryLoader(String userId, String orderStatus, String appId, LetvOnGetHistoryOrderByOrderStatusListener letvOnGetHistoryOrderByOrderStatusListener) {
        this.userId = userId;
        this.orderStatus = orderStatus;
        this.appId = appId;
        this.listener = letvOnGetHistoryOrderByOrderStatusListener;
    }

    @Override
    public final void onLibraryReady(boolean libReady) {
        // When libReady is false no request is made, and the caller's listener is never called.
        if (libReady) {
            IRequest<LetvCheckOrder> allOrdersByOrderStatus = RequestMaker.getInstance().getAllOrdersByOrderStatus(this.userId, this.orderStatus, this.appId);
            allOrdersByOrderStatus.setOnNetworkCompleteListener(new OrderHistoryCompleteListener(this, this.listener));
            allOrdersByOrderStatus.start();
        }
    }
}
