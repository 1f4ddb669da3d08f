/*
 * Opens the app detail screen for a home focus item and records the click. The package name from
 * the item's detail goes to DetailActivity along with a fixed source tag, and then a
 * click_app_focus event is logged.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class HomeFocusAppClickListener implements View.OnClickListener
{
    final AppTabFragment fragment;
    final HomeUniversalFocus focus;
    final int position;

    HomeFocusAppClickListener(AppTabFragment paramAppTabFragment, HomeUniversalFocus paramHomeUniversalFocus, int paramInt)
    {
        this.fragment = paramAppTabFragment;
        this.focus = paramHomeUniversalFocus;
        this.position = paramInt;
    }

    @Override
    public final void onClick(View paramView)
    {
        Intent intent = new Intent(this.fragment.getActivity(), DetailActivity.class);
        // focus.getDetail() must be non-null when the click happens.
        intent.putExtra("pkg", this.focus.getDetail().getPkg());
        intent.putExtra("from", "HOME_FOCUS_APP");
        this.fragment.startActivity(intent);
        HashMap localHashMap = new HashMap();
        localHashMap.put("type", "app");
        // position is sent as a string so it fits the string-valued statistics map.
        localHashMap.put("position", this.position + "");
        StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_app_focus", localHashMap);
    }
}
