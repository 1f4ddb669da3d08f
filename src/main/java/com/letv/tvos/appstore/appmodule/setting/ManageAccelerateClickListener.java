/*
 * Handles a click on the one-key acceleration tile of ManageActivity. If the TV manager package is
 * installed with a version code of at least ManageActivity.requestCode, its acceleration activity
 * launches directly. Otherwise a confirm dialog for that feature is shown when the network is up,
 * and a short network-error toast appears when it is not.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DeviceUtil;

final class ManageAccelerateClickListener implements View.OnClickListener {
    final ManageActivity activity;

    ManageAccelerateClickListener(ManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both conditions are needed: an installed package below requestCode, for example one
        // version short, takes the same path as a missing one.
        if(AppPackageUtil.isPackageInstalled(this.activity, ManageActivity.targetPackageName) && (ChannelInfo.getVersionCode(this.activity, ManageActivity.targetPackageName) >= ManageActivity.requestCode)) {
            ManageActivity.launchApp(this.activity,"com.duole.tvmgrserver.LetvAccelerateActivity");
        } else {
            if(DeviceUtil.isNetworkAvailable(this.activity)) {
                this.activity.showConfirmDialog("一键加速");
            }else{
                Toast.makeText(this.activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
