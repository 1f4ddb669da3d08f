/*
 * Confirm listener for the dialog built by MyAppClickListener. A positive answer dismisses the
 * dialog, then launches the model's package through AppPackageUtil using the adapter's context. A
 * negative answer only dismisses it.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class UninstallDialogListener implements ConfirmListener {
    final MyAppAdapter adapter;
    final ConfirmDialog dialog;
    final AppSimpleInfoModel model;

    UninstallDialogListener(MyAppAdapter adapter, ConfirmDialog dialog, AppSimpleInfoModel model) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public final void onPositive() {
        // The dialog is dismissed before the launch, so it is gone whether or not the launch
        // succeeds.
        this.dialog.dismiss();
        AppPackageUtil.getInstance();
        AppPackageUtil.launchApp(this.adapter.context, this.model.pkg);
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
    }
}
