/*
 * Handles the order status response for the QR code order by looking for the signed order's number
 * among the returned states. When the order is paid, it stops polling, stores the order number and
 * payment, and shows the success dialog. It also notifies the pay listener and sends pay-state
 * message 1. manualCheck decides whether an unpaid result or a failed request opens the status
 * dialog; timer-driven checks stay silent.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.LetvOnPayListener;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.pay.PaySucessOrFailureDialog;
import com.letv.tvos.paysdk.appmodule.pay.model.CheckedOrdersStateModel;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.SignedOrderModel;

/**
 * 订单支付状态的结果: 已支付时保存支付方式, 提示成功并通知接入方; 手动查询仍未支付时询问用户.
 */
final class PayStateCheckListener implements OnNetworkCompleteListener<CheckedOrdersStateModel> {
	private final PayQrCodeFragment fragment;
	private final SignedOrderModel signedOrder;
	private final LetvOrder order;
	private final boolean manualCheck;

	PayStateCheckListener(PayQrCodeFragment fragment, SignedOrderModel signedOrder, LetvOrder order, boolean manualCheck) {
		this.fragment = fragment;
		this.signedOrder = signedOrder;
		this.order = order;
		this.manualCheck = manualCheck;
	}

	@Override
	public void onNetworkCompleteSuccess(IRequest<CheckedOrdersStateModel> request, String result) {
		// Nothing happens once the fragment is destroyed.
		if (fragment.destroyed) {
			return;
		}
		boolean paid = false;
		CheckedOrdersStateModel states = request.getResponseObject();
		if (states.orders != null) {
			for (CheckedOrdersStateModel.OrderState state : states.orders) {
				// Matched by order number, so entries for other orders are ignored. No match
				// leaves paid false, and if several entries match, the last one decides.
				if (state != null && signedOrder.orderNumber != null && signedOrder.orderNumber.equals(state.orderNumber)) {
					paid = state.paid;
				}
			}
		}
		if (paid) {
			// Polling stops before the success steps so no further status checks are scheduled.
			if (fragment.timer != null) {
				fragment.timer.cancel();
				PayQrCodeFragment.clearTimer(fragment, fragment.timer);
			}
			// The order number is copied from the signed order so the saved payment and the
			// listener see the paid order's number.
			order.setOrderNumber(signedOrder.orderNumber);
			PayQrCodeFragment.savePaySuccessPayment(fragment, order, fragment.paymentModel);
			PayQrCodeFragment.showPaySucessOrFailureDialog(fragment, PaySucessOrFailureDialog.PayType.PAY_SUCESS);
			LetvOnPayListener payListener = PaySdk.getPayListener();
			if (payListener != null) {
				// The paying state is reset only when a pay listener is set.
				PaySdk.resetPayingState(false);
				payListener.onPaySuccess(order);
			}
			PayQrCodeFragment.sendPayStateMessage(fragment, order, 1, 0);
		} else if (manualCheck) {
			PayQrCodeFragment.showPayStatusDialog(fragment, order);
		}
	}

	@Override
	public void onNetworkCompleteFailed(IRequest<CheckedOrdersStateModel> request, String result, int errorCode) {
		// Failed automatic checks are ignored; only a manual check asks the user.
		if (manualCheck && !fragment.destroyed) {
			PayQrCodeFragment.showPayStatusDialog(fragment, order);
		}
	}
}
