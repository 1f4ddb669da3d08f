/*
 * Gets the saved token off the main thread, then has the server verify it and reports the outcome
 * through the onGetUserResult callback. onSuccess runs only after a verified login; a missing
 * token, a failed request or an unusable result all go to onError.
 */
package com.letv.tvos.appstore.account;

import android.content.Context;
import android.os.AsyncTask;

import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_VERIFYTOKEN;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.telledex.sdk.pay.model.LoginModel;

/**
 * 取本机保存的 token（系统帐号时会阻塞，故在后台取），交服务器验证；通过则保存用户信息
 */
public class verifyTokenTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private Account.onGetUserResult onResult;

	public verifyTokenTask(Context context, Account.onGetUserResult onResult) {
		this.context = context;
		this.onResult = onResult;
	}

	@Override
	protected String doInBackground(Void... params) {
		return Account.getAuthToken(context);
	}

	@Override
	protected void onPostExecute(String token) {
		// With no token there is nothing to verify, so onError runs without a network call.
		if (token == null) {
			onResult.onError();
			return;
		}
		// Must be set before Api.verifyToken runs, because the call itself is not given the token.
		P_VERIFYTOKEN.Token.setValue(token);
		Api.verifyToken(context, new ApiTask.OnApiResult() {

			@Override
			public void onSuccess(NetConfig.NetAction netAction, Object result) {
				// Success needs both a LoginModel and a non-null bean; anything else, null
				// included, counts as an error.
				if (result instanceof LoginModel && ((LoginModel) result).getBean() != null) {
					Account.saveUserInfo(context, (LoginModel) result);
					onResult.onSuccess();
				} else {
					onResult.onError();
				}
			}

			@Override
			public void onError(NetConfig.NetAction action, int code) {
				onResult.onError();
			}
		});
	}
}
