/*
 * Handles the result of the lecoin order request in LeCoinFragment. On failure, the error body is
 * parsed as JSON into ErrorModel and its code and message are shown. Codes 87 and 88 also make
 * payView unfocusable and move focus to focusTargetView. A parse failure or any other exception
 * shows a toast. On success, it records the order number, fires a complete-order request with no
 * listener, shows the success dialog, logs the success, refreshes the balance, notifies the SDK
 * pay listener and sends handler message 1.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.LetvOnPayListener;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.appmodule.pay.PaySucessOrFailureDialog;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.SignedOrderModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.ErrorModel;
import com.letv.tvos.paysdk.constant.HadesErrorEnum;

final class SignedOrderListener implements OnNetworkCompleteListener<SignedOrderModel> {

	final LeCoinFragment fragment;
	private final LetvOrder order;

	SignedOrderListener(LeCoinFragment fragment, LetvOrder order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<SignedOrderModel> request, String errorEntity, int errorCode) {
		fragment.hideLoading();
		try {
			ErrorModel errorModel = new Gson().fromJson(errorEntity, ErrorModel.class);
			if (errorModel != null) {
				LeCoinFragment.onFailureErrorShowTips(fragment, errorModel.errorCode, errorModel.errorMsg);
				// errorCode is compared as a string against the enum's code strings.
				if (String.valueOf(errorModel.errorCode).equals(HadesErrorEnum.CODE_87.getErrorCode()) || String.valueOf(errorModel.errorCode).equals(HadesErrorEnum.CODE_88.getErrorCode())) {
					fragment.payView.setFocusable(false);
					fragment.focusTargetView.requestFocus();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.showToast("Error：数据获取失败");
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<SignedOrderModel> request, String response) {
		fragment.hideLoading();
		SignedOrderModel result = request.getResponseObject();
		if (result != null) {
			// The order number is stored before the pay listener receives the order. A null result
			// skips this step but still reports success.
			order.setOrderNumber(result.orderNumber);
			RequestMaker.getInstance().getCompleteOrder(result.orderNumber).start();
		}
		LeCoinFragment.showPaySucessOrFailureDialog(fragment, PaySucessOrFailureDialog.PayType.PAY_SUCESS);
		LeCoinFragment.uploadSuccessLog(fragment, order, fragment.quickPay);
		fragment.updateLeCoinBalance(order.getUsername());
		LetvOnPayListener payListener = PaySdk.getPayListener();
		if (payListener != null) {
			// The paying state is reset only when a pay listener is registered.
			PaySdk.resetPayingState(false);
			payListener.onPaySuccess(order);
		}
		// Message 1 goes out on every success, whether or not a response object came back.
		fragment.handler.sendEmptyMessage(1);
	}
}
