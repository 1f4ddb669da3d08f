/*
 * Broadcast receiver that ignores the intent's contents and asks the application to attempt
 * auto-login on every broadcast it receives.
 */
package com.letv.tvos.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginReceiver extends BroadcastReceiver {
    
    final AndroidApplication app;
    
    LoginReceiver(AndroidApplication app) {
        this.app = app;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        app.requestAutoLogin();
    }
    
}
