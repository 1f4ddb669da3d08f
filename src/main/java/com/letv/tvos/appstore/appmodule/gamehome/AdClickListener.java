/*
 * Handles a click on an ad focus tile by opening AdActivity with the tile's ad URL. URLs without
 * the needLogin=1 marker open as they are. Marked URLs open only when the application holds a user
 * token, which is appended to the URL. Without a token, the user gets a toast and is sent to a
 * login flow chosen by channel id and the auto-login setting. Only the two paths that open the ad
 * record a click_game_focus event with type ad and the tile position.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.good.AdActivity;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;

import java.util.HashMap;

final class AdClickListener implements View.OnClickListener {
    final GameHomeFragment fragment;
    final HomeUniversalFocus focus;
    /**
     * Slot index passed in by FocusBinder (0 to 2) and reported as the position statistic.
     */
    final int position;

    AdClickListener(GameHomeFragment gameHomeFragment, HomeUniversalFocus homeUniversalFocus, int i) {
        this.fragment = gameHomeFragment;
        this.focus = homeUniversalFocus;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), AdActivity.class);
        // A null URL also takes this branch, so the extra is set to null. The marker check is a
        // plain substring test, so "ad?needLogin=1" goes to the token branches.
        if (this.focus.getDetail().getAdUrl() == null || !this.focus.getDetail().getAdUrl().contains("needLogin=1")) {
            intent.putExtra("adUrl", this.focus.getDetail().getAdUrl());
            this.fragment.startActivity(intent);
            HashMap map = new HashMap<>();
            map.put("type", "ad");
            map.put("position", "" + this.position);
            StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_game_focus", map);
        } else if (AndroidApplication.instance.hasToken()) {
            StringBuilder adUrl = new StringBuilder(this.focus.getDetail().getAdUrl());
            // Picks the separator from the raw URL: one that already has a query string gets
            // &token=, otherwise ?token=. For example, "ad?needLogin=1" with token T becomes
            // "ad?needLogin=1&token=T".
            if (this.focus.getDetail().getAdUrl().contains("?")) {
                adUrl.append("&token=");
                adUrl.append(AndroidApplication.instance.getUserToken());
            } else {
                adUrl.append("?token=");
                adUrl.append(AndroidApplication.instance.getUserToken());
            }
            intent.putExtra("adUrl", adUrl.toString());
            this.fragment.startActivity(intent);
            HashMap map2 = new HashMap<>();
            map2.put("type", "ad");
            map2.put("position", "" + this.position);
            StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_game_focus", map2);
        } else {
            // Server time within 2015-09-19 (UTC+8) selects the 919 toast
            boolean show919Toast = this.fragment.timeStamp >= 1442592000000L && this.fragment.timeStamp < 1442678400000L;
            if (show919Toast) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.toast_nologin_clickad_919), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.toast_nologin_clickad), Toast.LENGTH_SHORT).show();
            }
            // Only these two channel ids use the external account guide or auto-login. Every other
            // channel falls through to the in-app LoginActivity. No statistics event is sent on
            // any path without a token.
            if ("cn-letv".equals(ChannelInfo.getCpid(this.fragment.getActivity())) || "hk-letv".equals(ChannelInfo.getCpid(this.fragment.getActivity()))) {
                AppPreferences.getInstance();
                // With auto-login on, AutoLoginHelper takes over with the fragment passed in, and
                // no account screen is started here.
                if (AppPreferences.isAutoLogin()) {
                    new AutoLoginHelper().startAutoLogin(this.fragment.getActivity(), this.fragment);
                    return;
                }
                Intent launchIntent = new Intent("android.intent.action.MAIN");
                // The account guide activity is in a different package on devices that DeviceUtil
                // reports as Stv, so the component is chosen per device.
                if (DeviceUtil.isStvDevice(this.fragment.getActivity())) {
                    launchIntent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
                } else {
                    launchIntent.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
                }
                launchIntent.putExtra("status_code", 1);
                this.fragment.startActivity(launchIntent);
                return;
            }
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
        }
    }
}
