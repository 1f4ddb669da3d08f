/*
 * Advances the shared request queue once an order-state helper run ends: onComplete hands the held
 * request to finishRequest, so the next pending request can start.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;

final class FinishRequestCallback implements ActionCallback {
    final UnfinishedOrderCompleteListener owner;
    private final IRequest request;

    FinishRequestCallback(UnfinishedOrderCompleteListener unfinishedOrderCompleteListener, IRequest request) {
        this.owner = unfinishedOrderCompleteListener;
        this.request = request;
    }

    @Override
    public void onComplete() {
        UnfinishedOrderCompleteListener.finishRequest(request);
    }
}
