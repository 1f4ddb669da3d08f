/*
 * Callback that, once the native library is ready, gets a product-with-buy-info request from
 * RequestMaker using the stored user name, product id and access token. It attaches a
 * ProductBuyInfoListenerAdapter to pass the outcome to the caller's listener, then starts the
 * request. When the library is not ready it does nothing, so the listener is never called.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;

final class ProductBuyInfoChecker implements LibraryReadyCallback
{
    private final String userName;
    private final String productId;
    private final String accessToken;
    private final LetvOnGetProductWithBuyInfoListener listener;
    
    ProductBuyInfoChecker(String userName, String productId, String accessToken, LetvOnGetProductWithBuyInfoListener listener)
    {
        this.userName = userName;
        this.productId = productId;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    public final void onLibraryReady(boolean soReady)
    {
        if (soReady)
        {
            IRequest<ProductWithUserBuyInfo> requester = RequestMaker.getInstance().getProductWithUserBuyInfo(userName, productId, accessToken);
            requester.setOnNetworkCompleteListener(new ProductBuyInfoListenerAdapter(this, listener));
            requester.start();
        }
    }

}
