/*
 * Opens ProductDetailActivity for a shopping-info focus tile, passing the tile's pid as "code" in
 * a Bundle, and then logs click_entertainment_focus with type "shoppingInfo" and the tile
 * position.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;

import java.util.HashMap;

final class ProductClickListener implements View.OnClickListener {
    
    ProductClickListener(final EntertainmentFragment fragment, final HomeUniversalFocus focus, final int index) {
        this.fragment = fragment;
        this.focus = focus;
        this.index = index;
    }

    @Override
    public final void onClick(final View view) {
        // The intent is stored on the shared fragment.intent field, which
        // PurchaseSubjectClickListener also writes, so the field holds whichever launch happened
        // last.
        fragment.intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("code", focus.getDetail().getPid());
        fragment.intent.putExtras(bundle);
        fragment.startActivity(fragment.intent);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", "shoppingInfo");
        hashMap.put("position", index + "");
        StatisticsUtil.trackEvent(fragment.getActivity(), "click_entertainment_focus", hashMap);
    }

    final EntertainmentFragment fragment;

    final HomeUniversalFocus focus;

    final int index;
}
