/*
 * Handles a press on a row's download button by checking, in order, that the package is not
 * installed, that the network is up, and that there is enough data space for the app's size. Only
 * when all three checks pass does it enqueue the download through DownloadHelper, tagged as coming
 * from the special subject screen, and disable the button. Otherwise the user sees a toast, or for
 * low space a dialog offering to free storage.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.widget.ConfirmDialog;

final class SpecialSubjectDownloadClickListener
    implements View.OnClickListener
{
    final SubjectDetailAppInfo info;
    final SpecialSubjectViewHolder holder;
    final SpecialSubjectAdapter adapter;

    SpecialSubjectDownloadClickListener(SpecialSubjectAdapter adapter, SubjectDetailAppInfo appInfo, SpecialSubjectViewHolder holder)
    {
        this.adapter = adapter;
        this.info = appInfo;
        this.holder = holder;
    }

    public final void onClick(View view) {
        // An installed package skips every other check and ends at the "already installed" toast.
        if (!AppUtils.isPackageInstalled(this.adapter.context, this.info.getPkg())) {
            if (!DeviceUtil.isNetworkAvailable(this.adapter.context))
                Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            else if (!AppUtils.hasEnoughDataSpace(info.getSize())) {
                if (this.adapter.context != null) {
                    // The dialog is handed to its own listener so either button can dismiss it.
                    ConfirmDialog dialog = new ConfirmDialog(this.adapter.context, true, "", this.adapter.context.getString(R.string.reminder), this.adapter.context.getString(R.string.no_space),
                            this.adapter.context.getString(R.string.go_slimming), this.adapter.context.getString(R.string.ignore));
                    dialog.setListener(new SlimmingDialogListener(this, dialog));
                    dialog.show();
                }
            }
            else {
                DownloadHelper.getInstance(this.adapter.context).enqueueDownload(this.adapter.context, this.info.getPkg(), this.info.getName(), this.info.getDownloadUrl(), this.info.getVersionCode(), AppConstants.typeOne, "from_special_subject_download");

                // A disabled button takes no further presses. The adapter enables it again only
                // when a later bind sees status 0, 6 or 7.
                this.holder.downloadView.setEnabled(false);

            }

        }
        else
            Toast.makeText(this.adapter.context, R.string.subject_app_installed, Toast.LENGTH_SHORT).show();
    }
}
