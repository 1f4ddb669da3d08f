/*
 * Handles the result of the must-install list request for the activity. On success it builds an
 * adapter from the returned list, sets it on the grid and focuses the first cell. On failure it
 * shows a retry dialog, whose RetryDialogListener either restarts the request or closes the
 * activity. The loading dialog is dismissed on both paths.
 */
package com.letv.tvos.appstore.appmodule.installnece;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class InstallNeceRequestListener implements
		OnNetworkCompleteListener<List<InstallNeceModel>> {

	final InstallNecessaryActivity activity;

	InstallNeceRequestListener(InstallNecessaryActivity installNecessaryActivity) {
		activity = installNecessaryActivity;
	}
	
	@Override
	public final void onNetworkCompleteFailed(
			IRequest<List<InstallNeceModel>> request, String response) {
		activity.dismissLoadingDialog();
		if(activity == null){
			return;
		}
		ConfirmDialog2 dialog = ConfirmDialog2.create(activity, new RetryDialogListener(this));
        try {
            // Any exception from showing the dialog is printed and swallowed, so the failure
            // callback itself never throws.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
	}

	@Override
	public final void onNetworkCompleteSuccess(
			IRequest<List<InstallNeceModel>> request, String response) {
		List<InstallNeceModel> details = request.getResponseObject().getResp();
		if(details != null){
			activity.adapter = new InstallNeceAdapter(activity, activity, details);
			activity.gridView.setAdapter(activity.adapter);
			// Focus only moves when the grid already has a view at position 0; an empty list
			// leaves focus where it was.
			if(activity.gridView.getItemView(0) != null){
				activity.gridView.getItemView(0).requestFocus();
			}
		}
		activity.dismissLoadingDialog();
	}
}
