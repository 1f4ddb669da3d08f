package com.letv.tvos.appstore.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.letv.tvos.appstore.model.AppInfoModel;
import com.telledex.sdk.pay.LePay;

/**
 * Stand-in for the old version's pay entry (account.Pay), whose purchase goes through the pay
 * SDK's billing service, which is not part of this project. query opens the store's own user
 * center (balance, recharge and consume records); pay answers "unpaid": it says that payment is
 * not available and never calls the callback, so nothing paid is handed out.
 */
public class Pay {

	public static void query(Activity activity) {
		activity.startActivity(new Intent(activity, UsercenterActivity.class));
	}

	public static void pay(Activity activity, AppInfoModel model, LePay.Callback callback) {
		Toast.makeText(activity, "支付暂不可用", Toast.LENGTH_SHORT).show();
	}
}
