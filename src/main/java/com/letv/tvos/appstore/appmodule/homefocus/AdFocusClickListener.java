/*
 * Handles a click on an ad focus tile on the entertainment page. When the ad URL asks for login
 * and a token exists, it opens AdActivity with the token appended. Without a token it shows a
 * toast and sends the user to auto login, an external account guide or LoginActivity, chosen by
 * channel id and a stored preference. URLs that do not ask for login open AdActivity unchanged.
 * The click_entertainment_focus event is logged only on the paths that open AdActivity.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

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

final class AdFocusClickListener implements View.OnClickListener {
    
    /**
     * index is the tile position reported as "position" in the statistics event.
     */
    AdFocusClickListener(final EntertainmentFragment fragment, final HomeUniversalFocus focus, final int index) {
        this.fragment = fragment;
        this.focus = focus;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(fragment.getActivity(), AdActivity.class);
        // The marker "needLogin=1" is matched as a substring anywhere in the URL. A null URL takes
        // the else branch, which passes null as the "adUrl" extra.
        if (focus.getDetail().getAdUrl() != null && focus.getDetail().getAdUrl().contains("needLogin=1")) {
            if (AndroidApplication.instance.hasToken()) {
                StringBuilder sb = new StringBuilder(focus.getDetail().getAdUrl());
                // The token joins with "&" when the URL already has a query and with "?"
                // otherwise; for example "p?needLogin=1" becomes "p?needLogin=1&token=T". The
                // token is appended without encoding.
                if (focus.getDetail().getAdUrl().contains("?")) {
                    sb.append("&token=");
                    sb.append(AndroidApplication.instance.getUserToken());
                } else {
                    sb.append("?token=");
                    sb.append(AndroidApplication.instance.getUserToken());
                }
                intent.putExtra("adUrl", sb.toString());
                fragment.startActivity(intent);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "ad");
                hashMap.put("position", index + "");
                StatisticsUtil.trackEvent(fragment.getActivity(), "click_entertainment_focus", hashMap);
            } else {
                // a different toast is shown inside a fixed time window
                boolean isCounting = false;
                // The window check uses the fragment's stored timeStamp, not the device clock. The
                // range includes bt and excludes et.
                long now = fragment.timeStamp;
                long bt = 1442592000000L;
                long et = 1442678400000L;
                if (now >= bt && now < et) {
                    isCounting = true;
                }
                if (isCounting) {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getResources().getString(R.string.toast_nologin_clickad_919), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getResources().getString(R.string.toast_nologin_clickad), Toast.LENGTH_SHORT)
                            .show();
                }
                // Two specific channel ids use the platform account flow; every other channel
                // opens the app's own LoginActivity.
                if ("cn-letv".equals(ChannelInfo.getCpid(fragment.getActivity()))
                        || "hk-letv".equals(ChannelInfo.getCpid(fragment.getActivity()))) {
                    AppPreferences.getInstance();
                    // When the stored auto-login preference is set, AutoLoginHelper is started
                    // with both the activity and the fragment.
                    boolean loginState = AppPreferences.isAutoLogin();
                    if (loginState) {
                        AutoLoginHelper loginHelper = new AutoLoginHelper();
                        loginHelper.startAutoLogin(fragment.getActivity(), fragment);
                    } else {
                        // Otherwise an external account guide is opened with status_code 1. Its
                        // package and class depend on DeviceUtil.isStvDevice.
                        final Intent p2pintent = new Intent(Intent.ACTION_MAIN);
                        if (DeviceUtil.isStvDevice(fragment.getActivity())) {
                            p2pintent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
                        } else {
                            p2pintent.setClassName("com.letv.t2.account",
                                    "com.letv.t2.account.activity.AccountGuideActivity");
                        }
                        p2pintent.putExtra("status_code", 1);
                        fragment.startActivity(p2pintent);
                    }
                } else {
                    final Intent loginIntent = new Intent(fragment.getActivity(), LoginActivity.class);
                    fragment.startActivity(loginIntent);
                }
            }
        } else {
            // Ads that do not require login open directly with the unmodified URL.
            intent.putExtra("adUrl", focus.getDetail().getAdUrl());
            fragment.startActivity(intent);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", "ad");
            hashMap.put("position", index + "");
            StatisticsUtil.trackEvent(fragment.getActivity(), "click_entertainment_focus", hashMap);
        }
    }

    final EntertainmentFragment fragment;

    final HomeUniversalFocus focus;

    final int index;
}
