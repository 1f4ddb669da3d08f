/*
 * Opens the product detail screen for a home focus item and records the click. It reuses the
 * fragment's pendingIntent field, passing the item's pid under the "code" key in a Bundle, and
 * then logs the shared click_app_focus event.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;

import java.util.HashMap;

final class HomeFocusProductClickListener implements View.OnClickListener
{
    final AppTabFragment fragment;
    final HomeUniversalFocus focus;
    final int position;

    HomeFocusProductClickListener(AppTabFragment paramAppTabFragment, HomeUniversalFocus paramHomeUniversalFocus, int paramInt)
    {
        this.fragment = paramAppTabFragment;
        this.focus = paramHomeUniversalFocus;
        this.position = paramInt;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The intent is stored in the fragment's shared pendingIntent, which replaces any intent
        // an earlier focus click left there.
        this.fragment.pendingIntent = new Intent(this.fragment.getActivity(), ProductDetailActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("code", this.focus.getDetail().getPid());
        this.fragment.pendingIntent.putExtras(localBundle);
        this.fragment.startActivity(this.fragment.pendingIntent);
        HashMap localHashMap = new HashMap();
        localHashMap.put("type", "shoppingInfo");
        localHashMap.put("position", this.position + "");
        // The event name matches the app and subject listeners; the "type" value shoppingInfo is
        // what tells product clicks apart.
        StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_app_focus", localHashMap);
    }
}
