/*
 * Click handler for a MyAppAdapter cell. It builds a ConfirmDialog from the installed icon, the
 * app name, a message and open/cancel labels, then attaches an UninstallDialogListener and shows
 * the dialog. Entries flagged unknow get the mine_app_unknow message; all others get
 * localapp_onclick_dialog_msg.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.ConfirmDialog;

final class MyAppClickListener implements View.OnClickListener {
    final MyAppAdapter adapter;
    final MyAppViewHolder holder;

    MyAppClickListener(MyAppAdapter adapter, MyAppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder != null) {
            // The two branches differ only in the message resource; the return keeps the second
            // dialog from also being shown.
            if (this.holder.model.unknow) {
                AppSimpleInfoModel model = this.holder.model;
                // getAppIcon returns null for a package no longer installed, and that null is
                // passed to the dialog as is.
                ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.context, Boolean.valueOf(true), this.adapter.getAppIcon(model.pkg), model.name, this.adapter.context.getString(R.string.mine_app_unknow), this.adapter.context.getString(R.string.open), this.adapter.context.getString(R.string.cannel));
                confirmDialog.setListener(new UninstallDialogListener(this.adapter, confirmDialog, model));
                confirmDialog.show();
                return;
            }
            AppSimpleInfoModel model = this.holder.model;
            ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.context, Boolean.valueOf(true), this.adapter.getAppIcon(model.pkg), model.name, this.adapter.context.getString(R.string.localapp_onclick_dialog_msg), this.adapter.context.getString(R.string.open), this.adapter.context.getString(R.string.cannel));
            confirmDialog.setListener(new UninstallDialogListener(this.adapter, confirmDialog, model));
            confirmDialog.show();
        }
    }
}
