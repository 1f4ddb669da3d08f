/*
 * Reacts to a broadcast on the detail screen by resuming a purchase that was waiting on login,
 * clearing the pending flag, closing the progress widget and turning auto-login on.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class DetailReceiver extends BroadcastReceiver {
    final DetailActivity activity;

    DetailReceiver(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the value 1 of pendingLoginAction starts a purchase.
        if (this.activity.pendingLoginAction == 1) {
            this.activity.startPurchase();
        }
        // The flag is reset to 0 whatever its value, so a second broadcast does not start a second
        // purchase.
        this.activity.pendingLoginAction = 0;
        if (this.activity.progressWidget != null && this.activity.progressWidget.isShowing()) {
            this.activity.progressWidget.dismiss();
        }
        AppPreferences.getInstance();
        AppPreferences.setAutoLogin(true);
    }
}
