/*
 * Holds a check of whether a user has bought a product until the native library is ready. It then
 * builds the request through RequestMaker with the stored user, product and app ids and starts it
 * directly. The product and user ids are handed to ProductBuyCompleteListener, so the caller gets
 * them back along with the answer.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.appmodule.pay.model.CheckConsumerHasBuyModel;

final class ProductBuyChecker implements LibraryReadyCallback {
    private final String userId;
    private final String productId;
    private final String appId;
    private final LetvOnCheckProductHasBuyListener listener;

    ProductBuyChecker(String userId, String productId, String appId, LetvOnCheckProductHasBuyListener letvOnCheckProductHasBuyListener) {
        this.userId = userId;
        this.productId = productId;
        this.appId = appId;
        this.listener = letvOnCheckProductHasBuyListener;
    }

    @Override
    public final void onLibraryReady(boolean libReady) {
        // When libReady is false no request is made, and the listener hears nothing.
        if (libReady) {
            IRequest<CheckConsumerHasBuyModel> consumerHasBuy = RequestMaker.getInstance().getConsumerHasBuy(this.userId, this.productId, this.appId);
            consumerHasBuy.setOnNetworkCompleteListener(new ProductBuyCompleteListener(this, this.listener, this.productId, this.userId));
            consumerHasBuy.start();
        }
    }
}
