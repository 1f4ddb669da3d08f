/*
 * Answers the positive and negative buttons of a confirm dialog for the owner's activity. Positive
 * opens an external account guide for the two channel ids checked, and the store's own
 * LoginActivity for any other channel. Negative logs out, turns off auto-login and dismisses the
 * activity's updateDialog.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class ManageLoginClickListener implements ConfirmListener {
    final UserInfoLoadListener owner;

    ManageLoginClickListener(UserInfoLoadListener refedLoadListener) {
        this.owner = refedLoadListener;
    }

    @Override
    public final void onPositive() {
        // The channel id is read twice, once per compared value; either match selects the account
        // guide.
        if ("cn-letv".equals(ChannelInfo.getCpid(owner.activity))
                || "hk-letv".equals(ChannelInfo.getCpid(owner.activity))) {
            Intent intent = new Intent("android.intent.action.MAIN");
            // The account guide lives in one of two account packages, picked by
            // DeviceUtil.isStvDevice; both receive status_code 1.
            if (DeviceUtil.isStvDevice(owner.activity)) {
                intent.setClassName("com.stv.t2.account",
                        "com.stv.t2.account.activity.AccountGuideActivity");
            } else {
                intent.setClassName("com.letv.t2.account",
                        "com.letv.t2.account.activity.AccountGuideActivity");
            }
            intent.putExtra("status_code", 1);
            owner.activity.startActivity(intent);

        } else {
            // For other channels the session is ended before LoginActivity opens.
            AndroidApplication.instance.logout();
            owner.activity.launchIntent = new Intent(owner.activity,
                    LoginActivity.class);
            owner.activity.startActivity(owner.activity.launchIntent);
        }
    }

    @Override
    public final void onNegative() {
        AndroidApplication.instance.logout();
        AppPreferences.getInstance().setAutoLogin(false);
        // A failed dismiss is only printed, after logout and the auto-login change have already
        // been applied.
        try {
            owner.activity.updateDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
