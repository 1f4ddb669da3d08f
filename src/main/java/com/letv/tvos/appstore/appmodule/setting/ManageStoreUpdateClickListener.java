/*
 * Handles the store-update tile of ManageActivity by reading the activity's apkPath field as an
 * update-check state. ManageUpdateListener sets that field to failure, hasnew or nonnew.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.update.UpdateActivity;

final class ManageStoreUpdateClickListener implements View.OnClickListener {
    final ManageActivity activity;

    ManageStoreUpdateClickListener(ManageActivity manageActivity) {
        this.activity = manageActivity;
    }

    @Override
    public final void onClick(View view) {
        // Null means no result has been recorded, for example when a successful reply carried no
        // entity, so a new check is started.
        if(this.activity.apkPath == null) {
            ManageActivity.checkStoreUpdate(this.activity);
            this.activity.showToast(this.activity.getResources().getString(R.string.store_findupdate_now));
        }else if("failure".equals(this.activity.apkPath)) {
            ManageActivity.checkStoreUpdate(this.activity);
            this.activity.showToast(this.activity.getResources().getString(R.string.store_refindupdate));
        } else if("hasnew".equals(this.activity.apkPath)) {
            // updateInfo3 was stored by ManageUpdateListener together with the hasnew state.
            Intent intent = UpdateActivity.createIntent(this.activity, this.activity.updateInfo3,false);
            this.activity.startActivity(intent);
        } else if ("nonnew".equals(this.activity.apkPath)) {
            this.activity.showToast(this.activity.getResources().getString(R.string.store_update_new));
        }
        // The event is recorded on every click, including for a state none of the branches
        // matches.
        StatisticsUtil.trackEvent(this.activity, "click_store_upgrade");
    }
}
