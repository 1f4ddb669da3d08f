/*
 * Second stage of automatic login: once AccountManager's add-account flow ends, it asks
 * AccountUtil for the token again and hands the outcome to AutoLoginCallback.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;

import com.letv.tvos.appstore.application.account.AccountUtil;

final class AccountFutureCallback implements AccountManagerCallback<Bundle> {
    final AutoLoginHelper owner;
    final Activity activity;

    AccountFutureCallback(AutoLoginHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> future) {
        // The future's result is not read; the token is fetched afresh instead.
        AccountUtil.fetchToken(activity, new AutoLoginCallback(this));
    }
}
