/*
 * Answers the confirm dialog shown after a hot-words request fails. The positive choice builds a
 * fresh hot-words request with a new callback and starts it through the fragment. The negative
 * choice and the back key both finish the hosting activity, but only while the fragment is still
 * attached.
 */
package com.letv.tvos.appstore.appmodule.search;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.search.model.HotWordModel;
import com.letv.tvos.appstore.widget.CancelableConfirmListener;

import java.util.List;

final class HotWordsErrorListener implements CancelableConfirmListener 
{
    final HotWordsCallback callback;
    
    HotWordsErrorListener(HotWordsCallback callback)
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
        IRequest<List<HotWordModel>> request = RequestMaker.getInstance().getHotWordsRequest();
        // The new callback is bound to the same fragment, so a second failure opens this dialog
        // again and retries can repeat.
        HotWordsCallback l = new HotWordsCallback(this.callback.fragment);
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
