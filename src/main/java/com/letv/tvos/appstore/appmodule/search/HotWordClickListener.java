/*
 * Binds one hot-word tile to its model. On click it asks the owning fragment to search for that
 * word. It then records a "click_hotword" statistics event holding the word text and its type.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.search.model.HotWordModel;

import java.util.HashMap;

final class HotWordClickListener implements View.OnClickListener 
{
    final SearchRightFragment fragment;
    final HotWordModel hotWord;
    
    /**
     * Both values are captured when the handler fills the hot-word grid and stay fixed for this
     * listener's life.
     */
    HotWordClickListener(SearchRightFragment fragment, HotWordModel hotWord)
    {
        this.fragment = fragment;
        this.hotWord = hotWord;
    }
    
    @Override
    public final void onClick(View v) 
    {
        // The search is started before the event is tracked, so the request is already under way
        // whatever the statistics call does.
        this.fragment.onHotWordClicked(this.hotWord);
        HashMap<String, String> map = new HashMap<>();
        map.put("hotword", this.hotWord.hotwords);
        map.put("type", this.hotWord.type);
        StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_hotword", map);
    }
}
