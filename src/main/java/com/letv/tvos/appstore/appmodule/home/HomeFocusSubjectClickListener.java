/*
 * Opens the purchase-subject screen for a home focus item and records the click. The item's pid is
 * passed as subjectId and its background image URL as bgImgUrl, both through the fragment's
 * pendingIntent, and then a click_app_focus event typed shoppingSubject is logged.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.shopping.PurchaseSubjectActivity;

import java.util.HashMap;

final class HomeFocusSubjectClickListener implements View.OnClickListener
{
    final AppTabFragment fragment;
    final HomeUniversalFocus focus;
    final int position;

    HomeFocusSubjectClickListener(AppTabFragment paramAppTabFragment, HomeUniversalFocus paramHomeUniversalFocus, int paramInt)
    {
        this.fragment = paramAppTabFragment;
        this.focus = paramHomeUniversalFocus;
        this.position = paramInt;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.fragment.pendingIntent = new Intent(this.fragment.getActivity(), PurchaseSubjectActivity.class);
        // The subject id reuses the detail's pid, the same field the product listener sends under
        // "code".
        this.fragment.pendingIntent.putExtra("subjectId", this.focus.getDetail().getPid());
        this.fragment.pendingIntent.putExtra("bgImgUrl", this.focus.getDetail().getBackImgUrl());
        // The intent is also kept in pendingIntent, replacing any earlier one.
        this.fragment.startActivity(this.fragment.pendingIntent);
        HashMap localHashMap = new HashMap();
        localHashMap.put("type", "shoppingSubject");
        localHashMap.put("position", this.position + "");
        StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_app_focus", localHashMap);
    }
}
