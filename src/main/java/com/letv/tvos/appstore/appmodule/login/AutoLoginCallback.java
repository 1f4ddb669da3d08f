/*
 * Token handler for the retry after an account was added: a received token is stored in
 * preferences and in the application, then announced with the same local broadcast action that
 * AddAccountCallback sends.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.account.TokenCallback;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class AutoLoginCallback implements TokenCallback {
    final AccountFutureCallback accountCallback;

    AutoLoginCallback(AccountFutureCallback accountCallback) {
        this.accountCallback = accountCallback;
    }

    /**
     * If the token is still missing after adding an account, nothing happens and no success
     * broadcast is sent.
     */
    @Override
    public final void onTokenMissing() {
    }

    @Override
    public final void onTokenReceived(String token) {
        AppPreferences.getInstance().setSystemToken(token);
        AndroidApplication.instance.setUserToken(token);
        AppPreferences.getInstance().setAutoLogin(true);

        // 通过本地广播通知登录成功
        Intent intent = new Intent("com.letv.tvos.appstore.autologin.success");
        LocalBroadcastManager.getInstance(accountCallback.activity)
                .sendBroadcast(intent);
    }
}
