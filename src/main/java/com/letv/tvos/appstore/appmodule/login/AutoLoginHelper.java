/*
 * Entry point for automatic login: it stores the listener and starts the token fetch chain through
 * AddAccountCallback.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.app.Activity;

import com.letv.tvos.appstore.application.account.AccountUtil;

/**
 * 自动登陆,非用户操作
 */
public final class AutoLoginHelper {
    LoginListener loginListener;

    public final void startAutoLogin(Activity activity, LoginListener listener) {
        loginListener = listener;
        AccountUtil.fetchToken(activity, new AddAccountCallback(this, listener, activity));
    }
}
