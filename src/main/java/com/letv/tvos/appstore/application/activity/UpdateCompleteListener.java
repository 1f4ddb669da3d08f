/*
 * Receives the response to the update check started in BaseActivity.onCreate. On failure it only
 * clears the pending flag, which leaves the app unloaded so a later activity retries the check. On
 * success it stores the entity, sets updateState to 2 when the entity reports success, and always
 * sends message -112 so that BaseActivityHandler finishes the work on its own thread.
 */
package com.letv.tvos.appstore.application.activity;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

final class UpdateCompleteListener implements OnNetworkCompleteListener<UpdateInfo> {
	final BaseActivity activity;

	UpdateCompleteListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<UpdateInfo> request, String errMsg) {
		AndroidApplication.instance.setPending(false);
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<UpdateInfo> request, String message) {
		if (request.getResponseObject().getEntity() != null) {
			activity.updateInfo = request.getResponseObject().getEntity();
			if (activity.updateInfo.success)
				activity.updateState = 2;
		}
		// Sent even when the entity is null, so the loaded and pending flags are updated whatever
		// the response body holds.
		activity.handler.sendEmptyMessage(-112);
	}
}
