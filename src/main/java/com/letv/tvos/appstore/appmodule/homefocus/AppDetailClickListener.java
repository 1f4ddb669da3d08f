/*
 * Opens DetailActivity for the package of an app-type focus tile, marks the origin as
 * "HOME_FOCUS_ENTERTAINMENT", and then logs click_entertainment_focus with type "app" and the tile
 * position.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class AppDetailClickListener implements View.OnClickListener {
    
    AppDetailClickListener(final EntertainmentFragment fragment, final HomeUniversalFocus focus, final int index) {
        this.fragment = fragment;
        this.focus = focus;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtra("pkg", focus.getDetail().getPkg());
        intent.putExtra("from", "HOME_FOCUS_ENTERTAINMENT");
        fragment.startActivity(intent);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", "app");
        // The position is sent as a decimal string built from index.
        hashMap.put("position", index + "");
        StatisticsUtil.trackEvent(fragment.getActivity(), "click_entertainment_focus", hashMap);
    }

    final EntertainmentFragment fragment;

    final HomeUniversalFocus focus;

    final int index;
}
