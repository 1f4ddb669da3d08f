/*
 * Confirm-dialog listener owned by a UserInfoCallback. Declining logs out, turns off auto login
 * and dismisses the activity's loadingView, printing any error. Confirming opens an account guide
 * activity for the two channel ids checked, choosing between two account packages by
 * DeviceUtil.isStvDevice; on any other channel it logs out and opens LoginActivity, keeping that
 * intent in the activity's intent field.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class LoginPromptListener implements ConfirmListener {

    final UserInfoCallback host;

    LoginPromptListener(UserInfoCallback userInfoCallback) {
        host = userInfoCallback;
    }

    @Override
    public final void onNegative() {
        AndroidApplication.instance.logout();
        AppPreferences.getInstance().setAutoLogin(false);
        try {
            host.activity.loadingView.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPositive() {
        if ("cn-letv".equals(ChannelInfo.getCpid(host.activity)) || "hk-letv".equals(ChannelInfo.getCpid(host.activity))) {
            Intent intent = new Intent("android.intent.action.MAIN");
            if (DeviceUtil.isStvDevice(host.activity)) {
                intent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
            } else {
                intent.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
            }
            intent.putExtra("status_code", 1);
            host.activity.startActivity(intent);
            // Returning here skips the logout below, so on these channels the session is kept
            // while the account guide opens.
            return;
        }
        AndroidApplication.instance.logout();
        host.activity.intent = new Intent(host.activity, LoginActivity.class);
        host.activity.startActivity(host.activity.intent);
    }
}
