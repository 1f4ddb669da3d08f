/*
 * Receives the result of the home request that EntertainmentFragment starts. On failure it shows a
 * ConfirmDialog2 wired to ErrorDialogListener. On success it stores the response timestamp on the
 * fragment and posts a LoadHomeDataTask 150 ms later to bind the model to views.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.os.Handler;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class HomeDataListener implements OnNetworkCompleteListener<HomeUniversalModel> {

	final EntertainmentFragment fragment;

	HomeDataListener(EntertainmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<HomeUniversalModel> request, String tag) {
		if (this.fragment.getActivity() != null) {
			ConfirmDialog2 dialog = ConfirmDialog2.create(this.fragment.getActivity(), new ErrorDialogListener(this));
			try {
				// Any exception from show is printed and swallowed, so a failed dialog does not
				// end the callback with an exception.
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<HomeUniversalModel> request, String tag) {
		this.fragment.timeStamp = request.getResponseObject().getTimeStamp();
		HomeUniversalModel model = request.getResponseObject().getResp();
		new Handler().postDelayed(new LoadHomeDataTask(this, model), 150L);
	}
}
