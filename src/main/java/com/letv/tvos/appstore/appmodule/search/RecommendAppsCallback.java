/*
 * Completes the recommended-apps request that the handler sends when a search finds nothing. The
 * searched keyword is carried through. On success the result goes into fragment.recommendResult,
 * and message 102 is posted with the keyword under "kw", which the handler uses for the
 * recommended list and the QR code. On failure the loading dialog is hidden and a retry dialog is
 * offered.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.os.Bundle;
import android.os.Message;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.search.model.RecommendAppModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class RecommendAppsCallback implements OnNetworkCompleteListener<RecommendAppModel>
{
    final SearchRightFragment fragment;
    /**
     * This is the original search text, not anything from the recommendation response, so the QR
     * code in case 102 encodes what the user searched for.
     */
    final String keyword;
    
    RecommendAppsCallback(SearchRightFragment fragment, String keyword)
    {
        this.fragment = fragment;
        this.keyword = keyword;
    }
    
    @Override
    public final void onNetworkCompleteFailed(IRequest<RecommendAppModel> request, String errorMessage)
    {
        this.fragment.dismissLoadingDialog();
        if(this.fragment.getActivity()!=null)
        {
            ConfirmDialog2.create(this.fragment.getActivity(), new RecommendAppsErrorListener(this)).show();
        }
    }
    
    @Override
    public final void onNetworkCompleteSuccess(IRequest<RecommendAppModel> request, String infoMessage)
    {
        if(this.fragment.getActivity()!=null)
        {
            IResponse<RecommendAppModel> response = request.getResponseObject();
            // The field is written before sending, because case 102 reads it when the message is
            // handled.
            this.fragment.recommendResult = response.getResp();
            Message msg = new Message();
            msg.what = 102;
            Bundle data = new Bundle();
            data.putString("kw", this.keyword);
            msg.setData(data);
            this.fragment.handler.sendMessage(msg);
        }
    }
}
