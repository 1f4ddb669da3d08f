/*
 * Handles message 1, which UpdateDialogCallback2 posts 20 ms after an ignore. It recomputes the
 * count shown by showUpdateCount from the application's update list, treating a null list as zero,
 * and rebinds the adapter to the fragment's updateApps when an adapter exists. Any other message
 * code is ignored.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.os.Handler;
import android.os.Message;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.List;

final class UpdateHandler2 extends Handler {

    final UpdateFragment fragment;

    UpdateHandler2(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List<AppDetailsModel> updateApps = null;
                if (AndroidApplication.instance.getAppDetails() != null) {
                    updateApps = AndroidApplication.instance.getAppDetails();
                }
                fragment.showUpdateCount(updateApps == null ? 0 : updateApps.size());
                if (fragment.adapter != null) {
                    fragment.adapter.setModels(fragment.updateApps);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
