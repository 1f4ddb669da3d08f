/*
 * First token handler of automatic login. With no token it starts AccountManager's add-account
 * flow, chaining AccountFutureCallback to fetch the token again afterwards. With a token it stores
 * it as the system token, turns on auto-login, sets it app-wide and sends a success local
 * broadcast.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.account.TokenCallback;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class AddAccountCallback implements TokenCallback {
    final AutoLoginHelper owner;
    final LoginListener listener;
    final Activity activity;

    AddAccountCallback(AutoLoginHelper owner, LoginListener listener, Activity activity) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onTokenMissing() {
        // Passing the activity lets AccountManager start the add-account screen itself.
        AccountManager.get(activity).addAccount(
                "com.letv", "AuthToken", null, null, activity, new AccountFutureCallback(owner, activity), null);
    }

    @Override
    public final void onTokenReceived(String token) {
        AppPreferences.getInstance().setSystemToken(token);
        AppPreferences.getInstance().setAutoLogin(true);
        AndroidApplication.instance.setUserToken(token);
        // 通过本地广播通知登录成功
        Intent intent = new Intent("com.letv.tvos.appstore.autologin.success");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
