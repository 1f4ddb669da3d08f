/*
 * Starts downloading a search result when the menu key is pressed on its cell. The checks run in
 * order: already installed, paid cost type, already in the download manager's task map, then free
 * data space. The first three end in a toast. The last either queues the download and toasts, or
 * opens a no-space dialog whose buttons SlimmingDialogListener handles.
 */
package com.letv.tvos.appstore.appmodule.search.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.ToastHelper;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.ConfirmDialog;

final class MenuKeyListener implements View.OnKeyListener {

    final SearchResultAdapter adapter;
    final AppDetailsModel model;

    MenuKeyListener(SearchResultAdapter adapter, AppDetailsModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the down action is handled, so one press acts once and not again on key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (AppPackageUtil.isPackageInstalled(adapter.context, model.pkg)) {
                    ToastHelper.showToast(adapter.context, adapter.context.getResources().getString(R.string.newsearch_menudownloadapp_installed),
                            Toast.LENGTH_SHORT);
                } else if (model != null && model.costType != null
                        && (model.costType.equals("DL") || model.costType.equals("DLIN"))) {
                    // Cost types DL and DLIN get this toast and no download starts for them.
                    ToastHelper.showToast(adapter.context, adapter.context.getResources().getString(R.string.newsearch_menudownloadapp_payapp),
                            Toast.LENGTH_SHORT);
                } else {
                    // getInstance creates the shared manager first. A package already in the task map gets a toast
                    // and is not queued twice.
                    DownloadHelper.getInstance(adapter.context);
                    if (DownloadHelper.getDownloadManager().getTasks().containsKey(model.pkg)) {
                        ToastHelper.showToast(adapter.context, model.name + adapter.context.getResources().getString(R.string
                                .newsearch_menudownloadapp_downloading), Toast.LENGTH_SHORT);
                    } else {
                        // model.size is checked against free data space. If there is room, the
                        // adapter's shared helper queues the download, with versionCode as a
                        // string, AppConstants.typeOne and a source label for this menu-key path.
                        if (AppUtils.hasEnoughDataSpace(model.size)) {
                            adapter.downloadManager.enqueueDownload(adapter.context, model.pkg, model.name, model.downloadUrl,
                                    model.versionCode + "", AppConstants.typeOne, "from_search_menu_key_download");
                            ToastHelper.showToast(adapter.context, adapter.context.getResources().getString(R.string
                                    .newsearch_menudownloadapp_startdownload) + model.name, Toast.LENGTH_SHORT);
                        } else {
                            if (adapter.context != null) {
                                // The dialog is built from the reminder, no-space, go-slimming and
                                // ignore strings, with an empty string in the third argument.
                                ConfirmDialog dialog = new ConfirmDialog(adapter.context,
                                        Boolean.valueOf(true), "",
                                        adapter.context.getString(R.string.reminder),
                                        adapter.context.getString(R.string.no_space),
                                        adapter.context.getString(R.string.go_slimming),
                                        adapter.context.getString(R.string.ignore));
                                // The listener gets this object, to reach the adapter's context,
                                // and the dialog, so each button can dismiss it.
                                dialog.setListener(new SlimmingDialogListener(this, dialog));
                                dialog.show();
                            }
                        }
                    }
                }
            }
        }
        // Returning false leaves every key, the menu key included, to later handlers.
        return false;
    }

}
