/*
 * Listens for a broadcast that reports a failed install and looks up the matching row in the
 * detail activity's appList. It sets that row's status to 7, which SpecialSubjectAdapter's case 7
 * shows as the download label with the button enabled. It then posts message 101 with the row
 * index in arg1 so the activity's handler can redraw the row.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.application.util.AppPackageUtil;

final class ApkInstallReceiver extends BroadcastReceiver {

    final SpecialSubjectDetailActivity activity;

    ApkInstallReceiver(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppPackageUtil.getInstance();
        // The package name is read from the intent by AppPackageUtil. An empty or null name means
        // no row can be matched, so the broadcast changes nothing.
        String packageName = AppPackageUtil.getFailedPackageName(intent);
        if (!TextUtils.isEmpty(packageName)) {
            int index = activity.findPositionByPackage(packageName);
            // -1 from findPositionByPackage is treated as not found, and no message is sent.
            if (index != -1) {
                ((SubjectDetailAppInfo) activity.appList.get(index)).status = 7;
                Message message = new Message();
                message.what = 101;
                message.arg1 = index;
                activity.handler.sendMessage(message);
            }
        }
    }
}
