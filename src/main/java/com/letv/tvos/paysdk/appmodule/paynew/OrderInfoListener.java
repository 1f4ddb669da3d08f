/*
 * Handles the result of the order info request that PayQrCodeFragment.loadOrderInfo starts, and
 * both paths hide the loading view first. On failure it passes the request, error code and order
 * to showReloadDialog, so the dialog can tell a network fault from an HTTP error and retry. On
 * success it stores the signed order on the fragment, then renders the views, builds the QR code
 * and starts pay state polling. That order matters because the later steps read
 * fragment.signedOrder and the order number it carries.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.application.util.Logger;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.SignedOrderModel;

final class OrderInfoListener implements OnNetworkCompleteListener<SignedOrderModel> {

	final PayQrCodeFragment fragment;
	private final LetvOrder order;

	OrderInfoListener(PayQrCodeFragment fragment, LetvOrder order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<SignedOrderModel> request, String errorEntity, int errorCode) {
		fragment.hideLoading();
		//error info
		Logger.e("PayQrCodeFagment", "getOrderInfo----获取订单信息失败");
		//show reload dialog
		PayQrCodeFragment.showReloadDialog(fragment, request, errorCode, order, fragment.paymentModel);
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<SignedOrderModel> request, String response) {
		fragment.hideLoading();
		Logger.i("PayQrCodeFagment", "getOrderInfo----获取订单信息成功");
		fragment.signedOrder = request.getResponseObject();
		//body render
		PayQrCodeFragment.updateDataToView(fragment, fragment.paymentModel, fragment.signedOrder, fragment.userName);
		//qrcode
		PayQrCodeFragment.createPayQrCode(fragment, fragment.paymentModel, fragment.signedOrder.qrCode);
		//orders state check
		fragment.startPayStateCheck(order);
	}
}
