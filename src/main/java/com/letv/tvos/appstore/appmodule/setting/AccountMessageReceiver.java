/*
 * Receiver tied to an AccountActivity that, on the receive_message action, shows the stored
 * message count from AppPreferences in the activity's msgCountView and makes that view visible.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class AccountMessageReceiver extends BroadcastReceiver {

    final AccountActivity activity;

    AccountMessageReceiver(AccountActivity accountActivity) {
        activity = accountActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the int count goes through StringBuilder, so a count of 3
        // shows as "3".
        if (intent.getAction().equals("com.letv.tvos.appstore.receive_message")) {
            activity.msgCountView.setText(new StringBuilder().append(AppPreferences.getInstance().getMsgCount()).toString());
            activity.msgCountView.setVisibility(View.VISIBLE);
        }
    }
}
