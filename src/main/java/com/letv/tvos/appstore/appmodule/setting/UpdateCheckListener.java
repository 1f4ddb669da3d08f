/*
 * Handles the update check result for ManageFragment and records it in the fragment's updateState
 * as "failure", "nonnew" or "hasnew". A failure shows a long toast. A success stores the
 * UpdateInfo entity and shows updateNewIcon only when its success flag is set. A null entity
 * leaves both the icon and updateState unchanged.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

final class UpdateCheckListener implements OnNetworkCompleteListener<UpdateInfo> {
	final ManageFragment	fragment;

	UpdateCheckListener(ManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<UpdateInfo> request, String errorCode) {
		// If the toast or resource lookup throws, the exception is swallowed and updateState keeps
		// its previous value.
		try {
			Toast.makeText(this.fragment.getActivity(),
					this.fragment.getResources().getString(R.string.store_findupdate_failure), Toast.LENGTH_LONG).show();
			this.fragment.updateState = "failure";
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<UpdateInfo> request, String path) {
		if (request.getResponseObject().getEntity() != null) {
			this.fragment.updateInfo = (UpdateInfo) request.getResponseObject().getEntity();
			// Visibility follows the success flag.
			if (this.fragment.updateInfo == null || !this.fragment.updateInfo.success) {
				this.fragment.updateNewIcon.setVisibility(View.GONE);
				this.fragment.updateState = "nonnew";
				return;
			}
			this.fragment.updateNewIcon.setVisibility(View.VISIBLE);
			this.fragment.updateState = "hasnew";
		}
	}
}
