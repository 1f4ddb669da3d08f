/*
 * Coin payment screen. On creation it reads the order and options from its arguments, registers a
 * receiver for top-up success and requests the balance. Clicking pay opens a password dialog with
 * the order price, first fetching the price by SKU when the order has none. Confirming the
 * password places the order through SignedOrderListener. The static helpers show the balance,
 * error tips and the result dialog, and report the success event. The receiver and pending handler
 * messages are removed in onDestroyView.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataeye.channel.tv.DCEvent;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.activity.BaseFragment;
import com.letv.tvos.paysdk.application.network.HttpRequestManager;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.appmodule.pay.PaySucessOrFailureDialog;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductInfoModel;
import com.letv.tvos.paysdk.appmodule.pay.model.SignedOrderModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.UserLeCoinModel;
import com.letv.tvos.paysdk.constant.HadesErrorEnum;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 乐币支付: 显示乐币余额, 输入支付密码后下单并用乐币支付
 */
public final class LeCoinFragment extends BaseFragment implements PasswordConfirmListener {

	/**
	 * Filled from the arguments in onCreateView. userName defaults to unknown user and quickPay to
	 * false when their keys are absent.
	 */
	LetvOrder letvOrder;
	PaymentModel paymentModel;
	String userName;
	boolean quickPay;

	View payView;
	View focusTargetView;
	TextView balanceText;
	private PasswordDialog passwordDialog;
	private LecoinPaySuccessReceiver receiver;

	// what 1: 支付成功, 关闭支付页面
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any what other than 1 is ignored.
			if (msg.what == 1) {
				PaySdk.finishPayActivities();
			}
		}
	};

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout, id and string resources are resolved by name at runtime, so those names must
		// exist in the host package. A missing name yields 0 and the inflate or lookup fails.
		View view = inflater.inflate(getResources().getIdentifier("fragment_pay_lecoin", "layout", getActivity().getPackageName()), null);
		// getArguments must be non-null; the order and payment are null if they were not supplied.
		letvOrder = (LetvOrder) getArguments().getSerializable("key_letv_order");
		paymentModel = (PaymentModel) getArguments().getSerializable("key_payment_model");
		userName = getArguments().getString("key_user_name", "unknown user");
		quickPay = getArguments().getBoolean("key_quick_pay", false);
		balanceText = (TextView) view.findViewById(getResources().getIdentifier("tv_lecoin_balance", "id", getActivity().getPackageName()));
		TextView usernameText = (TextView) view.findViewById(getResources().getIdentifier("tv_lecoin_username", "id", getActivity().getPackageName()));
		// The username string resource is a format pattern that receives userName.
		usernameText.setText(String.format(getResources().getString(getResources().getIdentifier("letv_paysdk_username", "string", getActivity().getPackageName())), userName));
		payView = view.findViewById(getResources().getIdentifier("ll_lecoin_pay", "id", getActivity().getPackageName()));
		payView.setOnClickListener(this);
		// Looked up in the activity's view tree rather than this fragment's layout, so it is null
		// if the activity layout lacks that id.
		focusTargetView = getActivity().findViewById(getResources().getIdentifier("ll_lecoin_other_payment", "id", getActivity().getPackageName()));
		// 乐币充值成功后刷新余额
		receiver = new LecoinPaySuccessReceiver(this);
		IntentFilter filter = new IntentFilter("action.letv.pay.sdk.buy.lecoin.success");
		// On API 33 and above the exported flag is passed explicitly. RECEIVER_EXPORTED lets
		// broadcasts from other apps reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter);
		}
		// The order's username takes precedence; userName is used only when there is no order.
		updateLeCoinBalance(letvOrder == null ? userName : letvOrder.getUsername());
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView. Clearing receiver makes a repeated call do
		// nothing.
		if (receiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		// Drops a pending close message so pay activities are not finished after the view is gone.
		handler.removeMessages(1);
	}

	/**
	 * 查询乐币余额
	 */
	final void updateLeCoinBalance(String username) {
		// The balance result arrives through LeCoinBalanceCallback, which calls showBalance.
		IRequest<UserLeCoinModel> request = RequestMaker.getInstance().getUserConinRequest(username);
		HttpRequestManager.getInstance().start(request, new LeCoinBalanceCallback(this));
		DeviceUtil.isNetDeviceAvailable(getActivity());
	}

	static void showBalance(LeCoinFragment fragment, UserLeCoinModel model) {
		// Returns early when the fragment is detached or its view was never built.
		if (fragment.getActivity() == null || fragment.balanceText == null) {
			return;
		}
		// A missing model or entity shows a balance of 0 instead of failing.
		float balance = model != null && model.entity != null ? model.entity.tvCoin : 0f;
		fragment.balanceText.setText(String.format(fragment.getResources().getString(fragment.getResources().getIdentifier("letv_paysdk_lecoin_balance", "string", fragment.getActivity().getPackageName())), balance));
	}

	@Override
	public final void onClickEvent(View v) {
		// Without an order there is nothing to pay, so the click is ignored.
		if (letvOrder == null) {
			return;
		}
		// The price carried by the order is preferred; only a null or empty price triggers the
		// product lookup.
		if (!TextUtils.isEmpty(letvOrder.getPrice())) {
			showPasswordDialog(letvOrder.getPrice());
			return;
		}
		// 订单不带价格: 按 sku 查商品, 密码框显示它的价格
		showLoading();
		IRequest<ProductInfoModel> request = RequestMaker.getInstance().getProductInfoBySku(letvOrder.getSku(), String.valueOf(System.currentTimeMillis()));
		HttpRequestManager.getInstance().start(request, new OnNetworkCompleteListener<ProductInfoModel>() {
			@Override
			public void onNetworkCompleteSuccess(IRequest<ProductInfoModel> request, String result) {
				hideLoading();
				ProductInfoModel product = request.getResponseObject();
				// No dialog is shown if the fragment detached while the request ran or the
				// response holds no product.
				if (getActivity() != null && product != null) {
					showPasswordDialog(product.displayPrice);
				}
			}

			@Override
			public void onNetworkCompleteFailed(IRequest<ProductInfoModel> request, String result, int errorCode) {
				hideLoading();
				showToast("Error：数据获取失败");
			}
		});
		DeviceUtil.isNetDeviceAvailable(getActivity());
	}

	/**
	 * 支付密码框, 显示要付的金额
	 */
	private void showPasswordDialog(String amount) {
		// Each call creates a new dialog and replaces the reference, so only the latest one is
		// dismissed on confirm.
		passwordDialog = PasswordDialog.create(getActivity(), amount);
		passwordDialog.setListener(this);
		passwordDialog.show();
	}

	@Override
	public final void onPasswordConfirmed(String password) {
		if (passwordDialog != null) {
			passwordDialog.dismiss();
		}
		// 下单并用乐币支付
		letvOrder.setPassword(password);
		showLoading();
		IRequest<SignedOrderModel> request = RequestMaker.getInstance().getOrderInfoRequest(letvOrder);
		// SignedOrderListener receives the order creation result for this order.
		HttpRequestManager.getInstance().start(request, new SignedOrderListener(this, letvOrder));
		DeviceUtil.isNetDeviceAvailable(getActivity());
	}

	/**
	 * 显示错误信息，优先使用错误码对应的提示
	 */
	static void onFailureErrorShowTips(LeCoinFragment fragment, String code, String msg) {
		// Starts from the server message. Every HadesErrorEnum whose code matches and whose
		// message is non-empty replaces it, so the last match wins. A code with no enum entry
		// keeps msg, shown with the code in parentheses.
		String tips = msg;
		for (HadesErrorEnum error : HadesErrorEnum.values()) {
			if (error.getErrorCode().equals(code) && !TextUtils.isEmpty(error.getErrorMessage())) {
				tips = error.getErrorMessage();
			}
		}
		fragment.showToast("Error：" + tips + "(" + code + ")");
	}

	static void showPaySucessOrFailureDialog(LeCoinFragment fragment, PaySucessOrFailureDialog.PayType type) {
		// Shown only while attached. Being non-cancelable, the back key cannot dismiss it.
		if (fragment.getActivity() != null) {
			PaySucessOrFailureDialog dialog = new PaySucessOrFailureDialog();
			dialog.setCancelable(false);
			// Any exception from showing the dialog is logged and swallowed, and the dialog is
			// then not shown.
			try {
				dialog.showWithType(fragment.getActivity().getSupportFragmentManager(), "", type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void uploadSuccessLog(LeCoinFragment fragment, LetvOrder order, boolean quickPay) {
		if (fragment.getActivity() == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// An empty username is reported as a fixed placeholder account value.
		params.put("account", TextUtils.isEmpty(order.getUsername()) ? "LetvAccountIsNull" : order.getUsername());
		params.put("order_number", String.valueOf(order.getOrderNumber()));
		params.put("quick_pay", String.valueOf(quickPay));
		params.put("app_key", PaySdk.getAppKey());
		// The event id ends with the fragment's simple class name, for example
		// event_id_pay_success_LeCoinFragment. The same id and params go to both LetvEventAgent
		// and DCEvent.
		LetvEventAgent.onEvent(fragment.getActivity(), "event_id_pay_success_" + fragment.getClass().getSimpleName(), params);
		DCEvent.onEvent("event_id_pay_success_" + fragment.getClass().getSimpleName(), params);
	}
}
