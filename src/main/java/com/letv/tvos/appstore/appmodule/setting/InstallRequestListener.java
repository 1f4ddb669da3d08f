/*
 * Receives the app-details reply requested for the fragment's pkgNames. On failure it only
 * dismisses the loading dialog. On success it stores the returned list as appList, copies download
 * status onto it, reorders it to follow pkgNames, then refreshes the existing adapter or, on the
 * first reply, creates the adapter and shows the grid.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.util.Log;
import android.view.View;

import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.setting.adapter.InstallingAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InstallRequestListener implements OnNetworkCompleteListener<List<AppSimpleInfoModel>> {

    final AppInstallFragment fragment;

    InstallRequestListener(AppInstallFragment appInstallFragment) {
        fragment = appInstallFragment;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<List<AppSimpleInfoModel>> request, String message) {
        fragment.dismissLoadingDialog();
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<List<AppSimpleInfoModel>> request, String message) {
        fragment.dismissLoadingDialog();
        // The unchecked cast takes the response entity as appList; the steps below edit that same
        // list in place.
        fragment.appList = (List) request.getResponseObject().getEntity();
        fragment.applyDownloadStatus(fragment.appList);
        for (String packageName : fragment.pkgNames) {
            if (AppConfig2.debug) {
                Log.i("AppInstallFragment", "\u53d1\u9001\u8bf7\u6c42\u7684\u6570\u636e" + packageName);
            }
        }
        if (fragment.appList != null) {
            for (AppSimpleInfoModel model2 : fragment.appList) {
                if (AppConfig2.debug) {
                    Log.i("AppInstallFragment", "\u8fd4\u56de\u7684\u6570\u636e" + model2);
                }
            }
        }
        // Restore the order of the requested package names
        if (fragment.appList != null) {
            // Models are indexed by pkg, with the last one winning on duplicates. Requested names
            // with no model and returned models that were not requested both drop out: request [a,
            // b, c] with reply [c, a] gives [a, c].
            Map<String, AppSimpleInfoModel> map = new HashMap<>();
            for (int i = 0; i < fragment.appList.size(); i++) {
                AppSimpleInfoModel model22 = (AppSimpleInfoModel) fragment.appList.get(i);
                map.put(model22.pkg, model22);
            }
            fragment.appList.clear();
            for (int indexPkg = 0; indexPkg < fragment.pkgNames.size(); indexPkg++) {
                if (map.get(fragment.pkgNames.get(indexPkg)) != null) {
                    fragment.appList.add((AppSimpleInfoModel) map.get(fragment.pkgNames.get(indexPkg)));
                }
            }
        }
        // The adapter is built only once; if getActivity is null, creation is skipped.
        if (fragment.adapter != null) {
            fragment.refreshAdapter();
        } else if (fragment.getActivity() != null) {
            fragment.noAppLayout.setVisibility(View.GONE);
            fragment.hasAppLayout.setVisibility(View.VISIBLE);
            // FocusIndexListener reaches the fragment through this listener to update
            // selectedIndex.
            fragment.adapter = new InstallingAppAdapter(fragment.getActivity(), fragment.appList, fragment.downloads, R.layout.item_installingapp, new FocusIndexListener(this));
            fragment.recyclerView.setAdapter(fragment.adapter);
        }
    }
}
