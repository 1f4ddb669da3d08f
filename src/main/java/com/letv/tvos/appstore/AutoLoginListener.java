/*
 * Token callback for auto-login: stores a received token on the application and announces success
 * to in-process receivers through a local broadcast.
 */
package com.letv.tvos.appstore;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.letv.tvos.appstore.application.account.TokenCallback;

final class AutoLoginListener implements TokenCallback {
    
    final AndroidApplication app;
    
    AutoLoginListener(AndroidApplication app) {
        this.app = app;
    }

    @Override
    public final void onTokenReceived(String token) {
        // A null token is dropped silently, so nothing is stored and no broadcast goes out.
        if (token != null) {
            app.setUserToken(token);
            LocalBroadcastManager.getInstance(app.getApplicationContext())
                    .sendBroadcast(
                            new Intent("com.letv.tvos.appstore.autologin.success"));
        }
    }

    @Override
    public final void onTokenMissing() {

    }

}
