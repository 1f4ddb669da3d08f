/*
 * Payment method home. On creation it reads the order, goods type and username from its arguments
 * and requests the payment list for the order's SKU. PaymentListCallback receives the result and
 * calls showPayments. Choosing a payment copies its name and codes onto the order, then starts
 * either the coin or the QR code activity with a bundle using the same argument keys.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.tvos.paysdk.application.activity.BaseFragment;
import com.letv.tvos.paysdk.application.network.HttpRequestManager;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.paynew.adapter.PaymentAdapter;
import com.letv.tvos.paysdk.appmodule.paynew.adapter.PaymentSelectListener;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.paysdk.widget.LetvVerticalViewPager;

import java.util.List;

/**
 * 支付首页: 列出支付方式, 选择后进入二维码支付或乐币支付
 */
public final class PayHomeFragment extends BaseFragment implements PaymentSelectListener {

	/**
	 * Filled from the arguments in onCreateView. When order is null, payments are requested with a
	 * null SKU and selecting a payment does nothing.
	 */
	LetvOrder order;
	String goodsType;
	String userName;
	LetvVerticalViewPager paymentPager;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getResources().getIdentifier("fragment_pay_home", "layout", getActivity().getPackageName()), null);
		order = (LetvOrder) getArguments().getSerializable("key_letv_order");
		goodsType = getArguments().getString("key_goods_type");
		userName = getArguments().getString("key_user_name");
		paymentPager = (LetvVerticalViewPager) view.findViewById(getResources().getIdentifier("lvvp_pay_home_payment", "id", getActivity().getPackageName()));
		TextView usernameText = (TextView) view.findViewById(getResources().getIdentifier("tv_pay_home_username", "id", getActivity().getPackageName()));
		usernameText.setText(String.format(getResources().getString(getResources().getIdentifier("letv_paysdk_username", "string", getActivity().getPackageName())), userName));
		// 支付方式列表
		showLoading();
		IRequest<List<PaymentModel>> request = RequestMaker.getInstance().getPaymentRequest(order == null ? null : order.getSku(), "StoreSDK", "1");
		HttpRequestManager.getInstance().start(request, new PaymentListCallback(this));
		DeviceUtil.isNetDeviceAvailable(getActivity());
		return view;
	}

	/**
	 * 显示支付方式
	 */
	static void showPayments(PayHomeFragment fragment, List<PaymentModel> payments) {
		if (fragment.getActivity() == null) {
			return;
		}
		// The host activity must implement PaymentView, or this cast throws ClassCastException.
		PaymentView paymentView = (PaymentView) fragment.getActivity();
		// The activity keeps the list and supplies the recommended payment for the adapter; the
		// fragment itself is the selection listener.
		paymentView.setPaymentModels(payments);
		PaymentAdapter adapter = new PaymentAdapter(fragment.getActivity(), payments, fragment);
		adapter.setRecommend(paymentView.getPaymentRecommend());
		fragment.paymentPager.setAdapter(adapter);
	}

	@Override
	public final void onPaymentSelected(PaymentModel payment) {
		if (order == null) {
			return;
		}
		// Mutates the shared order so the next screen receives the chosen payment inside the
		// serialized bundle.
		order.setPayName(payment.name);
		order.setPaymentTypeCode(payment.typeCode);
		order.setPaymentChannelCode(payment.channelCode);
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_letv_order", order);
		bundle.putSerializable("key_payment_model", payment);
		bundle.putString("key_goods_type", goodsType);
		bundle.putString("key_user_name", userName);
		// Quick pay is always false when starting from this screen.
		bundle.putBoolean("key_quick_pay", false);
		// With the constant on the left of equals, a null channelCode goes to the QR code screen
		// instead of throwing.
		if (PaymentModel.PAYMENT_CHANNEL_CODE_LECOIN.equals(payment.channelCode)) {
			PayLeCoinActivity.start(getActivity(), bundle);
		} else {
			PayQrCodeActivity.start(getActivity(), bundle);
		}
		// Cross-fades between the pay screens.
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public final void onClickEvent(View v) {
	}
}
