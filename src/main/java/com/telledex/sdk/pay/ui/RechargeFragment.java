/*
 * Collects a recharge card number, rejects it if it is empty or contains a special character, and
 * submits it with the stored user name and Constants.TV_TOKEN through Api.recharge.
 * OnRechargeStatus receives the answer, and RechargeActivity then gets a ResultStatus with temp 3
 * on success or temp 4 on failure. On success the entity is also passed to the LePay.Callback that
 * CallbackIndex holds for the activity's index. When no user name or token is stored, the login
 * screen opens, and onActivityResult rereads the stored name to refresh the title or broadcast a
 * return. The host must be a RechargeActivity, because getActivity() is cast to it.
 */
package com.telledex.sdk.pay.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telledex.sdk.base.BaseFragment;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.pay.Constants;
import com.telledex.sdk.pay.LePay;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.entity.CallbackIndex;
import com.telledex.sdk.pay.entity.HttpError;
import com.telledex.sdk.pay.entity.Recharge;
import com.telledex.sdk.pay.entity.ResultStatus;
import com.telledex.sdk.pay.network.base.Api;
import com.telledex.sdk.pay.network.base.ApiTask;
import com.telledex.sdk.pay.network.config.NetConfig;
import com.telledex.sdk.pay.network.config.p_recharge;
import com.telledex.sdk.pay.ui.activity.LoginActivity;
import com.telledex.sdk.pay.ui.activity.RechargeActivity;
import com.telledex.sdk.pay.utils.DialogUtil;
import com.telledex.sdk.pay.utils.KeyboardUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargeFragment extends BaseFragment {

	// view
	private EditText etRechareNum;
	private Button btnConfirm;
	/**
	 * Created on the first request and reused after that; showErrorMsg and onSuccess cancel it, so
	 * they rely on a request having shown it.
	 */
	private AlertDialog dialog;
	// data
	private String userName;
	// 账户余额
	private int balance;
	/**
	 * Assigned in initParams and read by confirmUserInfo, setTitleView and onActivityResult for
	 * the keys "pay_user_name" and "pay_nink_name".
	 */
	private EasySharePreference share;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_recharge;
	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void initViews() {
		etRechareNum = (EditText) contentView.findViewById(R.id.et_recharge_num);
		btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
		// Posting defers the focus request until the view has been attached.
		etRechareNum.post(new Runnable() {

			@Override
			public void run() {
				etRechareNum.requestFocus();
			}
		});
		etRechareNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes an Enter that arrives as an editor action; the submit itself happens in
				// the key listener below.
				boolean returnValue = false;
				// IME actions may arrive without a key event
				if (event == null) {
					return returnValue;
				}
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_ENTER:
						returnValue = true;
						break;
				}
				return returnValue;
			}
		});
		etRechareNum.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean returnValue = false;
				// Enter is consumed on both down and up, but only the down event hides the
				// keyboard and submits, so one press sends one request.
				switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							KeyboardUtil.hideIME(getActivity());
							checkAndRequestCharge();
						}
						returnValue = true;
						break;
				}
				return returnValue;
			}
		});
	}

	@Override
	public void initParams() {

		// A missing extra yields 0, which a later failure page would show as the balance.
		balance = getActivity().getIntent().getIntExtra("INTENT_DATE_RECHARGE_BALANCE", 0);
		share = EasySharePreference.getInstance(getActivity());
		confirmUserInfo();
	}

	private void confirmUserInfo() {

		userName = share.getString("pay_user_name", "");
		// An empty stored name or an empty token sends the user to login with request code 100.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(Constants.TV_TOKEN)) {
			forwardLoginPager();
		} else {
			setTitleView();
		}
	}

	private void requestChargeApi() {

		// Parameters are static fields of p_recharge set just before the call; after trimming,
		// newlines are removed, so " 12\n34 " is sent as "1234".
		p_recharge.cardNumber.setValue(etRechareNum.getText().toString().trim().replace("\n", ""));
		p_recharge.tokenType.setValue("");
		p_recharge.tv_token.setValue(Constants.TV_TOKEN);
		p_recharge.username.setValue(userName);
		// The dialog and the request are both skipped if the fragment is detached or the activity
		// is finishing.
		if (isAdded() && !getActivity().isFinishing()) {
			if (dialog == null) {
				dialog = DialogUtil.showLoading(getActivity());
			} else {
				dialog.show();
			}
			Api.recharge(getActivity(), new OnRechargeStatus());
		}
	}

	private void setTitleView() {
		String ninkName = share.getString("pay_nink_name", null);
		LogCat.e("fq_log", "ninkname" + ninkName);
		((RechargeActivity) getActivity()).titileView.show(getString(R.string.activity_recharge), ninkName);
	}

	private void forwardLoginPager() {
		Intent intents = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(intents, 100);
	}

	@Override
	public void bindEvent() {
		btnConfirm.setOnClickListener(new OnRechargeListener());
	}

	private void showSuccessMsg(Object result) {

		Recharge entity = (Recharge) result;
		RechargeActivity activity = (RechargeActivity) getActivity();
		ResultStatus resultStatus = new ResultStatus();
		// temp 3 selects the success page; the recharged amount fills both pay and chargeLedian.
		resultStatus.temp = 3;

		resultStatus.balance = entity.balance;
		resultStatus.pay = entity.chargeLedian;
		resultStatus.username = EasySharePreference.getInstance(getActivity()).getString("pay_nink_name", null);
		resultStatus.chargeLedian = entity.chargeLedian;
		resultStatus.index = activity.index;

		activity.switchFragment(resultStatus);
		
		// With no callback registered for this index, only the result page is updated.
		LePay.Callback callback = CallbackIndex.getRechargeCallback(activity.index);
		entity.temp = 1000;
		if (callback != null) {
			callback.onResult(entity);
		}
	}

	private void showErrorMsg(HttpError httpError) {
		if (isAdded() && !getActivity().isFinishing()) {
			dialog.cancel();
			RechargeActivity activity = (RechargeActivity) getActivity();
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.temp = 4;
			// 请求余额失败后，传入之前页面获得的余额，不去请求
			resultStatus.balance = new StringBuilder(String.valueOf(balance)).toString();

			// 1004 时显示服务端返回的错误信息
			if ("1004".equals(httpError.errorCode)) {
				// Only error code 1004 shows the server message; other codes, including the local
				// "10000", leave reason unset.
				resultStatus.reason = httpError.message;
			}

			resultStatus.index = activity.index;
			activity.switchFragment(resultStatus);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The outcome depends on whether a name is now stored, not on resultCode.
		userName = share.getString("pay_user_name", "");
		if (TextUtils.isEmpty(userName)) {
			// 返回用户主页面
			if (isAdded())
				getActivity().sendBroadcast(new Intent("com.letv.pay.broadcast"));
		} else {
			String ninkName = share.getString("pay_nink_name", null);
			((RechargeActivity) getActivity()).titileView.show(getString(R.string.activity_recharge), ninkName);
		}

	};

	private void checkAndRequestCharge() {
		String cardNum = etRechareNum.getText().toString().trim();
		// 校验充值卡号中是否含有特殊字符
		if (!TextUtils.isEmpty(cardNum)) {
			// find() rejects the number if any single character of the class appears anywhere, so
			// "AB#12" only gets a toast and no request.
			String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）—— +|{}【】‘；：”“’。，、？]"; // 表示特殊字符
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(cardNum);
			boolean isMatch = matcher.find();
			if (isMatch) {
				Toast.makeText(getActivity(), getResources().getString(R.string.payselectfragment_import_correct_recharge_code), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
		if (!TextUtils.isEmpty(cardNum)) {
			// This local copy only serves the emptiness check; requestChargeApi reads the field
			// again itself.
			cardNum = cardNum.replace("\n", "");
		}
		LogCat.e("fq_log", "cardNum length:" + cardNum.length());
		// Input made only of spaces is empty after trimming and gets the hint toast.
		if (TextUtils.isEmpty(cardNum)) {
			DialogUtil.showShortToast(getActivity(), getString(R.string.hint_card_number));
		} else {
			requestChargeApi();
		}
	}

	private class OnRechargeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			checkAndRequestCharge();
		}

	}

	/**
	 * Both callbacks do nothing once the fragment is detached.
	 */
	private class OnRechargeStatus implements ApiTask.OnApiResult {

		@Override
		public void onSuccess(NetConfig.NetAction action, Object response) {
			LogCat.e("OnRechargeStatus", "onSuccess");
			if (isAdded()) {
				dialog.cancel();
				// A null or non-Recharge response becomes a failure page with the local code
				// "10000" and no reason.
				if (response != null && response instanceof Recharge) {
					if (response instanceof Recharge) {
						showSuccessMsg(response);
					}
				} else {
					HttpError httpError = new HttpError();
					httpError.errorCode = "10000";
					showErrorMsg(httpError);
				}
			}
		}

		@Override
		public void onError(NetConfig.NetAction action, HttpError httpError) {
			LogCat.e("OnRechargeStatus", "onError");
			if (isAdded()) {
				// Clears the typed number before showErrorMsg, which also cancels the loading
				// dialog.
				etRechareNum.setText(null);
				showErrorMsg(httpError);
			}
		}

	}

}
