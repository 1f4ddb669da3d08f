/*
 * Shows a payment QR code for a LetvOrder and watches for the payment to finish. onCreateView
 * reads the order, payment model and user from the arguments, binds the views, creates the handler
 * and requests the signed order. OrderInfoListener then fills the views, has QrCodeImageListener
 * draw the code with the payment icon as a logo, and starts a timer that checks the pay state
 * every 15 seconds, with a handler message 0 queued for two minutes later. The static helpers are
 * the entry points for those listener and task classes. The three dialog fields are checked
 * against each other so a quit, network error or pay status dialog does not open over another one.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataeye.channel.tv.DCEvent;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.activity.BaseFragment;
import com.letv.tvos.paysdk.application.network.HttpRequestManager;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.application.storage.prefs.SharedPrefsHelper;
import com.letv.tvos.paysdk.application.util.AppUtil;
import com.letv.tvos.paysdk.application.util.DateUtil;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.application.util.Logger;
import com.letv.tvos.paysdk.appmodule.PayViewCallback;
import com.letv.tvos.paysdk.appmodule.ReloadDialog;
import com.letv.tvos.paysdk.appmodule.pay.PaySucessOrFailureDialog;
import com.letv.tvos.paysdk.appmodule.pay.RetryOrPollDialog;
import com.letv.tvos.paysdk.appmodule.pay.model.CheckedOrdersStateModel;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.SignedOrderModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.statistics.LetvEventAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Fields are package-private so the listener, dialog callback and task classes in this package can
 * read and write them directly.
 */
@SuppressWarnings("deprecation")
public final class PayQrCodeFragment extends BaseFragment implements PayViewCallback {

	//parameters
	LetvOrder letvOrder;
	SignedOrderModel signedOrder;
	String goodsType;
	String userName;
	PaymentModel paymentModel;

	//UI elements
	TextView productAmountText;
	TextView usernameText;
	ImageView qrCodeImage;
	TextView promptText;
	ImageView cutlineImage;

	//handler
	private PayQrCodeHandler handler;

	//flag
	boolean destroyed; //true is destroyed

	//dialog
	QuitDialog reloadDialog;
	/**
	 * reloadDialog holds the quit dialog from showQuitDialog. The show methods test these fields
	 * so that only one of the three dialogs is up at a time.
	 */
	RetryOrPollDialog payStatusDialog;
	ReloadDialog netErrorDialog;

	//timer
	Timer timer;

	/**
	 * Comes from the key_quick_pay argument (false by default) and is handed to
	 * QuitDialogCallback.
	 */
	private boolean quickPay;//fast pay flag

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layouts and ids are looked up by name in the host package, and getIdentifier returns 0
		// when a name is missing there.
		View view = inflater.inflate(getResources().getIdentifier("fragment_pay_qrcode", "layout", getActivity().getPackageName()), null);
		//parameters initialization
		letvOrder = (LetvOrder)getArguments().getSerializable("key_letv_order");
		paymentModel = (PaymentModel)getArguments().getSerializable("key_payment_model");
		goodsType = getArguments().getString("key_goods_type", null);
		userName = getArguments().getString("key_user_name", "unknown user");
		quickPay = getArguments().getBoolean("key_quick_pay", false);
		//UI init.
		productAmountText = (TextView) view.findViewById(getResources().getIdentifier("tv_letvpay_productname_amount", "id", getActivity().getPackageName()));
		usernameText = (TextView) view.findViewById(getResources().getIdentifier("tv_letvpay_username", "id", getActivity().getPackageName()));
		qrCodeImage = (ImageView) view.findViewById(getResources().getIdentifier("iv_letvpay_qrcode", "id", getActivity().getPackageName()));
		promptText = (TextView) view.findViewById(getResources().getIdentifier("tv_letvpay_payment_prompt", "id", getActivity().getPackageName()));
		cutlineImage = (ImageView) view.findViewById(getResources().getIdentifier("iv_letvpay_payment_cutline", "id", getActivity().getPackageName()));
		//handler
		handler = new PayQrCodeHandler(this);
		//order info
		loadOrderInfo(letvOrder);
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (timer != null) {
			// Cancelling the timer stops PayStateCheckTask. Removing messages 0, 1 and 2 drops
			// pending delayed work, such as the two-minute message 0, once the views are gone.
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler.removeMessages(0);
		}
	}

	@Override
	public final void onClickEvent(View v) {

	}

	@Override
	public final void showQuitDialog() {
		boolean quickPay = this.quickPay;
		if (getActivity() == null) {
			Logger.e("PayQrCodeFagment", "getActivity为null");
		} else if ((netErrorDialog == null || !netErrorDialog.isShowing()) && (payStatusDialog == null || !payStatusDialog.isVisible())) {
			reloadDialog = QuitDialog.create(getActivity());
			reloadDialog.setListener(new QuitDialogCallback(this, quickPay));
			try {
				reloadDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Send delay message .
	 *
	 * @param order
	 * @param what
	 * @param delayMills
	 */
	final void sendDelayedMessage(LetvOrder order, int what, int delayMills) {
		// The order rides in msg.obj for the handler. If handler is still null (before
		// onCreateView) the message is dropped.
		Message msg = new Message();
		msg.what = what;
		msg.obj = order;
		if (handler != null) {
			handler.sendMessageDelayed(msg, delayMills);
		}
	}

	private void loadOrderInfo(LetvOrder order) {
		// A null order only logs. No loading view is shown and no request is sent.
		if (order == null) {
			Logger.e("PayQrCodeFagment", "getOrderInfo----订单参数不能为null");
		} else {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).showLoading();
			}
			IRequest<SignedOrderModel> orderInfoRequest = RequestMaker.getInstance().getOrderInfoRequest(order);
			// The listener keeps the order so it can pass it to the reload dialog or start polling
			// with it.
			OrderInfoListener listener = new OrderInfoListener(this, order);
			HttpRequestManager.getInstance().start(orderInfoRequest, listener);
			DeviceUtil.isNetDeviceAvailable(getActivity());
		}
	}

	/**
	 * Static entry point used by the retry listeners to request the order info again.
	 */
	static void reloadOrderInfo(PayQrCodeFragment fragment, LetvOrder order) {
		fragment.loadOrderInfo(order);
	}

	/**
	 * Polls the pay state every 15 seconds and sends message 0 after two minutes.
	 */
	final void startPayStateCheck(LetvOrder order) {
		timer = new Timer();
		// The first check runs at once and the rest follow every 15000 ms, so by the time message
		// 0 fires at 120000 ms about eight checks have run (0, 15, ... 105 s).
		timer.schedule(new PayStateCheckTask(this, order), 0L, 15000L);
		sendDelayedMessage(order, 0, 120000);
	}

	static void clearTimer(PayQrCodeFragment fragment, Timer timer) {
		fragment.timer = null;
	}

	// the delay is always 3 seconds
	static void sendPayStateMessage(PayQrCodeFragment fragment, LetvOrder order, int what, int extra) {
		fragment.sendDelayedMessage(order, what, 3000);
	}

	static void showReloadDialog(PayQrCodeFragment fragment, IRequest<?> request, int errorCode, LetvOrder order, PaymentModel model) {
		// Does nothing if the quit dialog or the pay status dialog is showing.
		if (fragment.getActivity() == null) {
			Logger.e("PayQrCodeFagment", "showReloadDialog----context不能为null");
		} else if ((fragment.reloadDialog == null || !fragment.reloadDialog.isShowing()) && (fragment.payStatusDialog == null || !fragment.payStatusDialog.isVisible())) {
			//network exception or http code 500 gets the plain reload dialog, other errors show their description
			if (!request.getNetException() && request.getHttpCode() != 500) {
				// Here there was no network exception and the code was not 500 (for example a
				// 404), so the dialog shows the error description, cannot be cancelled, and its
				// retry listener also receives errorCode.
				fragment.netErrorDialog = new ReloadDialog(fragment.getActivity(), new HttpErrorReloadListener(fragment, order, errorCode), AppUtil.getNetDetailErrorDescription(errorCode));
				fragment.netErrorDialog.setCancelable(false);
			} else {
				// This dialog can be cancelled, and NetErrorDialogCallback handles the cancel.
				fragment.netErrorDialog = new ReloadDialog(fragment.getActivity(), new NetErrorReloadListener(fragment, order));
				fragment.netErrorDialog.setOnCancelListener(new NetErrorDialogCallback(fragment));
			}
			try {
				fragment.netErrorDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void showPaySucessOrFailureDialog(PayQrCodeFragment fragment, PaySucessOrFailureDialog.PayType type) {
		if (fragment.getActivity() == null) {
			Logger.e("PayQrCodeFagment", "showPaySucessOrFailureDialog----context不能为null");
		} else {
			// The dialog cannot be cancelled and is shown through the activity's support fragment
			// manager. A failure to show is printed, not thrown.
			PaySucessOrFailureDialog dialog = new PaySucessOrFailureDialog();
			dialog.setCancelable(false);
			try {
				dialog.showWithType(fragment.getActivity().getSupportFragmentManager(), "", type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void showPayStatusDialog(PayQrCodeFragment fragment, LetvOrder order) {
		// && binds tighter than ||. If the quit dialog or the network error dialog is up, polling
		// restarts instead of stacking another dialog.
		if (fragment.reloadDialog != null && fragment.reloadDialog.isShowing() || fragment.netErrorDialog != null && fragment.netErrorDialog.isShowing()) {
			fragment.startPayStateCheck(order);
		} else {
			fragment.payStatusDialog = new RetryOrPollDialog();
			fragment.payStatusDialog.setCancelable(false);
			fragment.payStatusDialog.show(fragment.getActivity().getSupportFragmentManager(), "", new PayStatusDialogListener(fragment, order));
		}
	}

	static void checkPayState(PayQrCodeFragment fragment, LetvOrder order, SignedOrderModel signedOrder, boolean manualCheck) {
		if (order == null) {
			Logger.e("PayQrCodeFagment", "checkPayState----本地订单信息不能为null");
		} else if (signedOrder == null) {
			Logger.e("PayQrCodeFagment", "checkPayState----服务器返回订单信息不能为null");
		} else {
			List<String> orderNumbers = new ArrayList<String>();
			// Only the signed order's number is checked, as a one-element list.
			orderNumbers.add(signedOrder.orderNumber);
			//third party users are checked with the app key
			IRequest<CheckedOrdersStateModel> request = RequestMaker.getInstance().checkPayStateRequestNew(orderNumbers, order.getUsername(), order.getAccessToken(), order.getMaster().equalsIgnoreCase("3rdUser") ? PaySdk.getAppKey() : order.getMaster());
			// manualCheck travels both as the request tag and in the listener, so the result
			// handling can tell a user-started check from a timer check.
			request.setTag(manualCheck);
			PayStateCheckListener listener = new PayStateCheckListener(fragment, signedOrder, order, manualCheck);
			HttpRequestManager.getInstance().start(request, listener);
			DeviceUtil.isNetDeviceAvailable(fragment.getActivity());
		}
	}

	static void savePaySuccessPayment(PayQrCodeFragment fragment, LetvOrder order, PaymentModel model) {
		if (order == null) {
			Logger.e("PayQrCodeFagment", "savePaySuccessPayment----本地订单信息不能为null");
		} else if (fragment.getActivity() == null) {
			Logger.e("PayQrCodeFagment", "savePaySuccessPayment----context不能为null");
		} else {
			SharedPrefsHelper.getInstance(fragment.getActivity());
			// The model is stored under the order's username, so each account keeps its own last
			// successful payment.
			SharedPrefsHelper.savePaymentModel(order.getUsername(), model);
		}
	}

	static void updateDataToView(PayQrCodeFragment fragment, PaymentModel model, SignedOrderModel signedOrder, String userName) {
		if (signedOrder == null) {
			Logger.e("PayQrCodeFagment", "updateDataToView----服务器订单信息不能为null");
		} else if (fragment.getActivity() == null) {
			Logger.e("PayQrCodeFagment", "updateDataToView----context不能为null");
		} else {
			// The format takes market name, application label and total amount in that order. If
			// the package lookup fails, the unformatted resource text is shown.
			String amountText = fragment.getResources().getString(fragment.getResources().getIdentifier("letv_paysdk_produnct_amount", "string", fragment.getActivity().getPackageName()));
			String usernameFormat = fragment.getResources().getString(fragment.getResources().getIdentifier("letv_paysdk_username", "string", fragment.getActivity().getPackageName()));
			PackageManager packageManager = fragment.getActivity().getPackageManager();
			if (packageManager != null) {
				try {
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(fragment.getActivity().getPackageName(), 0);
					if (applicationInfo != null) {
						// getApplicationLabel returns a CharSequence, and the cast assumes it is a
						// String.
						String applicationLabel = (String) packageManager.getApplicationLabel(applicationInfo);
						amountText = String.format(amountText, signedOrder.marketName, applicationLabel, Float.valueOf(signedOrder.totalAmount));
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			fragment.productAmountText.setText(amountText);
			// VIP goods show the protocol tips in the username slot in place of the formatted
			// username.
			if ("goods_vip".equals(fragment.goodsType)) {
				String protocolTips = fragment.getResources().getString(fragment.getResources().getIdentifier("letv_paysdk_vip_protocol_tips", "string", fragment.getActivity().getPackageName()));
				fragment.usernameText.setText(protocolTips);
			} else {
				fragment.usernameText.setText(String.format(usernameFormat, userName));
			}
			// A missing model or an empty prompt shows "unknown payment". A missing cutline passes
			// a null URI to ImageLoader.
			fragment.promptText.setText(model != null && !TextUtils.isEmpty(model.prompt) ? model.prompt : "unknown payment");
			ImageLoader.getInstance().displayImage(model != null && !TextUtils.isEmpty(model.cutlineUrl) ? model.cutlineUrl : null, fragment.cutlineImage);
		}
	}

	static void createPayQrCode(PayQrCodeFragment fragment, PaymentModel model, String qrCode) {
		// An empty QR link only logs, and no image is produced.
		if (TextUtils.isEmpty(qrCode)) {
			Logger.e("PayQrCodeFagment", "createPayQrCode----二维码链接地址不能为null");
		} else if (fragment.getActivity() == null) {
			Logger.e("PayQrCodeFagment", "createPayQrCode----context不能为null");
		} else {
			//the payment icon is drawn as logo in the middle of the qr code
			ImageLoader.getInstance().loadImage(model.iconUrl, new QrCodeImageListener(fragment, qrCode));
			Logger.i("PayQrCodeFagment", "createPayQrCode----创建二维码成功");
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (handler != null) {
			// Paired with flushPending in onResume.
			handler.pause();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (handler != null) {
			handler.flushPending();
		}
		//Letv account
		LetvOrder order = (LetvOrder)getArguments().getSerializable("key_letv_order");
		//payment type
		PaymentModel paymentModel = this.paymentModel;
		if (getActivity() != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", (order == null || TextUtils.isEmpty(order.getUsername())) ? "LetvAccountIsNull" : order.getUsername());
			params.put("wifi_mac", DeviceUtil.getMacAddress(getActivity()));
			params.put("wire_mac", DeviceUtil.getEth0MacAddress(getActivity()));
			params.put("open_time", DateUtil.getStringDateFromMilliseconds(System.currentTimeMillis()));
			params.put("app_key", PaySdk.getAppKey());
			//package name and application info
			PackageManager packageManager = getActivity().getPackageManager();
			if (packageManager != null) {
				try {
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), 0);
					if (applicationInfo != null) {
						params.put("app_name", (String) packageManager.getApplicationLabel(applicationInfo));
						params.put("app_package_name", applicationInfo.packageName);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			//payment type
			if (paymentModel == null) {
				params.put("pay_name", "UnknownPayName");
			} else {
				params.put("pay_name", TextUtils.isEmpty(paymentModel.name) ? "UnknownPayName" : paymentModel.name);
			}
			// The same parameters go to both analytics agents, and the event name is the class's
			// simple name.
			LetvEventAgent.onEvent(getActivity(), this.getClass().getSimpleName(), params);
			DCEvent.onEvent(this.getClass().getSimpleName(), params);
		}
	}
}
