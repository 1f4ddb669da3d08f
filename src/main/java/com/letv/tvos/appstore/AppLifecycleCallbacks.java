/*
 * Keeps the application's login state in step with the device account each time an activity
 * starts; the other lifecycle events are ignored. A mismatch is acted on only for the cn-letv and
 * hk-letv channels, and only while auto-login is enabled.
 */
package com.letv.tvos.appstore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.account.AccountUtil;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final AndroidApplication app;

    AppLifecycleCallbacks(AndroidApplication app) {
        this.app = app;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // The returned instance is unused; the call only runs whatever setup getInstance does
        // before the static isAutoLogin read.
        AppPreferences.getInstance();
        if (AppPreferences.isAutoLogin()) {
            // The app state says logged in but the device holds no account, so the session is
            // dropped.
            if (app.loggedIn && !AccountUtil.hasAccount(activity)) {
                if ("cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)) ||
                        "hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))) {
                    app.logout();
                }
            }
            // Reverse mismatch: the device has an account but the app is logged out, so auto-login
            // is requested.
            if (!app.loggedIn && AccountUtil.hasAccount(activity)) {
                if ("cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)) ||
                        "hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))) {
                    app.requestAutoLogin();
                }
            }
        }
    }

}
