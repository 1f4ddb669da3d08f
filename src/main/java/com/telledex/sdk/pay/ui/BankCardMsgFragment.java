/*
 * Collects a card holder's name, ID number, card number, phone and, for cards other than type "1",
 * an expiry date, then checks them and binds the card. The check passes the values into the static
 * p_banding parameters and calls Api.banding. On success the returned signNo and mobile are
 * written into the CreateOrder taken from the intent, and BankCardMsgActivity is asked to change
 * fragment. On error the code becomes a toast or a retry dialog. initParams uses views looked up
 * in initViews, so initViews must run first, and the date picker is shown through the manager
 * given to setFm.
 */
package com.telledex.sdk.pay.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.base.Alert;
import com.telledex.sdk.base.BaseFragment;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.telledex.sdk.pay.Constants;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.entity.BandingBankInfo;
import com.telledex.sdk.pay.entity.CreateOrder;
import com.telledex.sdk.pay.entity.HttpError;
import com.telledex.sdk.pay.network.base.Api;
import com.telledex.sdk.pay.network.base.ApiTask;
import com.telledex.sdk.pay.network.config.NetConfig;
import com.telledex.sdk.pay.network.config.p_banding;
import com.telledex.sdk.pay.ui.activity.BankCardMsgActivity;
import com.telledex.sdk.pay.utils.DialogUtil;

public class BankCardMsgFragment extends BaseFragment {
	public static final int RESULT_CODE = 100;
	private TextView tvBankName, tvBankSign, tvDate;
	private EditText etUserName, etUserId, etBankId, etPhoneNum, etEffectiveDate;
	private Button btnConfirm, btnCancel;
	private LinearLayout linearAgree,linear;
	private DateSelectedFragment dateSelectedFragment;
	private CreateOrder createOrder;
	private FragmentManager fm;
	private AlertDialog dialog;
	/**
	 * Becomes true once a date has been picked, and never resets. After that, focusing the date
	 * field no longer opens the picker on its own, though a click still does.
	 */
	private boolean isSelectDate;
	/**
	 * Card type from the intent. "1" takes the deposit-card path with no expiry date; any other
	 * non-empty value takes the credit-card path.
	 */
	private String tempBank;
	private String bankName;
	private Dialog showSignFailDialog;
	private BandingBankInfo entity;

	/**
	 * Year at index 0 and month at index 1, as delivered by the picker. Both stay null until a
	 * date is picked.
	 */
	private String[] times = new String[2];

	@Override
	public int getContentViewId() {
		return R.layout.view_bank_card_msg;
	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void initViews() {
		tvBankName = (TextView) contentView.findViewById(R.id.tv_bank_name);
		tvBankSign = (TextView) contentView.findViewById(R.id.tv_bank_sign);// 是否是一键支付或者浮存卡
		linearAgree = (LinearLayout) contentView.findViewById(R.id.linear_agree);
		etUserName = (EditText) contentView.findViewById(R.id.et_user_name);
		etUserId = (EditText) contentView.findViewById(R.id.et_user_id);
		etBankId = (EditText) contentView.findViewById(R.id.et_bank_card_id);
		etPhoneNum = (EditText) contentView.findViewById(R.id.et_phone_num);
		etEffectiveDate = (EditText) contentView.findViewById(R.id.et_effective_data);
		btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
		btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		tvDate = (TextView) contentView.findViewById(R.id.tv_effective_data_title);
		dateSelectedFragment = new DateSelectedFragment();
		linear = (LinearLayout) contentView.findViewById(R.id.linear_button);
	}

	@Override
	public void initParams() {
		etUserName.requestFocus();
		Intent intent = getActivity().getIntent();
		// The order must be in the intent, since the next steps read bankName from it and later
		// write signNo and mobile back into it.
		createOrder = (CreateOrder) intent.getSerializableExtra("INTENT_KEY_ONEKEYPAYACTIVITY_TO_BANKCARDMSGACTIVITY");
		tempBank = intent.getStringExtra("INTENT_KEY_ONEKEYPAYACTIVITY_TEMP");
		bankName = createOrder.bankName;
		// The labels and the card-type layout are set only when both the bank name and the card
		// type arrived; otherwise the layout defaults stay.
		if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(tempBank)) {
			tvBankName.setText(bankName);
			// TYPE_NULL keeps the soft keyboard from editing the date, so the value comes only
			// through the picker.
			etEffectiveDate.setInputType(InputType.TYPE_NULL);
			justCardType();
			linearAgree.setNextFocusDownId(btnConfirm.getId());
		}
	}

	@Override
	public void bindEvent() {
		OnBtnClickListener onClickListener = new OnBtnClickListener();
		linearAgree.setOnClickListener(onClickListener);
		etEffectiveDate.setOnClickListener(onClickListener);
		btnConfirm.setOnClickListener(onClickListener);
		btnCancel.setOnClickListener(onClickListener);
		etEffectiveDate.setOnFocusChangeListener(new OnEffectiveDateFocusChangedListener());
		dateSelectedFragment.setOnGetDateTimeListener(new DateSelectedFragment.OnGetDateTimeListener() {
			
			@Override
			public void onGetDateTime(String[] times) {
				// Marks that a date exists, so the expiry check and the request can use times.
				isSelectDate = true;
				BankCardMsgFragment.this.times = times;
				// The text is leading spaces, then the year, the year label, the month and the
				// month label.
				etEffectiveDate.setText("         " + times[0] + getResources().getString(R.string.back_card_msg_year) + times[1] + getResources().getString(R.string.back_card_msg_month));
			}
		});
	}
	
	/**
	 * Type "1" shows the deposit-card label, hides the expiry field and its title, and moves the
	 * button row below R.id.tv_zhifubao with a top margin. Any other type shows the credit-card
	 * label and the expiry field. Both paths set the activity title with the stored nickname,
	 * which may be null.
	 */
	private void justCardType(){
		EasySharePreference share = EasySharePreference.getInstance(getActivity());
		String nink_name = share.getString("pay_nink_name", null);
		if ("1".equals(tempBank)) {
			tvBankSign.setText(getResources().getString(R.string.back_card_msg_deposit_card));
			etEffectiveDate.setVisibility(View.GONE);
			((BankCardMsgActivity)getActivity()).titileView.show(getString(R.string.card_onekeypay_temp), nink_name);
			tvDate.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.bank_card_msg_input_height));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW , R.id.tv_zhifubao);
			params.topMargin = getResources().getDimensionPixelSize(R.dimen.s_30);
			linear.setLayoutParams(params);
		}else{
			tvBankSign.setText(getResources().getString(R.string.back_card_msg_credit_card));
			etEffectiveDate.setVisibility(View.VISIBLE);
			((BankCardMsgActivity)getActivity()).titileView.show(getString(R.string.card_onekeypay), nink_name);
			tvDate.setVisibility(View.VISIBLE);
		}
	}

	private void showLoadingDialog() {
		dialog = DialogUtil.showLoading(getActivity());
	}

	/**
	 * The field is cleared so a later showLoadingDialog makes a new dialog. A second call, or a
	 * call with no dialog shown, does nothing.
	 */
	private void hideLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
	}

	/**
	 * 请求绑定
	 */
	private void requestBindingApi() {
		// Bank name and card type are stored before validation, so they are set even when the
		// check fails and no request is sent.
		p_banding.bankName.setValue(bankName);
		p_banding.cardType.setValue(tempBank);
		// On failure checkEditText has already shown a toast and returns false, so nothing is sent
		// and no loading dialog appears.
		if (checkEditText()) {
			p_banding.bankCard.setValue(etBankId.getText().toString());
			p_banding.idCard.setValue(etUserId.getText().toString());
			p_banding.realName.setValue(etUserName.getText().toString());
			p_banding.mobile.setValue(etPhoneNum.getText().toString());
			// Expiry is sent only on the credit-card path. It comes from times, filled by the
			// picker, with the year at index 0 and the month at index 1.
			if (!"1".equals(tempBank)) {
				p_banding.expireMonth.setValue(String.valueOf(times[1]));
				p_banding.expireYear.setValue(String.valueOf(times[0]));
			}
			EasySharePreference share = EasySharePreference.getInstance(getActivity());
			// An empty string is sent if no user name is stored.
			p_banding.username.setValue(share.getString("pay_user_name", ""));
			p_banding.tv_token.setValue(Constants.TV_TOKEN);
			// The dialog is shown before the call. Both result paths in OnResultStatus hide it,
			// but only while the fragment is still added.
			showLoadingDialog();
			Api.banding(getActivity(), new OnResultStatus());
		}
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure. The name needs at least 2
	 * characters, the ID exactly 15 or 18, the card at least 12 and the phone exactly 11. The
	 * expiry is required unless the type is "1". An empty field only shows a toast; a wrong length
	 * also clears the field and focuses it. For example, a 16-character ID shows the identity
	 * toast, empties the ID field and focuses it.
	 */
	private boolean checkEditText() {
		boolean flag = false;
		if (TextUtils.isEmpty(etUserName.getText().toString())) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_etusername_can_not_null));
		} else if (etUserName.getText().toString().length() < 2) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_etusername_import_username));
			etUserName.setText(null);
			etUserName.requestFocus();
		} else if (TextUtils.isEmpty(etUserId.getText().toString())) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_etuserid_can_not_null));
		} else if (etUserId.getText().toString().length() != 18 && etUserId.getText().toString().length() != 15) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_etuserid_import_identity));
			etUserId.setText(null);
			etUserId.requestFocus();
		} else if (TextUtils.isEmpty(etBankId.getText().toString())) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_etbankid_can_not_null));
		} else if (etBankId.getText().toString().length() < 12) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_etbankid_import_cardid));
			etBankId.setText(null);
			etBankId.requestFocus();
		} else if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_etphonenum_can_not_null));
		} else if (etPhoneNum.getText().toString().length() != 11) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_etphonenum_import_phonenum));
			etPhoneNum.setText(null);
			etPhoneNum.requestFocus();
		} else if (!"1".equals(tempBank) && TextUtils.isEmpty(etEffectiveDate.getText().toString())) {
			Alert.get(getActivity()).shortToast(getResources().getString(R.string.back_card_msg_tempbank_can_not_null));
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Five known codes each map to a toast. Any other non-empty code opens a confirm dialog
	 * instead, and a null or empty code does nothing.
	 */
	private void showErrorMessage(String errorCode){
		if (!TextUtils.isEmpty(errorCode)) {
			String text = null;
			if ("VERIFY_FAIL_OF_CARD_NO".equals(errorCode)) {// 校验银行卡卡号失败请输入正确的银行卡号
				text = getResources().getString(R.string.verify_fail_of_card_no_import_cardid);
			} else if ("VERIFY_FAIL_OF_REAL_NAME".equals(errorCode)) {// 校验姓名失败请输入正确的姓名
				text = getResources().getString(R.string.verify_fail_of_real_name_import_name);
			} else if ("VERIFY_FAIL_OF_CERT_NO".equals(errorCode)) {// 校验身份证失败请输入正确的身份证号
				text = getResources().getString(R.string.verify_fail_of_cert_no_import_identity);
			} else if ("VERIFY_FAIL_OF_MOBILE".equals(errorCode)) {// 校验手机号失败请输入正确的手机号
				text = getResources().getString(R.string.verify_fail_of_mobile_import_phonenum);
			} else if ("ILLEGAL_ARGUMENT".equals(errorCode)) {// 参数错误请输入正确的参数
				text = getResources().getString(R.string.illegal_argument_import_content);
			} else {// 签约失败请重新申请签约
				// The dialog's button reruns requestBindingApi with the values still in the
				// fields, so validation runs again before any retry.
				showSignFailDialog = DialogUtil.showConfirmDialog(getActivity(), getResources().getString(R.string.showsignfaildialog_sign_contract_error) + '\n' + getResources().getString(R.string.showsignfaildialog_sign_contact_letv), getResources().getString(R.string.showsignfaildialog_sign_contact_again), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestBindingApi();
						showSignFailDialog.cancel();
					}
				});
			}
			// On the dialog branch text stays null, so no toast is added.
			if(!TextUtils.isEmpty(text)){
				Alert.get(getActivity()).shortToast(text);
			}
		}
	}

	private class OnBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Views are told apart by identity, since one listener serves all four.
			if (v == linearAgree) {
				DialogUtil.showServiceAgreementsDialog(getActivity());
			} else if (v == etEffectiveDate) {
				// The isAdded check keeps the picker from being shown again while it is already
				// attached.
				if(!dateSelectedFragment.isAdded()){
					dateSelectedFragment.show(fm, null);
					// The last pick is passed as the hint. Before any pick both entries are null.
					dateSelectedFragment.setDateSelectHintTime(times);//设置上一次选择的时间
				}
			} else if (v == btnConfirm) {
				requestBindingApi();
			} else if (v == btnCancel) {
				getActivity().onBackPressed();
			}
		}

	}

	private class OnEffectiveDateFocusChangedListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Like the click path, this checks isAdded before showing the picker.
			if (hasFocus && !isSelectDate && !dateSelectedFragment.isAdded()) {
				dateSelectedFragment.show(fm, null);
			}
		}

	}

	/**
	 * Must be called before the date field is clicked or focused, because the picker is shown with
	 * this manager.
	 */
	public void setFm(FragmentManager fm) {
		this.fm = fm;
	}

	/** API请求状态回调 */
	private class OnResultStatus implements ApiTask.OnApiResult {

		@Override
		public void onSuccess(NetConfig.NetAction netAction, Object obj) {
			// A result that arrives after the fragment is detached is ignored, and the loading
			// dialog is not touched.
			if (isAdded()) {
				hideLoadingDialog();
				// A null result only hides the dialog and leaves the form on screen.
				if (obj!=null) {
					entity = (BandingBankInfo)obj;
					BankCardMsgActivity bankCardMsgActivity = (BankCardMsgActivity)getActivity();
					// The same order object from the intent is filled in and handed to the
					// activity for the next screen.
					createOrder.signNo = entity.signNo;
					createOrder.mobile = entity.mobile;
					bankCardMsgActivity.changeFragment(createOrder);//进入下一界面
				}
			}
		}

		@Override
		public void onError(NetConfig.NetAction netAction, HttpError error) {
			if (isAdded()) {
				hideLoadingDialog();
				showErrorMessage(error.errorCode);
			}
		}

	}

}
