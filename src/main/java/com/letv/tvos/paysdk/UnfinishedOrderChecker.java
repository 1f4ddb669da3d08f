/*
 * Once the native library is ready, builds a request for the user's orders with status "CG".
 * Instead of starting it outright, it puts the request into PaySdk's shared running and pending
 * lists. UnfinishedOrderCompleteListener later takes it off the running list and starts the next
 * pending request, so these checks run one after another.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvCheckOrder;

final class UnfinishedOrderChecker implements LibraryReadyCallback {
    private final String userId;
    private final String accessToken;
    private final LetvOnCheckUnfinishedOrderListener listener;

    UnfinishedOrderChecker(String userId, String accessToken, LetvOnCheckUnfinishedOrderListener letvOnCheckUnfinishedOrderListener) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.listener = letvOnCheckUnfinishedOrderListener;
    }

    @Override
    public void onLibraryReady(boolean libReady) {
        if (libReady) {
            IRequest<LetvCheckOrder> allOrdersByOrderStatus = RequestMaker.getInstance().getAllOrdersByOrderStatus(this.userId, "CG", this.accessToken);
            allOrdersByOrderStatus.setOnNetworkCompleteListener(new UnfinishedOrderCompleteListener(this, this.listener));
            // If runningRequests is null, the request is built but neither started nor queued.
            if (PaySdk.runningRequests != null) {
                // Only one request runs at a time; the rest wait in the pending queue
                if (PaySdk.runningRequests.size() > 0) {
                    PaySdk.pendingRequests.add(allOrdersByOrderStatus);
                    return;
                }
                PaySdk.runningRequests.add(allOrdersByOrderStatus);
                allOrdersByOrderStatus.start();
            }
        }
    }
}
