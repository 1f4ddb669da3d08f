/*
 * Turns the rows of an asynchronous download query into Downloaded entries on the fragment, then
 * chooses how to update the screen. Each row's provider status and byte counts map to one of the
 * fragment's own status codes and go to addDownload, which sets needsRefresh for packages not seen
 * before. After the cursor is closed, a set needsRefresh leads to a network request for app
 * details, an existing adapter gets an in-place redraw, and otherwise the empty layout is shown.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.appmodule.setting.model.Downloaded;
import com.letv.tvos.downloadprovider.DownloadManager;

import java.util.List;

final class DownloadQueryCallback implements com.letv.tvos.downloadprovider.DownloadQueryCallback {

    final AppInstallFragment fragment;

    DownloadQueryCallback(AppInstallFragment appInstallFragment) {
        fragment = appInstallFragment;
    }

    @Override
    public final void onQueryComplete(DownloadManager downloadManager, Cursor cursor) {
        if (cursor != null) {
            try {
                if (cursor.getCount() == 0) {
                    if (AppConfig2.debug) {
                        Log.i("AppInstallFragment", "\u67e5\u5e93\u8fd4\u56de\u6570\u636e\u7684\u6761\u6570\u4e3a0");
                    }
                } else {
                    while (cursor.moveToNext()) {
                        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                        int downloadId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        // The returned instance is discarded; the package name comes from the
                        // static parsePackageName applied to the user_id column.
                        DownloadHelper.getInstance(fragment.getActivity());
                        String packageName = DownloadHelper.parsePackageName(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                        int soFar = cursor.getInt(cursor.getColumnIndexOrThrow("bytes_so_far"));
                        int total = cursor.getInt(cursor.getColumnIndexOrThrow("total_size"));
                        // Rows whose total_size is below -1 are skipped entirely.
                        if (total >= -1) {
                            Downloaded down = new Downloaded(soFar, total, downloadId);
                            // Branches are tried in order: provider status 4 becomes 2; status 8
                            // becomes 4, added only with quiet install supported and the package
                            // in the quiet install list; a total of -1 becomes 1; bytes still to
                            // fetch becomes 3. A row matching none, such as 500 of 500 bytes with
                            // another status, is not added.
                            if (status == 4) {
                                down.status = 2;
                                fragment.addDownload(packageName, down);
                                if (AppConfig2.debug) {
                                    Log.i("AppInstallFragment", "getDataModels===============================");
                                }
                            } else if (fragment.supportsInstall && status == 8) {
                                down.status = 4;
                                List<String> installingAppList = AppPackageUtil.getInstance().getQuietInstallKeys();
                                if (installingAppList != null && installingAppList.contains(packageName)) {
                                    fragment.addDownload(packageName, down);
                                }
                            } else if (total == -1) {
                                // Size not known yet: still waiting
                                down.status = 1;
                                fragment.addDownload(packageName, down);
                                if (AppConfig2.debug) {
                                    Log.e("AppInstallFragment", packageName + "\u67e5\u8be2\u6b63\u5728\u7b49\u5f85\u7684\u5305");
                                }
                            } else if (soFar < total) {
                                down.status = 3;
                                fragment.addDownload(packageName, down);
                                if (AppConfig2.debug) {
                                    Log.e("AppInstallFragment", packageName + "\u67e5\u8be2\u6b63\u5728\u4e0b\u8f7d\u7684\u5305");
                                }
                            }
                        }
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if a column lookup throws.
                cursor.close();
            }
            // needsRefresh was cleared in queryDownloads, so it is true only if this result added
            // a new package.
            if (fragment.needsRefresh) {
                Log.i("ooo", "\u8bf7\u6c42\u7f51\u7edc");
                fragment.requestAppInfo();
            } else if (fragment.adapter != null) {
                fragment.refreshItemViews();
            } else {
                // No adapter and no new package means nothing has been loaded, so the empty layout
                // is shown.
                fragment.noAppLayout.setVisibility(View.VISIBLE);
                fragment.hasAppLayout.setVisibility(View.GONE);
            }
        }
    }
}
