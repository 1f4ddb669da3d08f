/*
 * Receives the payment-type request result for a PaymentWayFragment. On success it stores the list
 * on the fragment and hides loading; if the list is non-empty, it also hands the list to the host
 * and builds the grid. On a network exception or HTTP 500 it shows a reload dialog, whose retry
 * reruns loading and whose cancel reports failure.
 */
package com.letv.tvos.paysdk.appmodule.payway;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.ReloadDialog;
import com.letv.tvos.paysdk.appmodule.payway.model.PaymentTypeModel;

import java.util.List;

final class PaymentTypeCallback implements OnNetworkCompleteListener<List<PaymentTypeModel>> {

	private final IRequest request;
	final PaymentWayFragment fragment;
	ReloadDialog loadingDialog;

	PaymentTypeCallback(PaymentWayFragment fragment, IRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<List<PaymentTypeModel>> request, String content, int statusCode) {
		fragment.hideLoading();
		// Checks the request given at construction, not the callback argument. Any other failure,
		// or a fragment with no activity, only hides loading and leaves the screen empty.
		if ((this.request.getNetException() || this.request.getHttpCode() == 500) && fragment.getActivity() != null) {
			loadingDialog = new ReloadDialog(fragment.getActivity(), new RetryHandler(this));
			loadingDialog.setOnCancelListener(new PayCancelListener(this, statusCode));
			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<List<PaymentTypeModel>> request, String content) {
		fragment.paymentTypes = request.getResponseObject();
		fragment.hideLoading();
		// A null or empty list skips building, so populateItems never runs without a first tile.
		if ((fragment.paymentTypes != null ? fragment.paymentTypes.size() : 0) > 0) {
			fragment.paymentDataProvider.setPaymentTypes(fragment.paymentTypes);
			fragment.populateItems();
		}
	}

}
