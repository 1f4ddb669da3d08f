/*
 * Completes a search request started by the fragment's loadSearchApps. The constructor captures
 * where the query came from, its type, keyword and category names. On success the result goes into
 * fragment.searchResult and message 100 carries isFromHotWord, type and kw to the handler, which
 * either shows the apps or falls back to recommendations. On failure the loading dialog is
 * dismissed and a dialog backed by SearchCallbacks is shown.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.os.Bundle;
import android.os.Message;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.search.model.SearchAppModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class SearchAppsCallback implements OnNetworkCompleteListener<SearchAppModel> 
{
    final SearchRightFragment fragment;
    /**
     * True when the search came from a hot-word tile; in that case the handler moves focus to the
     * in-app tab once results arrive.
     */
    final boolean isFromHotWord;
    final String type;
    final String keyword;
    /**
     * The category names are not put into the message below, so the handler never sees them.
     */
    final String catgName;
    final String subCatgName;
    
    SearchAppsCallback(SearchRightFragment fragment, boolean isFromHotWord, String type, String keyword, String catgName, String subCatgName)
    {
        this.fragment = fragment;
        this.isFromHotWord = isFromHotWord;
        this.type = type;
        this.keyword = keyword;
        this.catgName = catgName;
        this.subCatgName = subCatgName;
    }
    
    @Override
    public final void onNetworkCompleteFailed(IRequest<SearchAppModel> request, String errorMessage) 
    {
        this.fragment.dismissLoadingDialog();
        if(this.fragment.getActivity()!=null)
        {
            ConfirmDialog2.create(this.fragment.getActivity(), new SearchCallbacks(this)).show();
        }
    }
    
    @Override
    public final void onNetworkCompleteSuccess(IRequest<SearchAppModel> request, String infoMessage) 
    {
        if(this.fragment.getActivity()!=null)
        {
            IResponse<SearchAppModel> response = request.getResponseObject();
            // The result is stored before the message is posted, because case 100 reads
            // fragment.searchResult rather than the message.
            this.fragment.searchResult = response.getResp();
            Message msg = new Message();
            msg.what = 100;
            Bundle data = new Bundle();
            data.putBoolean("isFromHotWord", this.isFromHotWord);
            data.putString("type", this.type);
            data.putString("kw", this.keyword);
            msg.setData(data);
            this.fragment.handler.sendMessage(msg);
        }
    }
}
