/*
 * Handles a click on a home focus slot whose item is an ad by opening AdActivity with the ad URL
 * in the "adUrl" extra. URLs without "needLogin=1" open directly. URLs with it open only when the
 * application holds a user token, and the token is added as a query parameter. Without a token the
 * user sees a toast, whose text depends on the fragment's server timestamp, and is sent down a
 * login path chosen by channel id. Both paths that open the ad record a "click_app_focus"
 * statistics event with type "ad" and the slot position.
 */
package com.letv.tvos.appstore.appmodule.home;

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
import java.util.Map;

final class AdClickListener implements View.OnClickListener {
    final AppTabFragment fragment;
    final HomeUniversalFocus focus;
    /**
     * Slot index of the clicked ad image; ApplyDataRunnable creates this listener only for indices
     * 0 to 2. It is sent as the "position" statistic.
     */
    final int position;

    AdClickListener(AppTabFragment appTabFragment, HomeUniversalFocus homeUniversalFocus, int i) {
        this.fragment = appTabFragment;
        this.focus = homeUniversalFocus;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), AdActivity.class);
        // A null URL also takes this branch, so AdActivity receives a null "adUrl" and no login is
        // attempted.
        if (this.focus.getDetail().getAdUrl() == null || !this.focus.getDetail().getAdUrl().contains("needLogin=1")) {
            intent.putExtra("adUrl", this.focus.getDetail().getAdUrl());
            this.fragment.startActivity(intent);
            Map hashMap = new HashMap();
            hashMap.put("type", "ad");
            hashMap.put("position", new StringBuilder().append(this.position).toString());
            StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_app_focus", hashMap);
            return;
        }
        StringBuilder stringBuilder;
        // With a token, the separator depends on whether the URL already has a query string. For
        // example, "a?needLogin=1" becomes "a?needLogin=1&token=T", and a URL without "?" gets
        // "?token=T" instead.
        if (AndroidApplication.instance.hasToken()) {
            stringBuilder = new StringBuilder(this.focus.getDetail().getAdUrl());
            if (this.focus.getDetail().getAdUrl().contains("?")) {
                stringBuilder.append("&token=");
                stringBuilder.append(AndroidApplication.instance.getUserToken());
            } else {
                stringBuilder.append("?token=");
                stringBuilder.append(AndroidApplication.instance.getUserToken());
            }
            intent.putExtra("adUrl", stringBuilder.toString());
            this.fragment.startActivity(intent);
            Map hashMap2 = new HashMap();
            hashMap2.put("type", "ad");
            hashMap2.put("position", new StringBuilder().append(this.position).toString());
            StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_app_focus", hashMap2);
            return;
        }
        // A separate login hint is shown while the server time lies in this one-day range
        boolean inSpecialPeriod = this.fragment.timeStamp >= 1442592000000L && this.fragment.timeStamp < 1442678400000L;
        // The fragment's timeStamp comes from the latest successful home response, not from the
        // device clock.
        if (inSpecialPeriod) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.toast_nologin_clickad_919), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.toast_nologin_clickad), Toast.LENGTH_SHORT).show();
        }
        // For the two channel ids checked here, login goes through auto-login when it is enabled,
        // and otherwise through an external account guide activity. Any other channel opens the
        // in-app LoginActivity.
        if ("cn-letv".equals(ChannelInfo.getCpid(this.fragment.getActivity())) || "hk-letv".equals(ChannelInfo.getCpid(this.fragment.getActivity()))) {
            AppPreferences.getInstance();
            if (AppPreferences.isAutoLogin()) {
                // The fragment, which implements LoginListener, is passed along with its activity.
                new AutoLoginHelper().startAutoLogin(this.fragment.getActivity(), this.fragment);
                return;
            }
            Intent accountIntent = new Intent(Intent.ACTION_MAIN);
            // The target package depends on the device check; both packages use the same activity
            // class path under their own package name.
            if (DeviceUtil.isStvDevice(this.fragment.getActivity())) {
                accountIntent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
            } else {
                accountIntent.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
            }
            accountIntent.putExtra("status_code", 1);
            this.fragment.startActivity(accountIntent);
            return;
        }
        Intent loginIntent = new Intent(this.fragment.getActivity(), LoginActivity.class);
        this.fragment.startActivity(loginIntent);
    }
}
