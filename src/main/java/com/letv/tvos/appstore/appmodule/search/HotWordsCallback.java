/*
 * Completes the hot-words request started in the fragment's initEvents or by a retry. On success
 * it stores the list in fragment.hotWords and posts message 101, and the fragment's handler then
 * fills the tile grid on its own thread. On failure it hides the loading dialog and shows a
 * confirm dialog whose listener can reissue the request or close the activity.
 */
package com.letv.tvos.appstore.appmodule.search;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.search.model.HotWordModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class HotWordsCallback implements OnNetworkCompleteListener<List<HotWordModel>> 
{
    final SearchRightFragment fragment;
    
    HotWordsCallback(SearchRightFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onNetworkCompleteFailed(IRequest<List<HotWordModel>> request, String errorMessage) 
    {
        this.fragment.dismissLoadingDialog();
        // The dialog needs an activity context, so it is skipped when the fragment is already
        // detached.
        if(this.fragment.getActivity()!=null)
        {
            ConfirmDialog2.create(this.fragment.getActivity(), new HotWordsErrorListener(this)).show();
        }
    }
    
    @Override
    public final void onNetworkCompleteSuccess(IRequest<List<HotWordModel>> request, String infoMessage) 
    {
        if(this.fragment.getActivity()!=null)
        {
            IResponse<List<HotWordModel>> response = request.getResponseObject();
            // The field is written before the message is sent, because case 101 reads it when the
            // message arrives.
            this.fragment.hotWords = response.getResp();
            this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(101));
        }
    }
}
