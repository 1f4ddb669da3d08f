/*
 * Receives the result of an order submission. On failure it first hides the loading dialog, then
 * branches on the response status. Status 403 shows the shared login dialog, 410 shows a toast and
 * keeps the screen open, and anything else, including a missing response, offers a retry dialog.
 * On success it stores the returned order on the activity and sends message 117 to its
 * timeoutHandler.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.order.model.Order;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class OrderListener implements OnNetworkCompleteListener<Order>{
	final OrderSubmitActivity activity;

	/**
	 * OrderDialogListener reads these values to resubmit the same order.
	 */
	final String code;
	final String provinceId;
	final String districtId;

	OrderListener(OrderSubmitActivity activity, String code,
			String provinceId, String districtId) {
		super();
		this.activity = activity;
		this.code = code;
		this.provinceId = provinceId;
		this.districtId = districtId;
	}

	@Override
	public void onNetworkCompleteFailed(IRequest<Order> request,
			String errorMsg) {
		// The loading dialog is hidden before any branch, so it is closed whichever dialog or
		// toast follows.
		activity.dismissLoadingDialog();
		IResponse<Order> errResponse = null;
		if (request != null) {
			errResponse = request.getResponseObject();
		}
		if (errResponse != null && errResponse.getStatus() != null
				&& errResponse.getStatus().equals("403")) {
			// If a check-address or pay request already built the dialog, its listeners are kept
			// and these are not attached.
			if (activity.loginDialog == null) {
				activity.loginDialog = new ConfirmDialog2(activity, true,
						R.drawable.dialog_icon,
						activity.getString(R.string.token_invailed_1),
						activity.getString(R.string.token_invailed_2),
						activity.getString(R.string.re_login),
						activity.getString(R.string.login_later));
				activity.loginDialog
						.setListener(new OrderLoginDialogListener(this));
				activity.loginDialog
						.setOnCancelListener(new OrderLoginCancelListener(this));
			}
			try {
				if (activity.loginDialog != null
						&& !activity.loginDialog.isShowing()) {
					activity.loginDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (errResponse != null && errResponse.getStatus() != null
				&& errResponse.getStatus().equals("410")) {
			// Status 410 only shows a toast here, while PayInfoListener also finishes the activity
			// for the same status.
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.not_exist_or_shelf), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (activity != null && !activity.isFinishing()) {
				ConfirmDialog2 dialog = ConfirmDialog2.create(activity,
						new OrderDialogListener(this));
				dialog.show();
			}
		}
	}

	@Override
	public void onNetworkCompleteSuccess(IRequest<Order> request,
			String result) {
		if (activity != null && !activity.isFinishing()) {
			IResponse<Order> response = request.getResponseObject();
			// The body is stored as returned, with no null check, before message 117 is sent.
			activity.order = response.getResp();
			activity.timeoutHandler.sendEmptyMessage(117);
		}
	}
}
