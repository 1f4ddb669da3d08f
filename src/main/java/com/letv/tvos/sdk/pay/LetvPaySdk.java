/*
 * Implements the payment interface as a lazily created singleton with no state of its own, where
 * each method hands its arguments to one static PaySdk method and returns that method's result.
 * The names on the two sides do not line up one to one: the three purchase methods each reach a
 * different PaySdk entry, and the two history-order overloads reach two different queries. Callers
 * get the one instance from getInstance, and any ordering or threading rules are those of the
 * PaySdk methods it reaches.
 */
package com.letv.tvos.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.letv.tvos.paysdk.LetvOnCheckProductHasBuyListener;
import com.letv.tvos.paysdk.LetvOnCheckUnfinishedOrderListener;
import com.letv.tvos.paysdk.LetvOnGetHistoryOrderByOrderStatusListener;
import com.letv.tvos.paysdk.LetvOnGetProductWithBuyInfoListener;
import com.letv.tvos.paysdk.LetvOnPayListener;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.appmodule.paynew.model.PayParamsModel;

public class LetvPaySdk implements LetvPayInerface {
	/**
	 * The one shared instance, null until the first getInstance call creates it.
	 */
	private static LetvPaySdk mLetvPaySdk;

	private LetvPaySdk() {

	}

	/**
	 * Synchronized so that two threads arriving together cannot both see null and build separate
	 * instances; every later call returns the same object.
	 */
	public static synchronized LetvPaySdk getInstance() {
		if (mLetvPaySdk == null) {
			mLetvPaySdk = new LetvPaySdk();
		}
		return mLetvPaySdk;
	}

	/**
	 * Goes to PaySdk.startPayAsync, whereas pay uses startPay and buyVip uses startPayWithCheck.
	 */
	@Override
	public void buyLeCoin(Activity activity, PayParamsModel payDetailsModel,
			String userId, LetvOnPayListener payListener) {
		PaySdk.startPayAsync(activity, payDetailsModel, userId, payListener);
	}

	@Override
	public void buyVip(Activity activity, PayParamsModel payDetailsModel,
			String userid, LetvOnPayListener payListener) {
		PaySdk.startPayWithCheck(activity, payDetailsModel, userid, payListener);
	}

	@Override
	public void getProductWithUserInfo(Context context, String uid, String ep,
			String requestCode, LetvOnGetProductWithBuyInfoListener callback) {
		PaySdk.getProductWithBuyInfo(context, uid, ep, requestCode, callback);
	}

	/**
	 * The interface names this third argument ep; here it is masterId, and it is passed on in the
	 * same position.
	 */
	@Override
	public void checkProductHasBuy(Context context, String uid, String masterId,
			String requestCode, LetvOnCheckProductHasBuyListener callback) {
		PaySdk.checkProductHasBought(context, uid, masterId, requestCode,
				callback);
	}

	/**
	 * This Context overload looks up by orderId and status through queryHistoryOrder; the Activity
	 * overload below looks up by user id through queryOrderByStatus.
	 */
	@Override
	public void getHistoryOrderByOrderStatus(Context context, String orderId,
			String orderStatusNew, String requestCode,
			LetvOnGetHistoryOrderByOrderStatusListener callback) {
		PaySdk.queryHistoryOrder(context, orderId, orderStatusNew, requestCode,
				callback);

	}

	@Override
	public void getHistoryOrderByOrderStatus(Activity activity,
			String userId, String requestCode,
			LetvOnGetHistoryOrderByOrderStatusListener callback) {
		PaySdk.queryOrderByStatus(activity, userId, requestCode, callback);
	}


	@Override
	public void quit() {
		PaySdk.finishPayActivities();
	}

	@Override
	public String getUniqueId(Context context) {
		return PaySdk.getDeviceId(context);
	}

	/**
	 * Hands PaySdk the application context rather than the activity, so a null activity throws
	 * NullPointerException here before PaySdk is reached.
	 */
	@Override
	public void buyLeCoin(Activity activity) {
		PaySdk.openGameCenter(activity.getApplicationContext());
	}

	@Override
	public void pay(Activity activity, PayParamsModel payDetailsModel,
			String userid, LetvOnPayListener payListener) {

		PaySdk.startPay(activity, payDetailsModel, userid, payListener);

	}

	@Override
	public void checkUnFinishedOrder(Context context, String orderId,
			LetvOnCheckUnfinishedOrderListener callback) {
		PaySdk.checkUnfinishedOrder(context, orderId, callback);
	}

	@Override
	public void setIsDebug(boolean isDebug) {
		PaySdk.setDebugMode(isDebug);
	}

	/**
	 * Adding requestCode switches the call to checkUnfinishedOrderWithToken instead of
	 * checkUnfinishedOrder.
	 */
	@Override
	public void checkUnFinishedOrder(Context context, String orderId,
			String requestCode, LetvOnCheckUnfinishedOrderListener callback) {
		PaySdk.checkUnfinishedOrderWithToken(context, orderId, requestCode,
				callback);
	}

	@Override
	public void setIsGameCenterGamePay(boolean isGame) {
		PaySdk.setStvPay(isGame);
	}

}
