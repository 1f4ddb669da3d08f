/*
 * Screen for paying with Le coins. It reads a Bundle from the key_bundle extra, titles itself with
 * the PaymentModel's name and hands the same Bundle to a LeCoinFragment as its arguments. The
 * key_quick_pay flag in that Bundle decides how the user leaves. In quick-pay mode, the
 * other-payment action opens PayHomeActivity with the bundled order, and back reports a user
 * give-up and closes the pay flow. Otherwise both actions simply finish this screen. The
 * other-payment row is the only view given listeners here.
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
import com.letv.tvos.paysdk.AppConfig.ErrorInfo;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.statistics.LetvEventAgent;

/**
 * 乐币支付
 */
public class PayLeCoinActivity extends BaseActivity implements View.OnFocusChangeListener {

	/**
	 * The bundle must hold key_payment_model, because onCreate casts it and reads its name. In
	 * quick-pay mode it must also hold key_letv_order, key_user_name and key_goods_type.
	 */
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, PayLeCoinActivity.class);
		intent.putExtra("key_bundle", bundle);
		context.startActivity(intent);
	}

	private Bundle payBundle;
	private Button payButton;
	private boolean quickPay;

	@Override
	public void onBackPressed() {
		// Only quick pay reports a give-up and tears down the whole pay flow. A normal back press
		// just finishes this screen.
		if (quickPay) {
			if (payBundle != null && PaySdk.getPayListener() != null) {
				LetvOrder order = (LetvOrder) payBundle.getSerializable("key_letv_order");
				PaySdk.getPayListener().onPayFailed(order, ErrorInfo.STATE_CODE_USER_GIVEUP.getErrorCode());
			}
			super.onBackPressed();
			PaySdk.finishPayActivities();
		} else {
			finish();
		}
	}

	@Override
	public void onClickEvent(View v) {
		// In quick-pay mode the home screen is started from the bundled values before this one
		// finishes. In both modes the activity closes with a fade.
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
		setContentView(getResources().getIdentifier("activity_letv_pay_lecoin", "layout", getPackageName()));

		// 标题
		TextView paymentNameText = (TextView) findViewById(getResources().getIdentifier("tv_lecoin_payment_name", "id", getPackageName()));
		// 切换支付方式
		LinearLayout otherPaymentLayout = (LinearLayout) findViewById(getResources().getIdentifier("ll_lecoin_other_payment", "id", getPackageName()));
		otherPaymentLayout.setOnFocusChangeListener(this);
		otherPaymentLayout.setOnClickListener(this);
		payButton = (Button) findViewById(getResources().getIdentifier("btn_lecoin_other_payment", "id", getPackageName()));
		// 获取参数
		Intent intent = getIntent();
		payBundle = intent.getBundleExtra("key_bundle");
		PaymentModel paymentModel = (PaymentModel) payBundle.getSerializable("key_payment_model");
		paymentNameText.setText(paymentModel.name);
		// 装载内容
		LeCoinFragment leCoinFragment = new LeCoinFragment();
		// The whole bundle is passed on, so the fragment sees the order, user name and payment
		// model under the same keys.
		leCoinFragment.setArguments(payBundle);
		getSupportFragmentManager().beginTransaction().replace(getResources().getIdentifier("fl_lecoin_container", "id", getPackageName()), leCoinFragment).commit();

		// A bundle without this key reads false and behaves as a normal pay screen.
		quickPay = payBundle.getBoolean("key_quick_pay", false);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Focus clears the button background, and losing focus restores
			// background_button_default.
			payButton.setBackgroundDrawable(null);
		} else {
			payButton.setBackgroundResource(getResources().getIdentifier("background_button_default", "drawable", getPackageName()));
		}
	}
}
