/*
 * Opens PurchaseSubjectActivity for a shopping-subject focus tile, passing its pid as "subjectId"
 * and its background image URL as "bgImgUrl", and then logs click_entertainment_focus with type
 * "shoppingSubject" and the tile position.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.shopping.PurchaseSubjectActivity;

import java.util.HashMap;

final class PurchaseSubjectClickListener implements View.OnClickListener {
    
    PurchaseSubjectClickListener(final EntertainmentFragment fragment, final HomeUniversalFocus focus, final int index) {
        this.fragment = fragment;
        this.focus = focus;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        // Reuses the shared fragment.intent field, which ProductClickListener also writes.
        fragment.intent = new Intent(fragment.getActivity(), PurchaseSubjectActivity.class);
        fragment.intent.putExtra("subjectId", focus.getDetail().getPid());
        fragment.intent.putExtra("bgImgUrl", focus.getDetail().getBackImgUrl());
        fragment.startActivity(fragment.intent);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", "shoppingSubject");
        hashMap.put("position", index + "");
        StatisticsUtil.trackEvent(fragment.getActivity(), "click_entertainment_focus", hashMap);
    }

    final EntertainmentFragment fragment;

    final HomeUniversalFocus focus;

    final int index;
}
