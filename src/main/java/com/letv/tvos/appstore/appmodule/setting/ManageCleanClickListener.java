/*
 * Handles a click on the cleaning tile of ManageActivity. It gates on the TV manager package being
 * installed with a version code of at least ManageActivity.requestCode, and if so launches its
 * clean activity. Otherwise it shows a confirm dialog for this feature when the network is up, or
 * a short network-error toast when it is not.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DeviceUtil;

final class ManageCleanClickListener implements View.OnClickListener {
    final ManageActivity activity;

    ManageCleanClickListener(ManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A package that is installed but has a lower version code also falls to the install
        // branch.
        if(AppPackageUtil.isPackageInstalled(this.activity, ManageActivity.targetPackageName) && (ChannelInfo.getVersionCode(this.activity, ManageActivity.targetPackageName) >= ManageActivity.requestCode)){     // judge if targetPackageName is installed 
            ManageActivity.launchApp(this.activity, "com.duole.tvmgrserver.LetvCleanActivity");
        }else {
            if(DeviceUtil.isNetworkAvailable(this.activity)) {
                this.activity.showConfirmDialog("垃圾清理");
            }else{
                Toast.makeText(this.activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
