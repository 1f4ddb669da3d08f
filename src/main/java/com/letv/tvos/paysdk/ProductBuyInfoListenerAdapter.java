/*
 * Passes the network result of a product-with-buy-info request to the caller's listener. A failure
 * passes only the error code and a success passes the parsed response object; the raw result
 * string is ignored both times. A null listener turns both outcomes into no-ops.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;

final class ProductBuyInfoListenerAdapter implements OnNetworkCompleteListener<ProductWithUserBuyInfo>
{
    private final LetvOnGetProductWithBuyInfoListener listener;
    final ProductBuyInfoChecker owner;
    
    ProductBuyInfoListenerAdapter(ProductBuyInfoChecker owner, LetvOnGetProductWithBuyInfoListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<ProductWithUserBuyInfo> requester, String result, int code)
    {
        if (listener != null)
            listener.onCheckFailed(code);
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<ProductWithUserBuyInfo> requester, String result)
    {
        if (listener != null)
            listener.onCheckSuccess(requester.getResponseObject());
    }
}
