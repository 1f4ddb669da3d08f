/*
 * Runs on the message posted after both requests finish and opens the next screen. That is the
 * update screen when nextTarget is not 1; otherwise it is the guide on first run or the main
 * screen. The application is marked loaded and the activity finished in every case, even when the
 * activity is no longer active and no screen is started.
 */
package com.letv.tvos.appstore.appmodule.loading;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.GuideActivity;
import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.appmodule.update.UpdateActivity;

final class LoadingHandler extends Handler {

    final LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isActive) {
            if (activity.nextTarget == 1) {// no-upgrade
                // 因为还有引导流程 所以要首先判断是否是首次运行
                if (AppPreferences.getInstance().getFirstLoading4()) {
                    String cpid = ChannelInfo
                            .getCpid(AndroidApplication.instance);
                    if (cpid == null) {
                        cpid = "";
                    }
                    if (cpid.equals("hk-letv")) {
                        activity.startActivity(new Intent(activity,
                                MainActivity.class));
                    } else {
                        // 标记为不是第一次运行
                        AppPreferences.getInstance().setFirstLoading4(
                                Boolean.valueOf(false));
                        activity.startActivity(new Intent(activity,
                                GuideActivity.class));
                    }
                } else {
                    activity.startActivity(new Intent(activity,
                            MainActivity.class));
                }
            } else {
                activity.startActivity(UpdateActivity.createIntent(activity,
                        activity.updateInfo, false));
            }
        }
        AndroidApplication.instance.markLoaded(true);
        activity.finish();
    }
}
