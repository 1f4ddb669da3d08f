/*
 * Handles the buttons of the login tip dialog. Positive starts a login path and then dismisses the
 * dialog. Negative dismisses it and finishes the activity. Unlike the address, order and pay login
 * listeners, it registers no broadcast receiver and never logs the user out. For the two listed
 * channel ids, it also tries AutoLoginHelper first when auto-login is enabled.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.Intent;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.widget.ConfirmListener;

/**
 * Actions of the login tip dialog. It works on tokenInvalidDialog, not the shared loginDialog.
 */
final class SubmitLoginDialogListener implements ConfirmListener {
    final OrderSubmitActivity activity;

    SubmitLoginDialogListener(OrderSubmitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        // Only these two channel ids use the external account flow. Every other channel opens
        // LoginActivity directly.
        if ("cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))
                || "hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))) {
            // When auto-login is enabled, AutoLoginHelper gets the activity both as context and as
            // its second argument, and no account screen is started.
            if (AppPreferences.getInstance().isAutoLogin()) {
                new AutoLoginHelper().startAutoLogin(activity, activity);
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // DeviceUtil.isStvDevice chooses the account package, and the same status_code
                // extra is sent either way.
                if (DeviceUtil.isStvDevice(activity)) {
                    intent.setClassName("com.stv.t2.account",
                                        "com.stv.t2.account.activity.AccountGuideActivity");
                } else {
                    intent.setClassName("com.letv.t2.account",
                                        "com.letv.t2.account.activity.AccountGuideActivity");
                }
                intent.putExtra("status_code", 1);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }

        // The dismiss runs in every branch, after the login attempt has started. A failure is
        // printed and ignored.
        try {
            activity.tokenInvalidDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNegative() {
        try {
            activity.tokenInvalidDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs even when the dismiss threw, because that exception is caught above.
        activity.finish();
    }
}
