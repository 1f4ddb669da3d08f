/*
 * Receives the store update check result for ManageActivity and records it in apkPath and
 * updateInfo3, which ManageStoreUpdateClickListener reads on the next click.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

final class ManageUpdateListener implements OnNetworkCompleteListener<UpdateInfo> {
    final ManageActivity activity;
    ManageUpdateListener(ManageActivity manageActivity) {
        this.activity = manageActivity;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<UpdateInfo> request,String result) {
        Toast.makeText(this.activity,this.activity.getResources().getString(R.string.store_findupdate_failure),Toast.LENGTH_LONG).show();
        this.activity.apkPath = "failure";
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<UpdateInfo> request,String result) {
        // A success whose entity is null changes nothing, so apkPath keeps its earlier value, for
        // example null.
        if(request.getResponseObject().getEntity() != null) {
            this.activity.updateInfo3 = (UpdateInfo)request.getResponseObject().getEntity();
            // A success flag of true shows the new tag and sets hasnew; any other entity hides the
            // tag and sets nonnew.
            if(this.activity.updateInfo3 != null && this.activity.updateInfo3.success) {
                this.activity.storeUpdateNewTag.setVisibility(View.VISIBLE);
                this.activity.apkPath = "hasnew";
            } else {
                this.activity.storeUpdateNewTag.setVisibility(View.GONE);
                this.activity.apkPath = "nonnew";
            }
        }
    }
}
