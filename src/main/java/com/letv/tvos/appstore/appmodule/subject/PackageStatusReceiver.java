/*
 * Keeps the detail activity's app rows in step with package broadcasts. A removed package resets
 * its row to status 0, and an added or replaced package sets status 6. Either change posts message
 * 101 with the row index so the handler redraws that row. Empty package names and packages not in
 * the list (-1) are ignored.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;

final class PackageStatusReceiver extends BroadcastReceiver {

    final SpecialSubjectDetailActivity activity;

    PackageStatusReceiver(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getData() is dereferenced before the action is checked, so every delivered intent must
        // carry a data URI. For example, package:com.example yields com.example as the
        // scheme-specific part.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            if (!TextUtils.isEmpty(packageName)) {
                int i = activity.findPositionByPackage(packageName);
                if (i != -1) {
                    SubjectDetailAppInfo appInfo = (SubjectDetailAppInfo) activity.appList.get(i);
                    appInfo.status = 0;
                    Message msg = new Message();
                    msg.what = 101;
                    msg.arg1 = i;
                    activity.handler.sendMessage(msg);
                    return;
                }
                return;
            }
            return;
        }
        // Added and replaced are handled alike. In the adapter, status 6 shows the
        // already-installed label and keeps the button enabled.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            if (!TextUtils.isEmpty(packageName)) {
                int i = activity.findPositionByPackage(packageName);
                if (i != -1) {
                    SubjectDetailAppInfo appInfo = (SubjectDetailAppInfo) activity.appList.get(i);
                    appInfo.status = 6;
                    Message msg = new Message();
                    msg.what = 101;
                    msg.arg1 = i;
                    activity.handler.sendMessage(msg);
                }
            }
        }
    }
}
