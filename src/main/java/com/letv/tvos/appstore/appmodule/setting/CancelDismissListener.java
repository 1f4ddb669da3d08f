/*
 * Cancel listener created with a UserInfoCallback: cancelling the dialog logs the user out, turns
 * off auto login, then dismisses the dialog, printing any exception from dismiss so the handler
 * still completes.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.DialogInterface;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class CancelDismissListener implements DialogInterface.OnCancelListener {

    final UserInfoCallback host;

    CancelDismissListener(UserInfoCallback userInfoCallback) {
        host = userInfoCallback;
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
