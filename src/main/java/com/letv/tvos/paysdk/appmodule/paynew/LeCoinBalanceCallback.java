/*
 * Receives the coin balance response and passes the parsed model to LeCoinFragment.showBalance, or
 * shows a failure toast.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.paynew.model.UserLeCoinModel;

/**
 * 乐币余额的结果
 */
final class LeCoinBalanceCallback implements OnNetworkCompleteListener<UserLeCoinModel> {

	final LeCoinFragment fragment;

	LeCoinBalanceCallback(LeCoinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNetworkCompleteFailed(IRequest<UserLeCoinModel> request, String message, int responseCode) {
		// The message and code are ignored; every failure shows the same toast.
		fragment.showToast("Error：数据获取失败");
	}

	@Override
	public void onNetworkCompleteSuccess(IRequest<UserLeCoinModel> request, String response) {
		// showBalance itself checks for a detached fragment and a null model.
		LeCoinFragment.showBalance(fragment, request.getResponseObject());
	}
}
