/*
 * Drives the payment details screen that creates an order and then lets the user pay with a bound
 * fast-pay account, remove that binding, or switch to another pay method. Startup gets the payment
 * from PayActivity, checks it, confirms a stored user name and token (or opens the login screen),
 * then sends the create-order request. The server response is stored in productEntity, and that
 * object feeds the item clicks, the pay-confirm request and the result callback. Request
 * parameters are written to statically reached fields before each Api call, and the error dialog's
 * retry buttons resend requests with whatever values those fields still hold.
 */
package com.telledex.sdk.pay.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telledex.sdk.base.BaseFragment;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.pay.Constants;
import com.telledex.sdk.pay.LePay;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.appstore.LetvPayment;
import com.telledex.sdk.pay.entity.AccountCallback;
import com.telledex.sdk.pay.entity.CallbackIndex;
import com.telledex.sdk.pay.entity.CreateOrder;
import com.telledex.sdk.pay.entity.HttpError;
import com.telledex.sdk.pay.entity.OrderResult;
import com.telledex.sdk.pay.entity.ResultStatus;
import com.telledex.sdk.pay.network.base.Api;
import com.telledex.sdk.pay.network.base.ApiTask;
import com.telledex.sdk.pay.network.config.NetConfig;
import com.telledex.sdk.pay.network.config.p_createOrder;
import com.telledex.sdk.pay.network.config.p_payConfirm;
import com.telledex.sdk.pay.network.config.p_releaseBanding;
import com.telledex.sdk.pay.ui.activity.LoginActivity;
import com.telledex.sdk.pay.ui.activity.PayActivity;
import com.telledex.sdk.pay.ui.widget.PaySelectOtherView;
import com.telledex.sdk.pay.ui.widget.ProductMsgShowView;
import com.telledex.sdk.pay.utils.DialogUtil;
import com.telledex.sdk.pay.utils.Utils;

/**
 * 支付详情
 */
public class PaySelectFragment extends BaseFragment{
	/**
	 * Bottom list of pay methods; it is hidden until an order is created and its item clicks
	 * either switch fragments or toggle the pay type.
	 */
	private PaySelectOtherView paySelectOtherView;
	
	private ProductMsgShowView productMsgShowView;
	
	private LetvPayment payment;
	/** 记录buy初始传入过来的下标*/
	private long index;
	
	private TextView tvUnbind;
	
	private TextView tvBankName;
	
	private Dialog fastPayDialog;
	
	private TextView tvDelete;
	
	private TextView tvDeleteOther;
	/** 信息sharedpreference */
	private EasySharePreference sharePreference;
	/** 页面更改信息 */
	private boolean isChanged;
	
	/**
	 * Current loading dialog; each showLoadingDialog call replaces this reference, and
	 * hideLoadingDialog cancels only the dialog it holds now.
	 */
	private AlertDialog dialog;

	private Dialog errorDialog;

	private Dialog unbindDialog;
	
	/**
	 * Set to true once an order is created and false when creation fails; the error dialog's
	 * dismiss listener closes the flow only while this is false.
	 */
	private boolean flag;
	
	/**
	 * True when the created order reports a bound fast-pay account; in that state, tapping the
	 * first pay item shows a binding notice instead of switching.
	 */
	private boolean isAccessCardPay;
	
	/**
	 * After paySuccess this holds the order's sign number, and that is the value requestUnbindApi
	 * sends.
	 */
	private String signNo;
	
	private LinearLayout linear;
	
	/**
	 * Stays null until the first successful create-order response; item clicks, pay confirm and
	 * doCallback all read it.
	 */
	private CreateOrder productEntity;
	
	private String userName;
	
	/**
	 * Raised by a retry button so that the dismiss that follows does not end the flow; the dismiss
	 * listener clears it.
	 */
	private boolean isRetry;
	
	@Override
	public int getContentViewId() {
		return R.layout.fragment_pay_select;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		
	}

	@Override
	public void initViews() {
		productMsgShowView = (ProductMsgShowView)contentView.
				findViewById(R.id.view_product_msg_show);
		linear = (LinearLayout)contentView.
				findViewById(R.id.linear);
		tvBankName = (TextView)contentView.
				findViewById(R.id.tv_bank_name);
		tvDelete = (TextView)contentView.
				findViewById(R.id.tv_pay_select_title);
		tvDeleteOther = (TextView)contentView.
				findViewById(R.id.tv_pay_select_title_other);
		paySelectOtherView = (PaySelectOtherView)contentView.
				findViewById(R.id.pay_select_view);
		tvUnbind = (TextView)contentView.
				findViewById(R.id.tv_unbind_bank);
		// The list is shown and then hidden at once together with the rest of the content;
		// showLayout reveals everything only after an order is created.
		paySelectOtherView.show();
		hideLayout();
	}

	@Override
	public void initParams() {
		sharePreference = EasySharePreference.getInstance(getActivity());
		paySelectOtherView.requestFocuseByType();
		
		// Assumes the host activity is PayActivity; it supplies the payment to process and the
		// caller's index.
		PayActivity payActivity = (PayActivity)activity;
		payment = payActivity.getPayment();
		index = payActivity.getIndex();
		if (payment == null) {
			throw new NullPointerException(getResources().
					getString(R.string.payselectfragment_parameter_error));
		}

		// Parameters are checked and product and saler types are filled in only for a new payment;
		// a payment that already carries an order id skips that step.
		if (TextUtils.isEmpty(payment.getLetvOrderID())) {
			checkPaymentParams(payment);
		}
		confirmUserInfo();

	}
	/**
	 * 请求订单API
	 */
	private void requestPayApi() {
		showLoadingDialog();
		// The p_createOrder fields are reached statically, so their values stay between requests,
		// and a retry of case 0 sends them again unchanged.
		p_createOrder.username.setValue(sharePreference.
				getString("pay_user_name", ""));
		p_createOrder.tv_token
		                            .setValue(Constants.TV_TOKEN);
		// The decimal price string becomes whole cents by truncation; for example "12.5" gives
		// 12.5 * 100 = 1250, which is sent as "1250". A non-numeric price throws
		// NumberFormatException.
		float price = Float.parseFloat(payment.getPrice());
		int priceInt = (int) (price * 100);
		LogCat.e("fq_log", "priceInt :" + priceInt);
		p_createOrder.price.setValue(String.valueOf(priceInt));
		p_createOrder.productID
				.setValue(payment.getProductID());
		p_createOrder.productName.setValue(payment
				.getProductName());
		p_createOrder.salerType.setValue(payment.getSalerType());
		p_createOrder.productType.setValue(payment.getProductType());
		p_createOrder.packageName.setValue(payment.getPackageName());
		p_createOrder.versionCode.setValue(payment.getVersionCode());
		if (!TextUtils.isEmpty(payment.getLetvOrderID())) {
			p_createOrder.letvOrderID
					.setValue(payment.getLetvOrderID());
		} else {
			// The order id is set to null on purpose, so that an id from an earlier request is not
			// sent again with a new order.
			p_createOrder.letvOrderID.setValue(null);
		}
		try {
			p_createOrder.model.setValue(Utils
					.getModel(getActivity()));
			p_createOrder.ccode.setValue(Utils
					.getCpid(getActivity()));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, model and ccode keep whatever values an earlier request
			// left in them.
			e.printStackTrace();
		}
		// OnResultListener sends the response to paySuccess on success or to doError on failure.
		Api.createOrder(getActivity(),new OnResultListener());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reads the pay-type change flag back from the activity, so that the toggled state is
		// applied again when this fragment restarts.
		isChanged = ((PayActivity) getActivity()).isChanged;
		if (isChanged) {
			paySelectOtherView.changePayType();
		}
	}
	/** 重置其他支付方式的背景 */
	public void changeBackView() {
		// Resets the list background and clears the local flag; the copy held in PayActivity is
		// not changed here.
		paySelectOtherView.changeBack();
		isChanged = false;
	}

	/**
	 * 确认支付请求
	 */
	private void requestPayConfirmApi(){
		// 发送请求
		p_payConfirm.letvOrderID.setValue(productEntity.letvOrderID);
		// Needs productEntity to be set, so this is only valid after a create-order success.
		p_payConfirm.signNo.setValue(productEntity.signNo);
		p_payConfirm.tv_token.setValue(Constants.TV_TOKEN);
		p_payConfirm.username.setValue(sharePreference.
				getString("pay_user_name", ""));
		showLoadingDialog();
		Api.payConfirm(getActivity(), new OnPayFastResultStatus());
		
	}

	/**
	 * 解绑请求
	 */
	private void requestUnbindApi() {
		p_releaseBanding.tv_token.setValue(Constants.TV_TOKEN);
		p_releaseBanding.username.setValue(sharePreference.
				getString("pay_user_name", ""));
		// Sends the sign number that paySuccess stored at its end, not the mobile number or user
		// name shown in the label.
		p_releaseBanding.signNo.setValue(signNo);
		showLoadingDialog();
		Api.releaseBanding(getActivity(), new OnReleaseBindListener());
	}

	/**
	 * 确认用户信息，如果sharesPrefrence中没有用户信息，直接跳入登录界面
	 */
	private void confirmUserInfo() {
		userName = sharePreference.getString("pay_user_name",
				"");
		String pwd = sharePreference.getString("TV_STORE_PWD", null);
		// An empty user name or empty token leads to the login screen; when both are present, the
		// title is set and the order is requested.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(Constants.TV_TOKEN)) {
			forwardLoginPager();
		} else if (!TextUtils.isEmpty(Constants.TV_TOKEN) && !TextUtils.isEmpty(userName)){
			setTitleView();
			requestPayApi();
		} else if (!TextUtils.isEmpty(userName)
				&& !TextUtils.isEmpty(pwd)) {
			forwardLoginPager();
		}
	}
	/** 设置标题 */
	private void setTitleView() {
		((PayActivity) getActivity()).titleView.show(
				getResources()
						.getString(
								R.string.payselectfragment_pay), sharePreference
						.getString(
								"pay_nink_name", ""));
		LogCat.e("fq_log", "ninkname" + sharePreference.getString("pay_nink_name", ""));
	}

	/** 跳转到登录页 */
	private void forwardLoginPager() {
		Intent intent = new Intent(getActivity(),
				LoginActivity.class);
		// The request code is 100, but onActivityResult ignores the code and only checks the
		// stored credentials again.
		startActivityForResult(intent, 100);
	}

	/**
	 * 检查payment参数是否合法
	 * @param payment
	 */
	private void checkPaymentParams(LetvPayment payment) {
		// An empty price is rejected before anything else, because requestPayApi later parses it
		// as a float.
		if (TextUtils.isEmpty(payment.getPrice())) {
			throw new IllegalArgumentException(getResources().getString(R.string.payselectfragment_price_can_not_null));
		}
		String key = null;
		try {
			Bundle bundle = getActivity().getPackageManager()
					.getApplicationInfo(getActivity().getPackageName(),
							PackageManager.GET_META_DATA).metaData;
			// With no application meta-data, or no such key, key stays null and the third-party
			// branch below is used.
			if (bundle != null) {
				key = bundle.getString("tvos_sdk_appkey");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the manifest key equals this literal, a product id is required and the types are
		// set to "APP" and the store saler type; otherwise a product name is required and
		// "PRODUCT" and "THIRD_PARTY" are used.
		if ("YOUR_TVOS_SDK_APPKEY".equals(key)) {
			if (TextUtils.isEmpty(payment
					.getProductID())) {
				throw new IllegalArgumentException(getResources().
						getString(R.string.payselectfragment_appid_can_not_null));
			} else {
				payment
						.setProductType("APP");
				payment
						.setSalerType("LETV_STORE");
			}
		} else {
			if (TextUtils.isEmpty(payment
					.getProductName())) {
				throw new IllegalArgumentException(getResources().getString(R.string.payselectfragment_productname_can_not_null));
			} else {
				payment
						.setProductType("PRODUCT");
				payment
						.setSalerType("THIRD_PARTY");
			}
		}
	}

	@Override
	public void bindEvent() {
		tvUnbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is kept so OnUnbindClickListener can check it and
				// OnReleaseBindListener can dismiss it once the request finishes.
				unbindDialog = DialogUtil.showUnbindDialog(getActivity(), new OnUnbindClickListener());
			}
		});
		paySelectOtherView.setOnItemClickListener(new PaySelectOtherView.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Item 0 with a bound account only shows the binding notice; nothing is switched
				// and productEntity is not touched.
				if (position == 0 && isAccessCardPay) {
					DialogUtil.showBindingDialog(getActivity(),
							getResources()
									.getString(
											R.string.payselectfragment_binding_one_bank_card));
				} else {
					// Stores the list's current toggle state on the order before the choice is
					// made, so the next fragment receives it.
					productEntity.isChanged = paySelectOtherView
							.isChanged();
					// On the first tap of item 0 the pay type is toggled and the flag is mirrored
					// into PayActivity; a second tap, or any other position, switches to that
					// position's fragment with the order.
					if (position == 0
							&& !paySelectOtherView
									.isChanged()) {
						paySelectOtherView
								.changePayType();
						isChanged = true;
						((PayActivity) getActivity()).isChanged = true;
					} else {
						PayActivity activity = (PayActivity) getActivity();
						activity.switchFragment(position,
								productEntity, null);
					}
				}
			}

		});
		tvBankName.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Confirming the fast-pay dialog sends the pay-confirm request first and then
				// cancels the dialog.
				fastPayDialog = DialogUtil.showFasePayDialog(getActivity(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestPayConfirmApi();
						fastPayDialog.cancel();
					}
				});
			}
		});
	}
	
	/**
	 * Shows the fast-pay row with margins s_45 above the title and s_10 below the list;
	 * hidePayFastView uses s_90 and s_220 instead.
	 */
	public void showPayFastView(){
		linear.setVisibility(View.VISIBLE);
		tvDeleteOther.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelSize(
				R.dimen.s_45);
		tvDelete.setLayoutParams(params);
		LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramss.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.s_10);
		paySelectOtherView.setLayoutParams(paramss);
	}

	private void showLayout() {
		linear.setVisibility(View.VISIBLE);
		paySelectOtherView.setVisibility(View.VISIBLE);
		tvDelete.setVisibility(View.VISIBLE);
		tvDeleteOther.setVisibility(View.VISIBLE);
	}
	
	private void hideLayout() {
		linear.setVisibility(View.GONE);
		paySelectOtherView.setVisibility(View.GONE);
		tvDelete.setVisibility(View.GONE);
		tvDeleteOther.setVisibility(View.GONE);
	}
	
	public void hidePayFastView(){
		linear.setVisibility(View.GONE);
		tvDeleteOther.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelSize(
				R.dimen.s_90);
		tvDelete.setLayoutParams(params);
		LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramss.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.s_220);
		paySelectOtherView.setLayoutParams(paramss);
	}
	
	/**
	 * 创建订单成功
	 * 
	 * @param obj
	 */
	private void paySuccess(Object obj) {
		// Runs only while the fragment is attached with a non-null response; OnResultListener
		// checks both before calling.
		hideLoadingDialog();
		showLayout();
		productEntity = (CreateOrder) obj;
		// The response is filled in with local payment data, and the product type is wrapped in
		// brackets for display, for example "APP" becomes "(APP)".
		productEntity.price = payment.getPrice();
		productEntity.productName = payment.getProductName();
		productEntity.productType = "(" + payment.getProductType()
				+ ")";
		productEntity.createTime = Utils.getTimeFormat(productEntity.createTime);
		productEntity.index = index;
		productMsgShowView.show(productEntity);
		// Only the first order made under a caller index is recorded globally; later orders leave
		// the recorded id as it is while the flag stays true.
		if (index != -1 && !Constants.IS_ORDER_CURRENT) {
			Constants.IS_ORDER_CURRENT = true;
			Constants.OREDER_FROM_PAY = productEntity.letvOrderID;
		}
		flag = true;
		if (productEntity.userSign) {
			showPayFastView();
			isAccessCardPay = true;
			// The order of these steps matters. The label shows the mobile number, and then signNo
			// is replaced with the sign number that requestUnbindApi sends. With an empty mobile,
			// the label shows the user name.
			if (!TextUtils.isEmpty(productEntity.mobile)) {
				signNo = productEntity.mobile;
				sharePreference.save("TV_STORE_SIGNNO", productEntity.signNo);
			} else {
				signNo = userName;
			}
			tvBankName.setText(getResources().
					getString(R.string.payselectfragment_alipay_accounts) + signNo);
			// Must come after the label is set, so that the label keeps the display value while
			// the field ends up holding the sign number.
			signNo = productEntity.signNo;
		} else {
			isAccessCardPay = false;
			hidePayFastView();
		}
	}

	/** 处理创建订单失败 */
	private void doError(HttpError httpError) {
		// Skipped entirely when the fragment is detached, so no dialog is shown and flag keeps its
		// value.
		if (isAdded()) {
			hideLoadingDialog();
			flag = false;
			// Error codes map to retry actions: a null error or an unknown code gives 0 (create
			// order again), an invalid parameter gives 3 (log in again), and an already charged
			// order gives 4 (close).
			if (httpError == null) {
				String btnConfirm = getResources().
						getString(R.string.dialog_btn_retry);
				String reason = getResources().
						getString(R.string.payselectfragment_create_order_fail);
				showErrorDialog(reason, btnConfirm, 0);
			} else {
				String reason;
				String btnConfirm;
				if ("HTTP_PARAM_INVALID".equals(httpError.errorCode)) {
					reason = getResources().
							getString(R.string.payselectfragment_accounts_past_due);
					btnConfirm = getResources().
							getString(R.string.login);
					showErrorDialog(reason, btnConfirm, 3);
				} else if ("ORDER_HAS_CHARGED".equals(httpError.errorCode)) {
					reason = getResources().
							getString(R.string.payselectfragment_order_pay);
					btnConfirm = getResources().
							getString(R.string.ensure);
					showErrorDialog(reason, btnConfirm, 4);
				} else {
					btnConfirm = getResources().
							getString(R.string.dialog_btn_retry);
					reason = getResources().
							getString(R.string.payselectfragment_create_order_fail);
					showErrorDialog(reason, btnConfirm, 0);
				}
			}
		}
	}

	/**
	 * 显示错误对话框
	 * 
	 * @param reason
	 *            错误信息
	 * @param btnConfirm
	 *            confirm按钮
	 * @param temp
	 *            按钮的标志
	 */
	private void showErrorDialog(String reason, String btnConfirm, int temp) {
		if (isAdded()) {
			errorDialog = DialogUtil.showConfirmDialog(
					getActivity(), reason, btnConfirm, new RetryClickListener(
							temp), new OnExitClickListener());
			// The dismiss listener runs after every dismiss; when it was not a retry and no order
			// exists, the flow ends by broadcast if a caller index is set, or else by finishing
			// the activity.
			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (!isRetry) {
						if (!flag) {
							if (index != -1) {
								LogCat.e("fq_log", "errorDialog 清空资源");
								Intent intent = new Intent("com.letv.pay.broadcast");
								getActivity().sendBroadcast(intent);
							} else {
								getActivity().finish();
							}
						}
					} else {
						isRetry = false;
					}
				}});
		}
	}

	private class OnExitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Exit only acts on a dialog that is showing; it dismisses it and sends the close
			// broadcast.
			if (errorDialog != null
					&& errorDialog.isShowing()) {
				errorDialog.dismiss();
				Intent intent = new Intent("com.letv.pay.broadcast");
				getActivity().sendBroadcast(intent);
			}
		}
	}
	
	private class RetryClickListener implements View.OnClickListener {
		/** 重试的标志 */
		private int temp;
		/**
		 * @param temp
		 *            重试的标志 0：重试创建订单，1：重试解绑
		 */
		public RetryClickListener(int temp) {
			this.temp = temp;
		}
		@Override
		public void onClick(View v) {
			// Must be set before cancel, because the cancel fires the dismiss listener, and that
			// listener checks this flag.
			isRetry = true;
			if (errorDialog != null
					&& errorDialog.isShowing()) {
				errorDialog.cancel();
			}
			// Case 2 resends pay confirm, 3 opens login and 4 sends the close broadcast; 0 to 2
			// reuse the last parameter values, and any other value only closes the dialog.
			switch (temp) {
			case 0: // 创建订单
				showLoadingDialog();
				Api.createOrder(getActivity(),
						new OnResultListener());
				break;
			case 1: // 解绑
				showLoadingDialog();
				Api.releaseBanding(getActivity(), new OnReleaseBindListener());
				break;
			case 2:
				showLoadingDialog();
				Api.payConfirm(getActivity(), new OnPayFastResultStatus());
				break;
			case 3:
				forwardLoginPager();
				break;
			case 4:
				LogCat.e("fq_log", "清空资源");
				Intent intent = new Intent("com.letv.pay.broadcast");
				getActivity().sendBroadcast(intent);
				break;
			default:
				break;
			}
			errorDialog.cancel();
		}

	}
	/** 显示加载动画 */
	private void showLoadingDialog() {
		dialog = DialogUtil.showLoading(getActivity());
	}
	/** 隐藏加载动画 */
	private void hideLoadingDialog() {
		// Only a showing dialog is cancelled and cleared; a dialog that is not showing stays
		// referenced.
		if (dialog != null
				&& dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
	}
	/** 创建订单结果 */
	private class OnResultListener implements ApiTask.OnApiResult {
		@Override
		public void onSuccess(NetConfig.NetAction action, Object obj) {
			// Responses that arrive after the fragment is detached, or with an empty body, are
			// dropped, and the loading dialog stays open.
			if (isAdded() && obj != null) {
				paySuccess(obj);
			}
		}

		@Override
		public void onError(NetConfig.NetAction action, HttpError httpError) {
			doError(httpError);
		}
	}
	/** 解绑 */
	private class OnReleaseBindListener implements ApiTask.OnApiResult {
		@Override
		public void onSuccess(NetConfig.NetAction action, Object obj) {
			LogCat.e("log", "unbind onSuccess");
			if (isAdded()) {
				hideLoadingDialog();
				String result = String.valueOf(obj);
				// Only "1" hides the fast-pay rows and clears isAccessCardPay.
				if ("1".equals(result)) {
					hidePayFastView();
					isAccessCardPay = false;
				} 
				// The unbind dialog is closed in both outcomes; the error dialog is shown only
				// when the result is not "1".
				unbindDialog.dismiss();
				if (!"1".equals(result)) {
					errorDialog = DialogUtil.showErrorMsgDialog(getActivity(),
							getResources()
									.getString(
											R.string.payselectfragment_relieve_fail),
							new RetryClickListener(1),new OnExitClickListener());
				}
			}
		}

		@Override
		public void onError(NetConfig.NetAction action, HttpError httpError) {
			LogCat.e("log", "unbind onError");
			if (isAdded()) {
				hideLoadingDialog();
				unbindDialog.dismiss();
				// The error dialog set up here has no dismiss listener, so closing it leaves the
				// screen open; retry 1 sends the unbind request again.
				errorDialog = DialogUtil.showErrorMsgDialog(getActivity(),
						getResources()
								.getString(
										R.string.payselectfragment_relieve_fail),
						new RetryClickListener(1),new OnExitClickListener());
			}
		}
	}
	/** 点击解绑对话框的确认按钮 */
	private class OnUnbindClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The request is sent only after the unbind dialog has been created by a click on
			// tvUnbind.
			if (unbindDialog != null) {
				requestUnbindApi();
			} 
		}
	}

	private class OnPayFastResultStatus implements ApiTask.OnApiResult {
		@Override
		public void onSuccess(NetConfig.NetAction action, Object obj) {
			if (isAdded()) {
				hideLoadingDialog();
				String result = String.valueOf(obj);
				// An empty result string hides the loading dialog and does nothing more.
				if (!TextUtils.isEmpty(result)) {
					PayActivity activity = (PayActivity) getActivity();
					// "1" or "2" means success: fragment 4 gets a status with temp 0 and the
					// caller callback runs; "3" opens fragment 5 with the order; any other value
					// opens fragment 4 with a failure status.
					if ("1".equals(result) || "2".equals(result)) {
						ResultStatus resultStatus = new ResultStatus();
						resultStatus.temp = 0;
						resultStatus.appName = productEntity.productName;
						resultStatus.pay = productEntity.price;
						resultStatus.index = index;
						LogCat.e("log", "OnPayFastResultStatus onSuccess");
						activity.switchFragment(
								4,
								null, resultStatus);
						doCallback();
					} else if ("3".equals(result)) {
						activity.switchFragment(5,
								productEntity, null);
					} else {
						/* 支付失败 */
						ResultStatus resultStatus = new ResultStatus();
						resultStatus.temp = 1;// 1：失败
						resultStatus.reason = "";
						resultStatus.index = productEntity.index;
						LogCat.e("log", "OnPayFastResultStatus onSuccess");
						activity.switchFragment(
								4,
								productEntity, resultStatus);
					}
				}
			}
		}

		@Override
		public void onError(NetConfig.NetAction action, HttpError httpError) {
			LogCat.e("log", "OnPayFastResultStatus onError");
			if (isAdded()) {
				hideLoadingDialog();
				ResultStatus resultStatus = new ResultStatus();
				resultStatus.temp = 1;// 1：失败
				// A null error gives an empty reason, so fragment 4 still gets a failure status.
				resultStatus.reason = httpError == null ? "" : httpError.message;
				resultStatus.index = productEntity.index;
				PayActivity activity = (PayActivity) getActivity();
				activity.switchFragment(
						4,
						productEntity, resultStatus);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ends the flow by broadcast when the login left no user name or token; otherwise it sets
		// the title and creates the order.
		if (TextUtils.isEmpty(EasySharePreference.getInstance(
				getActivity()).getString("pay_user_name", null))
				|| TextUtils.isEmpty(Constants.TV_TOKEN)) {
			getActivity().sendBroadcast(new Intent("com.letv.pay.broadcast"));
		} else {
			setTitleView();
			requestPayApi();
		}
	}
	
	/** 支付成功回调 */
	private void doCallback() {
		// The pay index is checked before the account index; if both are -1, no callback runs.
		long indexPay = sharePreference.getLong("pay_come_in_temp", -1) ;
		long indexAccount = sharePreference.getLong("ACCOUNT_COME_IN_TEMP", -1);
		LePay.Callback callback;
		if (indexPay != -1) {
			// Callbacks are looked up by the stored index; a missing callback is skipped without
			// error.
			callback = CallbackIndex.getPayCallback(indexPay);
			OrderResult orderResult = new OrderResult();
			orderResult.letvOrderId = productEntity.letvOrderID;
			orderResult.orederCreateTime = productEntity.createTime;
			orderResult.isPayByLakala = false;
			if (callback != null) {
				callback.onResult(orderResult);
			}
		} else if (indexAccount != -1) { 
			// The account path builds an AccountCallback with the same order id and time, and
			// passes it to the query callback.
			callback = CallbackIndex.getQueryCallbacks(indexAccount);
			AccountCallback accountCallback = new AccountCallback();
			accountCallback.letvOrderId = productEntity.letvOrderID;
			accountCallback.orederCreateTime = productEntity.createTime;
			accountCallback.isPayByLakala = false;
			if (callback != null) {
				callback.onResult(accountCallback);
			}
		}
	}
}
