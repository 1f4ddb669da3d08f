/*
 * Handles the response to LoginActivity's third-party account login. On success it stores the
 * returned token for the application and in preferences, saves the account name, sends the
 * auto-login success local broadcast and closes the login screen. On failure it shows a message
 * chosen by error code. A network failure opens a retry dialog that repeats the login with the
 * same credentials.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.appmodule.login.model.ThrUserInfoModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class ThirdPartyLoginListener implements OnNetworkCompleteListener<ThrUserInfoModel> {
    final LoginActivity activity;
    final String account;
    /**
     * account and password are kept so ThirdPartyRetryCallback can reuse them.
     */
    final String password;

    ThirdPartyLoginListener(LoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<ThrUserInfoModel> request, String response) {
        ThrUserInfoModel model = (ThrUserInfoModel) request.getResponseObject().getResp();
        if (model != null) {
            if (model.success) {
                Toast.makeText(activity, activity.getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                AndroidApplication.instance.setUserToken(model.token);
                // The token is saved through set3pToken rather than setSystemToken, unlike the
                // automatic login path.
                AppPreferences.getInstance().set3pToken(model.token);
                AppPreferences.getInstance().setUserName(account);
                // This is the same action string that AutoLoginCallback and AddAccountCallback
                // send.
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("com.letv.tvos.appstore.autologin.success"));
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            } else {
                // 1037 reuses the registration error string; any code not listed shows the
                // server's message.
                if ("1037".equals(model.errorCode)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.register_errorcode_1037), Toast.LENGTH_SHORT).show();
                } else if ("1038".equals(model.errorCode)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.login_errorcode_1038), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The loading indicator is dismissed even when the model is null or the activity has just
        // been finished.
        activity.dismissLoading();

    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<ThrUserInfoModel> request, String error) {
        activity.dismissLoading();
        if (activity != null && !activity.isFinishing()) {
            ConfirmDialog2.create(activity, new ThirdPartyRetryCallback(this)).show();
        }
    }
}
