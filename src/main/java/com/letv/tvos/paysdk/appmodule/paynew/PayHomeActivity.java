/*
 * Entry screen of the payment flow. It receives the order, user name and goods type as intent
 * extras, shows a loading state and requests the recommended payments through HttpRequestManager,
 * using a PaymentRecommendCallback bound to this activity. The package-private fields and the
 * static helpers showPayHome and showError let code in this package fill in results and report
 * failures against the activity. showPayHome repacks the same three values into a Bundle for a
 * PayHomeFragment. The payment list and the recommend model are exposed through the PaymentView
 * getters. Pressing back always closes every pay activity through PaySdk.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dataeye.channel.tv.DCChannelAgent;
import com.letv.tvos.paysdk.AppConfig.ErrorInfo;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.network.HttpRequestManager;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.application.util.ToastUtil;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentRecommendModel;
import com.letv.tvos.paysdk.constant.HadesErrorEnum;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.List;

/**
 * 支付入口
 */
public class PayHomeActivity extends BaseActivity  implements View.OnFocusChangeListener, PaymentView{

	/**
	 * These extras use the same keys that onCreate reads back, and the order travels as a
	 * Serializable.
	 */
	public static void start2(Context context, LetvOrder order, String userName, String goodsType){
		Intent intent = new Intent(context, PayHomeActivity.class);
		intent.putExtra("key_letv_order", order);
		intent.putExtra("key_goods_type", goodsType);
		intent.putExtra("key_user_name", userName);
		context.startActivity(intent);
	}
	String goodsType;
	LetvOrder order;
	String userName;
	private List<PaymentModel> paymentModels;
	PaymentRecommendModel paymentRecommend;

	/**
	 * 装载支付首页内容
	 */
	static void showPayHome(PayHomeActivity activity) {
		// Uses the values the activity's own intent carried, so the fragment sees the same order,
		// goods type and user name under the same keys.
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_letv_order", activity.order);
		bundle.putString("key_goods_type", activity.goodsType);
		bundle.putString("key_user_name", activity.userName);
		PayHomeFragment payHomeFragment = new PayHomeFragment();
		payHomeFragment.setArguments(bundle);
		// replace removes any fragment already in fl_pay_home_container, so calling this again
		// swaps in a fresh PayHomeFragment.
		activity.getSupportFragmentManager().beginTransaction().replace(activity.getResources().getIdentifier("fl_pay_home_container", "id", activity.getPackageName()), payHomeFragment).commit();
	}

	/**
	 * 显示错误信息，优先使用错误码对应的提示
	 */
	static void showError(PayHomeActivity activity, String errorCode, String errorMessage) {
		// valueOf throws IllegalArgumentException for a code that has no enum constant, which
		// sends the flow to the catch branch.
		try {
			// For a known code, a non-empty enum message takes precedence over the server message.
			// In both cases the code is appended in parentheses.
			if (!TextUtils.isEmpty(HadesErrorEnum.valueOf(errorCode).getErrorMessage())) {
				ToastUtil.showToast(activity, "Error\uff1a" + HadesErrorEnum.valueOf(errorCode).getErrorMessage() + "(" + errorCode + ")");
			} else {
				ToastUtil.showToast(activity, "Error\uff1a" + errorMessage + "(" + errorCode + ")");
			}
		} catch (IllegalArgumentException e) {
			// For an unknown code, the server message is shown only when both the code and the
			// message are non-empty. Otherwise a fixed fallback text is shown.
			if (!TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMessage)) {
				ToastUtil.showToast(activity, "Error\uff1a" + errorMessage + "(" + errorCode + ")");
			} else {
				ToastUtil.showToast(activity, "Error\uff1a\u6570\u636e\u83b7\u53d6\u5931\u8d25");
			}
		}
	}

	/**
	 * 支付方式
	 */
	@Override
	public final void setPaymentModels(List<PaymentModel> paymentModels) {
		this.paymentModels = paymentModels;
	}

	/**
	 * 支付方式
	 */
	@Override
	public final List<PaymentModel> getPaymentModels() {
		return paymentModels;
	}

	/**
	 * 热卖支付方式
     */
	@Override
	public final PaymentRecommendModel getPaymentRecommend() {
		// Stays null unless code in this package assigns the package-private field.
		return paymentRecommend;
	}

	@Override
	public void onBackPressed() {
		// VIP goods leave without notifying the pay listener. Any other goods type first reports
		// STATE_CODE_USER_GIVEUP for the order, provided both the order and the listener exist.
		if ("goods_vip".equals(goodsType)) {
			super.onBackPressed();
		} else {
			if (order != null && PaySdk.getPayListener() != null) {
				PaySdk.getPayListener().onPayFailed(order, ErrorInfo.STATE_CODE_USER_GIVEUP.getErrorCode());
			}
			super.onBackPressed();
		}
		// Runs after either branch, so back from this screen always closes the rest of the pay
		// flow.
		PaySdk.finishPayActivities();
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_pay_home", "layout", getPackageName()));
		// 接收参数信息
		Intent intent = getIntent();
		order = (LetvOrder) intent.getSerializableExtra("key_letv_order");
		goodsType = intent.getStringExtra("key_goods_type");
		userName = intent.getStringExtra("key_user_name");

		// Loading is shown before the request starts, so its callback can take the loading state
		// down once a result arrives.
		showLoading();
		// 支付热卖数据接口
		IRequest<PaymentRecommendModel> paymentRecommendRequest = RequestMaker.getInstance().getPaymentRecommendRequest();
		PaymentRecommendCallback paymentRecommendCallback = new PaymentRecommendCallback(this);
		HttpRequestManager.getInstance().start(paymentRecommendRequest, paymentRecommendCallback);

		DeviceUtil.isNetDeviceAvailable(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		LetvEventAgent.onPause(this);
		DCChannelAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LetvEventAgent.onResume(this);
		DCChannelAgent.onResume(this);
	}
}
