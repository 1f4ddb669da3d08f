/*
 * QR-code payment screen built like the Le coin one. The key_bundle extra supplies the title's
 * PaymentModel, the PayQrCodeFragment arguments and the key_quick_pay flag. The fragment is also
 * kept as a PayViewCallback, and back presses go only to its showQuitDialog, so the back key never
 * finishes this activity directly. The other-payment action either reopens PayHomeActivity with
 * the bundled order in quick-pay mode, or just finishes with a fade.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataeye.channel.tv.DCEvent;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.appmodule.PayViewCallback;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.statistics.LetvEventAgent;

/**
 * 二维码支付
 */
public class PayQrCodeActivity extends BaseActivity implements View.OnFocusChangeListener {

	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, PayQrCodeActivity.class);
		intent.putExtra("key_bundle", bundle);
		context.startActivity(intent);
	}

	private Bundle payBundle;
	private Button payButton;
	private boolean quickPay;
	private PayViewCallback qrCodeController;

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so leaving depends on the quit dialog. If no
		// controller is set, back does nothing.
		if (qrCodeController != null) {
			qrCodeController.showQuitDialog();
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Quick pay goes back to the home screen with the bundled order, user name and goods type.
		// Either way this screen finishes with a fade.
		if (quickPay) {
			LetvOrder order = (LetvOrder) payBundle.getSerializable("key_letv_order");
			PayHomeActivity.start2(this, order, payBundle.getString("key_user_name"), payBundle.getString("key_goods_type"));
			LetvEventAgent.onEvent(this, "event_id_other_payment_" + getClass().getSimpleName());
			DCEvent.onEvent("event_id_other_payment_" + getClass().getSimpleName());
		}
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_letv_pay_qrcode", "layout", getPackageName()));

		// 标题
		TextView paymentNameText = (TextView) findViewById(getResources().getIdentifier("tv_qrcode_payment_name", "id", getPackageName()));
		// 切换支付方式
		LinearLayout otherPaymentLayout = (LinearLayout) findViewById(getResources().getIdentifier("ll_qrcode_other_payment", "id", getPackageName()));
		otherPaymentLayout.setOnFocusChangeListener(this);
		otherPaymentLayout.setOnClickListener(this);
		payButton = (Button) findViewById(getResources().getIdentifier("btn_qrcode_other_payment", "id", getPackageName()));
		// 获取参数
		Intent intent = getIntent();
		payBundle = intent.getBundleExtra("key_bundle");
		PaymentModel paymentModel = (PaymentModel) payBundle.getSerializable("key_payment_model");
		paymentNameText.setText(paymentModel.name);
		// 装载内容
		PayQrCodeFragment payQrCodeFragment = new PayQrCodeFragment();
		payQrCodeFragment.setArguments(payBundle);
		getSupportFragmentManager().beginTransaction().replace(getResources().getIdentifier("fl_qrcode_container", "id", getPackageName()), payQrCodeFragment).commit();
		// The fragment object itself is stored, so this reference exists even before the commit
		// attaches the fragment.
		qrCodeController = payQrCodeFragment;

		// A missing key reads false, which makes other-payment simply finish this screen.
		quickPay = payBundle.getBoolean("key_quick_pay", false);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus clears the button background, and losing focus restores background_button_default.
		if (hasFocus) {
			payButton.setBackgroundDrawable(null);
		} else {
			payButton.setBackgroundResource(getResources().getIdentifier("background_button_default", "drawable", getPackageName()));
		}
	}
}
