/*
 * Runs the Lakala merchant payment screen for one order passed in through the activity intent. On
 * start it reuses a Lakala bill number already stored in the local database for that order, or
 * requests a new one from the server and stores it. With a bill number in place, the user can
 * request an SMS to a validated phone number, which starts a 90-second resend countdown, and can
 * confirm completion. Completion reports the order to whichever callback index is saved in shared
 * preferences and sends a broadcast. Failures open an error dialog whose retry listener repeats
 * the request that failed.
 */
package com.telledex.sdk.pay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.tvos.appstore.base.Alert;
import com.telledex.sdk.base.BaseFragment;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.pay.Constants;
import com.telledex.sdk.pay.LePay;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.db.DBService;
import com.telledex.sdk.pay.entity.AccountCallback;
import com.telledex.sdk.pay.entity.CallbackIndex;
import com.telledex.sdk.pay.entity.CreateOrder;
import com.telledex.sdk.pay.entity.HttpError;
import com.telledex.sdk.pay.entity.LakalaNum;
import com.telledex.sdk.pay.entity.OrderResult;
import com.telledex.sdk.pay.network.base.Api;
import com.telledex.sdk.pay.network.base.ApiTask;
import com.telledex.sdk.pay.network.config.NetConfig;
import com.telledex.sdk.pay.network.config.p_payByLakala;
import com.telledex.sdk.pay.network.config.p_sendLakalaSMS;
import com.telledex.sdk.pay.ui.activity.PayByOtherActivity;
import com.telledex.sdk.pay.ui.widget.ProductMsgShowView;
import com.telledex.sdk.pay.utils.DialogUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拉卡拉商户支付
 * 
 */
public class PayByLakalaFragment extends BaseFragment {

	private ProductMsgShowView productMsgShowView;
	private TextView tvOrderId;
	private EditText etPhone;
	private Button btnSms, btnComplete, btnPre;
	private EasySharePreference share;
	private CreateOrder createOrder;
	private DBService dbService;
	private Timer timer;
	/**
	 * Written by the handler on the thread that created it and read by the timer thread, so it is
	 * volatile; it counts elapsed milliseconds of the 90000 ms countdown.
	 */
	private volatile int currentTime;
	/**
	 * Holds the bill number; the response code "0000" is the only state the other methods treat as
	 * a usable order.
	 */
	private LakalaNum lakalaNum;
	private Dialog dialog;
	/**
	 * Set by a retry click so that the error dialog's dismiss listener does not leave the screen
	 * when retry cancels it.
	 */
	private boolean isRetry;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_lakala;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The order arrives as a serializable intent extra; every later step reads createOrder
		// without a null check, so that extra must be present.
		createOrder = (CreateOrder) getActivity().getIntent().getSerializableExtra("INTENT_KEY_PAYACTIVITY_TO_PAYBYOTHERACTIVITY");
		share = EasySharePreference.getInstance(getActivity());
	}

	@Override
	public void initViews() {
		productMsgShowView = (ProductMsgShowView) contentView.findViewById(R.id.view_product_msg_show);
		tvOrderId = (TextView) contentView.findViewById(R.id.tv_lakala_order_id);
		btnSms = (Button) contentView.findViewById(R.id.btn_send_sms);
		btnComplete = (Button) contentView.findViewById(R.id.btn_pay_complete);
		btnPre = (Button) contentView.findViewById(R.id.btn_pay_pre);
		etPhone = (EditText) contentView.findViewById(R.id.et_phone_num);
		etPhone.requestFocus();
	}

	@Override
	public void initParams() {
		dbService = new DBService(getActivity());
		productMsgShowView.show(createOrder);
		((PayByOtherActivity) getActivity()).titileView.show(getString(R.string.activity_lakala), share.getString("pay_nink_name", null));
		// A stored bill number means the order was created earlier, so no new server request is
		// made for this order.
		String lakalaOrder = dbService.queryLetvOrderId(createOrder.letvOrderID);
		if (TextUtils.isEmpty(lakalaOrder)) {
			payByLakalaApi();
		} else {
			// Builds a local LakalaNum marked "0000" so the SMS and completion checks accept the
			// stored bill number as if the server had just returned it.
			lakalaNum = new LakalaNum();
			lakalaNum.lakala_bill_no = lakalaOrder;
			lakalaNum.response = "0000";
			tvOrderId.setText(lakalaOrder);
		}
	}

	private void payByLakalaApi() {
		// Shares one loading dialog with sendSMSApi, reusing it instead of creating a second one.
		if (dialog == null) {
			dialog = DialogUtil.showLoading(getActivity());
		} else {
			dialog.show();
		}
		// The request parameters are set on the p_payByLakala fields before the call;
		// Api.payByLakala is then made with those values set.
		p_payByLakala.username.setValue(share.getString("pay_user_name", null));
		p_payByLakala.tv_token.setValue(Constants.TV_TOKEN);
		p_payByLakala.letvOrderID.setValue(createOrder.letvOrderID);
		Api.payByLakala(getActivity(), new OnResultStatus());
	}

	@Override
	public void bindEvent() {
		btnComplete.setOnClickListener(new OnBtnClickListener());
		btnPre.setOnClickListener(new OnBtnClickListener());
		btnSms.setOnClickListener(new OnBtnClickListener());
	}

	/**
	 * 点击完成按钮
	 */
	Dialog confirmDialog;

	private void doFinish() {
		EasySharePreference sharePreference = EasySharePreference.getInstance(getActivity());
		// A value of -1 means no index was stored; when both are present the pay index wins.
		long indexPay = sharePreference.getLong("pay_come_in_temp", -1);
		long indexAccount = sharePreference.getLong("ACCOUNT_COME_IN_TEMP", -1);
		LePay.Callback callback;
		if (indexPay != -1) {
			callback = CallbackIndex.getPayCallback(indexPay);
			OrderResult orderResult = new OrderResult();
			orderResult.letvOrderId = createOrder.letvOrderID;
			orderResult.orederCreateTime = createOrder.createTime;
			orderResult.isPayByLakala = true;
			// With no registered callback the method returns before the broadcast, so the screen
			// is not closed in that case.
			if (callback == null) {
				return;
			}
			callback.onResult(orderResult);
		} else if (indexAccount != -1) {
			callback = CallbackIndex.getQueryCallbacks(indexAccount);
			AccountCallback accountCallback = new AccountCallback();
			accountCallback.letvOrderId = createOrder.letvOrderID;
			accountCallback.orederCreateTime = createOrder.createTime;
			accountCallback.isPayByLakala = true;
			if (callback == null) {
				return;
			}
			callback.onResult(accountCallback);
		}
		// Reached after a callback fires or when neither index is stored; sends the same broadcast
		// action as the exit button.
		Intent intent = new Intent("com.letv.pay.broadcast");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * 检验手机号码
	 */
	private boolean checkPhoneNum() {
		boolean ret = false;
		String phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.paybylakalafragment_import_phonenum));
		} else {
			// Accepts 11-digit numbers starting with 13x, 15x other than 154, or 180 and 185 to
			// 189; for example 13812345678 passes and 14712345678 is rejected.
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			Matcher m = p.matcher(phone);
			if (!m.matches()) {
				Alert.get(getActivity()).shortToast(getResources().getString(R.string.paybylakalafragment_import_correct_phonenum));
			} else {
				ret = true;
			}
		}

		return ret;
	}

	/*
	 * 发送短信接口
	 */
	private void sendSMSApi() {
		// An SMS needs a bill number, so without a "0000" order the user only gets a toast.
		if (lakalaNum == null || !"0000".equals(lakalaNum.response)) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.paybylakalafragment_gain_lacarra_order));
			return;
		}
		p_sendLakalaSMS.lakalaBill.setValue(lakalaNum.lakala_bill_no);
		p_sendLakalaSMS.mobile.setValue(etPhone.getText().toString());
		p_sendLakalaSMS.tv_token.setValue(Constants.TV_TOKEN);
		// Converts the price to an integer in hundredths, truncating: "12.5" becomes 1250. A
		// non-numeric price makes parseFloat throw NumberFormatException.
		String price = String.valueOf((int) (Float.parseFloat(createOrder.price) * 100));
		LogCat.e("fq_log", "price" + price);
		p_sendLakalaSMS.price.setValue(price);
		if (dialog == null) {
			dialog = DialogUtil.showLoading(getActivity());
		} else {
			dialog.show();
		}
		Api.sendLakalaSMS(getActivity(), new OnSendSmsResultStatus());
	}

	/**
	 * Starts a 90-second lockout of the SMS button, cancelling any earlier timer so only one
	 * countdown runs.
	 */
	private void resendSMS() {
		currentTime = 0;
		btnSms.setClickable(false);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Created on the calling thread so that button updates run on that thread's looper, not on
		// the timer thread.
		MyHandler myHandler = new MyHandler();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Stops the timer once the fragment is detached, so no more messages reach views
				// that are gone.
				if (!isAdded()) {
					timer.cancel();
					return;
				}
				LogCat.e("fq_log", "resendSMS");
				// Sends a tick while time remains; the handler advances currentTime, and the final
				// message re-enables the button before the timer is cancelled.
				if (currentTime < 90000) {
					Message message = new Message();
					message.arg1 = 1;
					LogCat.e("fq_log", "resendSMS-->>");
					myHandler.sendMessage(message);
				} else {
					LogCat.e("fq_log", "resendSMS--||");
					Message message = new Message();
					message.arg1 = 2;
					myHandler.sendMessage(message);
					timer.cancel();
				}
			}
		}, 0, 1000);
	}

	/**
	 * When a dialog reference already exists it is cleared and the method calls itself, so a fresh
	 * dialog with retry code 0, which repeats the order request, is built.
	 */
	private void showError(String errorMsg) {
		if (errorDialog == null) {
			errorDialog = DialogUtil.showErrorMsgDialog(getActivity(), errorMsg, new RetryClickListener(0), new OnExitClickListener());
			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Dismissal leaves the screen unless an order is already held or the dismissal
					// came from a retry click; in the retry case the flag is reset for the next
					// error.
					if ((lakalaNum != null && "0000".equals(lakalaNum.response)) || isRetry) {
						isRetry = false;
					} else {
						if (isAdded()) {
							PayByOtherActivity activity = (PayByOtherActivity) getActivity();
							activity.onBackPressed();
						}
					}
				}
			});
		} else {
			errorDialog = null;
			showError(errorMsg);
		}
	}

	/**
	 * Reassigned for every error shown, so it always refers to the most recent error dialog.
	 */
	private Dialog errorDialog;

	/**
	 * Closes both dialogs and sends the broadcast also used by doFinish.
	 */
	private class OnExitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (errorDialog != null) {
				errorDialog.cancel();
			}
			if (dialog != null) {
				dialog.cancel();
			}
			Intent intent = new Intent("com.letv.pay.broadcast");
			getActivity().sendBroadcast(intent);
		}
	}

	private class RetryClickListener implements View.OnClickListener {
		/**
		 * Selects what retry repeats: 0 re-requests the bill number, 1 resends the SMS, and any
		 * other value does nothing.
		 */
		private int temp;

		public RetryClickListener(int temp) {
			this.temp = temp;
		}

		@Override
		public void onClick(View v) {
			// Must be set before cancelling, because cancel fires the dismiss listener, which
			// reads this flag.
			isRetry = true;
			if (errorDialog != null && errorDialog.isShowing()) {
				errorDialog.cancel();
			}
			switch (temp) {
			case 0:
				payByLakalaApi();
				break;
			case 1:
				sendSMSApi();
				break;
			default:
				break;
			}
			errorDialog.cancel();
		}

	}

	private class OnResultStatus implements ApiTask.OnApiResult {

		@Override
		public void onSuccess(NetConfig.NetAction action, Object obj) {
			if (!isAdded()) {
				return;
			}
			if (dialog != null) {
				dialog.cancel();
			}
			if (obj == null) {
				showError(getResources().getString(R.string.paybylakalafragment_lacarra_order_error));
			} else if (obj instanceof LakalaNum) {
				// The result is stored even when its code is not "0000", so the SMS and completion
				// checks keep rejecting it.
				lakalaNum = (LakalaNum) obj;
				if ("0000".equals(lakalaNum.response)) {
					tvOrderId.setText(lakalaNum.lakala_bill_no);
					// Saves the order-to-bill mapping so that initParams reuses it next time; a
					// failed insert is only logged.
					if (!dbService.insertLakalaOrder(createOrder.letvOrderID, lakalaNum.lakala_bill_no)) {
						LogCat.e("fq_log", "数据库插入失败");
					}
				} else {
					showError(getResources().getString(R.string.paybylakalafragment_lacarra_order_error));
				}
			}
		}

		@Override
		public void onError(NetConfig.NetAction action, HttpError httpError) {
			if (!isAdded()) {
				return;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			showError(getResources().getString(R.string.paybylakalafragment_create_lacarra_order_error));
		}
	}

	private class OnSendSmsResultStatus implements ApiTask.OnApiResult {

		@Override
		public void onSuccess(NetConfig.NetAction action, Object obj) {
			if (!isAdded()) {
				return;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			// Unlike showError, these SMS error dialogs get no dismiss listener from this class,
			// and retry code 1 resends the SMS.
			if (obj == null) {
				errorDialog = DialogUtil.showErrorMsgDialog(getActivity(), getResources().getString(R.string.paybylakalafragment_msg_send_error),
						new RetryClickListener(1), new OnExitClickListener());
			} else if (obj instanceof String) {
				// The server reports success as the string "true"; only then does the countdown
				// start.
				if ("true".equals(obj)) {
					resendSMS();
					Alert.get(getActivity()).shortToast(getResources().getString(R.string.paybylakalafragment_msg_send_to_phone));
				} else {
					errorDialog = DialogUtil.showErrorMsgDialog(getActivity(), getResources().getString(R.string.paybylakalafragment_msg_send_error),
							new RetryClickListener(1), new OnExitClickListener());
				}
			}
		}

		@Override
		public void onError(NetConfig.NetAction action, HttpError httpError) {
			if (!isAdded()) {
				return;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			errorDialog = DialogUtil.showErrorMsgDialog(getActivity(), getResources().getString(R.string.paybylakalafragment_msg_send_error),
					new RetryClickListener(1), new OnExitClickListener());
		}
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 == 1) {
				// Shows seconds left: with currentTime 0 the label ends in 90, then 89 after the
				// first increment.
				btnSms.setText(new StringBuilder(getResources().getString(R.string.paybylakalafragment_again_send)).append(String.valueOf((90000 - currentTime) / 1000)).append("）").toString());
				currentTime += 1000;
			} else if (msg.arg1 == 2) {
				btnSms.setClickable(true);
				btnSms.setText(getResources().getString(R.string.paybylakalafragment_send_to_phone));
			}
		}
	}

	private class OnBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves all three buttons and tells them apart by view identity.
			if (v == btnComplete) {
				if (lakalaNum != null && "0000".equals(lakalaNum.response)) {
					// Completion is offered only for a "0000" order, and the callbacks run only
					// after the confirm dialog is accepted.
					confirmDialog = DialogUtil.showConfirmDialog(getActivity(), getResources().getString(R.string.paybylakalafragment_send_lacarra_order),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									doFinish();
									confirmDialog.cancel();
								}
							});
				} else {
					Alert.get(getActivity()).shortToast(getResources().getString(R.string.paybylakalafragment_gain_lacarra_order));
				}
			} else if (v == btnPre) {
				getActivity().onBackPressed();
			} else if (v == btnSms) {
				// Invalid or empty numbers stop here with a toast; sendSMSApi then also checks
				// that a bill number exists.
				if (checkPhoneNum()) {
					sendSMSApi();
				}
			}

		}
	}

}
