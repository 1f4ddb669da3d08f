/*
 * Handles the result of the install-necessary request for MainActivity. On failure, or when the
 * response timestamp lies in the excluded span, it tells the activity to skip this step. Otherwise
 * it stores the timestamp and at most nine models on the activity, then posts message -111 to the
 * activity's handler.
 */
package com.letv.tvos.appstore;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;

import java.util.List;

final class InstallNecessaryListener implements
		OnNetworkCompleteListener<List<InstallNeceModel>> {

	final MainActivity activity;

	InstallNecessaryListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onNetworkCompleteFailed(
			IRequest<List<InstallNeceModel>> paramIRequest,
			String paramString) {
		activity.skipInstallNecessary();
	}

	@Override
	public final void onNetworkCompleteSuccess(
			IRequest<List<InstallNeceModel>> paramIRequest,
			String paramString) {
		long timeStamp = paramIRequest.getResponseObject().getTimeStamp();
		// responses stamped inside this fixed one-day span are skipped
		if (!(timeStamp >= 1442592000000L && timeStamp < 1442678400000L)) {

			this.activity.installNeceTimeStamp = paramIRequest.getResponseObject()
					.getTimeStamp();

		} else {
			this.activity.skipInstallNecessary();
			return;
		}

		List<InstallNeceModel> data = paramIRequest.getResponseObject()
				.getResp();

		if (data != null) {
			// Keeps the first nine items: a list of 12 yields a subList view of indices 0–8, still
			// backed by the response list.
			if (data.size() > 9) {
				this.activity.installNeceList = data.subList(0, 9);
			} else {
				this.activity.installNeceList = data;
			}
		}

		// Sent even when the response list was null, in which case installNeceList keeps its
		// earlier value.
		this.activity.messageHandler.sendMessage(this.activity.messageHandler
				.obtainMessage(-111));
	}
}
