/*
 * Retry dialog listener for a failed recommended-apps request. Positive starts a new
 * recommended-apps request whose callback keeps the same fragment and keyword. Negative and back
 * both finish the activity, provided the fragment is still attached.
 */
package com.letv.tvos.appstore.appmodule.search;

import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.appmodule.search.model.RecommendAppModel;
import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class RecommendAppsErrorListener implements CancelableConfirmListener 
{
    final RecommendAppsCallback callback;
    
    RecommendAppsErrorListener(RecommendAppsCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public final void onNegative() 
    {
        if(this.callback.fragment.getActivity()!=null)
        {
            this.callback.fragment.getActivity().finish();
        }
    }
    
    @Override
    public final void onPositive() 
    {
        IRequest<RecommendAppModel> request = RequestMaker.getInstance().getRecommendAppsRequest();
        // The request itself takes no keyword, so copying it into the new callback is the only way
        // message 102 still gets the original search text for the QR code.
        RecommendAppsCallback l = new RecommendAppsCallback(this.callback.fragment, this.callback.keyword);
        request.setOnNetworkCompleteListener(l);
        this.callback.fragment.startRequest(request, l);
    }
    
    @Override
    public final void onBack() 
    {
        if(this.callback.fragment.getActivity()!=null)
        {
            this.callback.fragment.getActivity().finish();
        }
    }
}
