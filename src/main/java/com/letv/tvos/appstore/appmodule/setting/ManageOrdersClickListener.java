/*
 * Opens the order list from ManageActivity and sends users without a token to log in first. With a
 * token, MyordersActivity starts on any channel. Without one, every path shows the not-logged-in
 * toast. For the two compared channel ids, auto-login is tried through AutoLoginHelper when
 * enabled, and otherwise an external account guide opens; other channels open LoginActivity.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.order.MyordersActivity;

final class ManageOrdersClickListener implements View.OnClickListener {
    final ManageActivity activity;

    ManageOrdersClickListener(ManageActivity manageActivity) {
        this.activity = manageActivity;
    }

    @Override
    public final void onClick(View view) {
        // The token is checked before the channel, the reverse of the logout tile's order, so a
        // logged-in user reaches the orders whatever the channel.
        if( AndroidApplication.instance.hasToken() ) {
            this.activity.launchIntent = new Intent(this.activity, MyordersActivity.class);
            this.activity.startActivity(this.activity.launchIntent);
        } else {
            if ("cn-letv".equals(ChannelInfo.getCpid(this.activity))
                    || "hk-letv".equals(ChannelInfo.getCpid(this.activity))) {
                Toast.makeText(this.activity,
                        this.activity.getResources().getString(R.string.myorders_toast_unlogin),
                        Toast.LENGTH_SHORT).show();

                // auto login, or else the account guide
                if (AppPreferences.getInstance().isAutoLogin()) {
                    new AutoLoginHelper().startAutoLogin(this.activity, this.activity);
                } else {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    // The guide component is chosen by DeviceUtil.isStvDevice, and status_code 1
                    // is sent with it.
                    if (DeviceUtil.isStvDevice(this.activity)) {
                        intent.setClassName("com.stv.t2.account",
                                "com.stv.t2.account.activity.AccountGuideActivity");
                    } else {
                        intent.setClassName("com.letv.t2.account",
                                "com.letv.t2.account.activity.AccountGuideActivity");
                    }
                    intent.putExtra("status_code", 1);
                    this.activity.startActivity(intent);
                }

            } else {
                // Other channels show the same toast and then open the store's own LoginActivity.
                Toast.makeText(this.activity,
                        this.activity.getResources().getString(R.string.myorders_toast_unlogin),Toast.LENGTH_SHORT).show();
                this.activity.launchIntent = new Intent(this.activity,LoginActivity.class);
                this.activity.startActivity(this.activity.launchIntent);
            }
        }
    }
}
