/*
 * Reacts to a cancelled dialog by logging the user out and turning auto-login off. Later login
 * flows that check isAutoLogin then take the manual path. An exception from the dismiss is only
 * printed.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.DialogInterface;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class ManageCancelListener implements DialogInterface.OnCancelListener {
    final UserInfoLoadListener owner;

    ManageCancelListener(UserInfoLoadListener refedLoadListener) {
        this.owner = refedLoadListener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AndroidApplication.instance.logout();
        AppPreferences.getInstance().setAutoLogin(false);
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
