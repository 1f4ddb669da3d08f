/*
 * Handler for the fragment's delayed messages: message 0 carries a package name, which is removed
 * from the fragment's collections, followed by an adapter refresh once the adapter exists.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.os.Handler;
import android.os.Message;

final class InstallHandler extends Handler {

    final AppInstallFragment fragment;

    InstallHandler(AppInstallFragment appInstallFragment) {
        fragment = appInstallFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String pkgName = (String) msg.obj;
            fragment.removePackage(pkgName);
            if (fragment.adapter != null) {
                fragment.refreshAdapter();
            }
        }
    }
}
