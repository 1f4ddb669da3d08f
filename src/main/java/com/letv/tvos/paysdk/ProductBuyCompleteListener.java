/*
 * Turns the response to a purchase check into a yes or no for the caller's listener, and echoes
 * back the product and user ids the listener was built with. A failure passes on only the error
 * code.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.pay.model.CheckConsumerHasBuyModel;

final class ProductBuyCompleteListener implements OnNetworkCompleteListener<CheckConsumerHasBuyModel> {
    final ProductBuyChecker owner;
    private final LetvOnCheckProductHasBuyListener listener;
    private final String productId;
    private final String userId;

    ProductBuyCompleteListener(ProductBuyChecker productBuyChecker, LetvOnCheckProductHasBuyListener letvOnCheckProductHasBuyListener, String productId, String userId) {
        this.owner = productBuyChecker;
        this.listener = letvOnCheckProductHasBuyListener;
        this.productId = productId;
        this.userId = userId;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<CheckConsumerHasBuyModel> iRequest, String message, int errorCode) {
        this.listener.onCheckHasBuyFailed(errorCode);
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<CheckConsumerHasBuyModel> iRequest, String message) {
        // The result is trimmed and then compared case-sensitively with "Y", so " Y " counts as
        // bought while "y" or "N" do not. On a yes, the response content goes along; otherwise
        // null is passed.
        if (iRequest.getResponseObject().result.trim().equals("Y")) {
            this.listener.onCheckHasBuySuccess(true, this.productId, this.userId, iRequest.getResponseObject().content);
        } else {
            this.listener.onCheckHasBuySuccess(false, this.productId, this.userId, null);
        }
    }
}
