/*
 * Receives install-result broadcasts for ManageActivity. For accelerate or clean install success,
 * it closes the confirm dialog and launches the matching TV manager activity. Install failure only
 * closes the dialog, and any other action is ignored.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ManageTaskResultReceiver extends BroadcastReceiver {
    final ManageActivity activity;

    ManageTaskResultReceiver(ManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context,Intent intent) {
        if(intent.getAction().equals("com.letv.tvos.appstore.quite.accelerate_install_success_dl")) {
            // The null and isShowing checks let the broadcast arrive safely when no dialog was
            // created or it has already closed.
            if(this.activity.confirmDialog != null && this.activity.confirmDialog.isShowing()) {
                this.activity.confirmDialog.dismiss();
            }
            ManageActivity.launchApp(this.activity, "com.duole.tvmgrserver.LetvAccelerateActivity");
        }else if(intent.getAction().equals("com.letv.tvos.appstore.quite.clean_install_success_dl")){
            if(this.activity.confirmDialog != null && this.activity.confirmDialog.isShowing()) {
                this.activity.confirmDialog.dismiss();
            }
            ManageActivity.launchApp(this.activity,"com.duole.tvmgrserver.LetvCleanActivity");
        } else if (intent.getAction().equals("com.letv.tvos.appstore.quite.install_failed_dl")) {
            if (this.activity.confirmDialog != null && this.activity.confirmDialog.isShowing()) {
                this.activity.confirmDialog.dismiss();
            }
        }
    }
}
