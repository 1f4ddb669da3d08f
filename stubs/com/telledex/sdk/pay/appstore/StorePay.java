package com.telledex.sdk.pay.appstore;

import android.app.Activity;

import com.telledex.sdk.pay.LePay;

/**
 * Stand-in for the pay SDK's sign-in (StorePay.login), whose login screen and account service are
 * not part of this project and are not rebuilt: nobody signs in through it, so it answers at once
 * "not signed in" (a null result), as a cancelled login would.
 */
public class StorePay {

	public static void login(Activity activity, LePay.Callback callback) {
		if (callback != null) {
			callback.onResult(null);
		}
	}
}
