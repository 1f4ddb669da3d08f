/*
 * Result of the payment list request for PayHomeFragment. Loading is hidden in both cases, and a
 * non-empty list goes to showPayments. A failure body is parsed as ErrorModel and shown through
 * PayHomeActivity.showError.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.paynew.model.ErrorModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;

import java.util.List;

/**
 * 支付方式列表的结果
 */
final class PaymentListCallback implements OnNetworkCompleteListener<List<PaymentModel>> {

	final PayHomeFragment fragment;

	PaymentListCallback(PayHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNetworkCompleteFailed(IRequest<List<PaymentModel>> request, String message, int responseCode) {
		fragment.hideLoading();
		try {
			// Any exception falls back to a generic toast. Examples are malformed JSON, a null
			// model from an empty body, or a host activity that is not PayHomeActivity.
			ErrorModel model = new Gson().fromJson(message, ErrorModel.class);
			PayHomeActivity.showError((PayHomeActivity) fragment.getActivity(), model.errorCode, model.errorMsg);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.showToast("Error：数据获取失败");
		}
	}

	@Override
	public void onNetworkCompleteSuccess(IRequest<List<PaymentModel>> request, String response) {
		fragment.hideLoading();
		List<PaymentModel> payments = request.getResponseObject();
		// A null or empty list leaves the pager without an adapter, so nothing is shown.
		if (payments != null && !payments.isEmpty()) {
			PayHomeFragment.showPayments(fragment, payments);
		}
	}
}
