/*
 * Reports the result of a queued unfinished-order request and then frees its place in PaySdk's
 * shared queue. A failure sends the error code and frees the place at once. On success, if the
 * listener returns true and at least one order came back, a helper processes those orders and
 * frees the place only when it completes, through FinishRequestCallback. In every other case the
 * place is freed right away.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvCheckOrder;

final class UnfinishedOrderCompleteListener implements OnNetworkCompleteListener<LetvCheckOrder> {
    final UnfinishedOrderChecker owner;
    private final LetvOnCheckUnfinishedOrderListener listener;

    UnfinishedOrderCompleteListener(UnfinishedOrderChecker unfinishedOrderChecker, LetvOnCheckUnfinishedOrderListener letvOnCheckUnfinishedOrderListener) {
        this.owner = unfinishedOrderChecker;
        this.listener = letvOnCheckUnfinishedOrderListener;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<LetvCheckOrder> iRequest, String message, int errorCode) {
        this.listener.onCheckFailed(errorCode);
        finishRequest(iRequest);
    }

    // Removes the finished request and starts the next pending one, if any
    static void finishRequest(IRequest<LetvCheckOrder> request) {
        PaySdk.runningRequests.remove(request);
        if (PaySdk.pendingRequests.size() > 0) {
            // Pending requests start in the order they were added: the first element is taken out
            // before it starts.
            IRequest iRequest = (IRequest) PaySdk.pendingRequests.get(0);
            PaySdk.pendingRequests.remove(0);
            if (iRequest != null) {
                PaySdk.runningRequests.add(iRequest);
                iRequest.start();
            }
        }
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<LetvCheckOrder> iRequest, String message) {
        // The listener is called first, so onCheckSuccess runs even when orders is null or empty.
        if (this.listener.onCheckSuccess(iRequest.getResponseObject().orders, iRequest.getResponseObject().username)
                && iRequest.getResponseObject().orders != null && iRequest.getResponseObject().orders.size() > 0) {
            new LetvOrderStateChargeCastToSuccessHelper(iRequest.getResponseObject().orders, new FinishRequestCallback(this, iRequest)).start();
        } else {
            finishRequest(iRequest);
        }
    }
}
