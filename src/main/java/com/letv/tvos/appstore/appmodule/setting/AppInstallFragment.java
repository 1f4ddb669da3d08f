/*
 * Shows apps that are waiting, downloading or installing in a horizontal grid of three spans.
 * initView opens a download cursor whose two observers call queryDownloads, and registers the
 * install and download-complete receivers. The query callback fills downloads (package name to
 * Downloaded) and pkgNames, then either requests app details for the package list or redraws the
 * visible items in place. The network reply becomes appList, which feeds InstallingAppAdapter.
 * appList, downloads and pkgNames are shared mutable state edited by receivers, callbacks and the
 * handler; finished installs are dropped after a delay through handler message 0, and onDestroy
 * unregisters what initView registered.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppBaseInfo;
import com.letv.tvos.appstore.appmodule.setting.adapter.InstallingAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.adapter.InstallingViewHolder;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.model.Downloaded;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.recyclerview.CustomRecyclerView;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppInstallFragment extends BaseFragment {

    private MetroView addButton;
    /**
     * Details of the apps shown, reordered by InstallRequestListener to follow pkgNames; null
     * until the first successful network reply.
     */
    List<AppSimpleInfoModel> appList;
    InstallingAppAdapter adapter;
    private Cursor cursor;
    private DownloadCompleteReceiver completeReceiver;
    private DownloadContentObserver contentObserver;
    private DataChangeObserver dataObserver;
    private SettingsRefreshReceiver localReceiver;
    /**
     * Latest Downloaded state per package name; its status uses the fragment's own codes that
     * refreshItemViews turns into labels.
     */
    Map<String, Downloaded> downloads;
    DownloadManager downloadManager;
    /**
     * Delivers message 0, which removes a package after the delay set in updateInstallStatus.
     */
    Handler handler = new InstallHandler(this);
    private PackageNameReceiver installReceiver;
    RelativeLayout hasAppLayout;
    RelativeLayout noAppLayout;
    private PackageInstallReceiver packageReceiver;
    /**
     * Package names to request details for, in first-seen order; addDownload appends a name only
     * if it is not already present.
     */
    List<String> pkgNames;
    CustomRecyclerView recyclerView;
    /**
     * Set by addDownload when a new package appears and cleared at the start of queryDownloads;
     * the query callback uses it to choose between a network request and an in-place redraw.
     */
    boolean needsRefresh;
    /**
     * Position of the focused item, written by FocusIndexListener from the item's tag; -1 until an
     * item gains focus.
     */
    int selectedIndex = -1;
    /**
     * When false, the install receivers are not registered and provider status 8 rows are not
     * treated as installing.
     */
    boolean supportsInstall = true;

    /**
     * Linear search of appList by pkg; returns null when appList is null or no entry matches.
     */
    private AppSimpleInfoModel findAppModel(String packageName) {
        if (appList == null) {
            return null;
        }
        for (AppSimpleInfoModel info : appList) {
            if (info.pkg.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Removes one package from downloads, appList and pkgNames. A null name does nothing, and a
     * name missing from one collection is just skipped for it, with a debug log only.
     */
    void removePackage(String packageName) {
        if (packageName != null) {
            if (downloads.containsKey(packageName)) {
                downloads.remove(packageName);
            }
            AppSimpleInfoModel model = findAppModel(packageName);
            if (model != null) {
                appList.remove(model);
            } else if (AppConfig2.debug) {
                Log.i("AppInstallFragment", "\u79fb\u9664\u7684\u6570\u636e\u4e0d\u5728\u5c55\u793a\u96c6\u5408\u4e2d.........." + packageName);
            }
            if (pkgNames != null && pkgNames.contains(packageName)) {
                if (AppConfig2.debug) {
                    Log.i("AppInstallFragment", "\u79fb\u9664\u6570\u636e.........." + packageName);
                }
                pkgNames.remove(packageName);
            } else if (AppConfig2.debug) {
                Log.i("AppInstallFragment", "\u79fb\u9664\u7684\u6570\u636e\u4e0d\u5728\u96c6\u5408\u4e2d.........." + packageName);
            }
        }
    }

    /**
     * Records a final install status for a tracked package and schedules its removal; packages not
     * in downloads are ignored. If the app is in appList, its name label (found by its
     * package-name tag) shows the app name for status 5 and the install-failed text for any other
     * status, and removal follows after 3000 ms; otherwise removal follows after 5000 ms.
     */
    void updateInstallStatus(String packageName, int status) {
        if (downloads != null && downloads.containsKey(packageName)) {
            downloads.get(packageName).status = status;
            TextView view = (TextView) recyclerView.findViewWithTag(packageName);
            AppBaseInfo info = findAppModel(packageName);
            // The entry is removed from the list after a delay
            if (info != null) {
                if (view != null) {
                    if (status == 5) {
                        view.setText(info.name);
                    } else {
                        view.setText(getActivity().getString(R.string.mine_app_install_failed));
                    }
                }
                // Message 0 carries the package name in obj; InstallHandler casts it back to a
                // String.
                Message message = new Message();
                message.obj = packageName;
                message.what = 0;
                handler.sendMessageDelayed(message, 3000L);
            } else {
                Message message = new Message();
                message.obj = packageName;
                message.what = 0;
                handler.sendMessageDelayed(message, 5000L);
            }
        }
    }

    /**
     * Adds or replaces the Downloaded for a package; a package seen for the first time is appended
     * to pkgNames and sets needsRefresh so its details get fetched.
     */
    void addDownload(String packageName, Downloaded downloaded) {
        if (!pkgNames.contains(packageName)) {
            pkgNames.add(packageName);
            needsRefresh = true;
        }
        downloads.put(packageName, downloaded);
    }

    /**
     * Pushes the current appList and downloads into the adapter and switches between the grid and
     * the empty layout; does nothing before the adapter exists.
     */
    void refreshAdapter() {
        if (adapter != null) {
            adapter.updateData(appList, downloads);
            adapter.notifyDataSetChanged();
            if (appList != null && appList.size() > 0) {
                noAppLayout.setVisibility(View.GONE);
                hasAppLayout.setVisibility(View.VISIBLE);
            } else {
                // Clearing pkgNames when nothing is shown means the next query treats every
                // package as new and sets needsRefresh again.
                if (pkgNames != null) {
                    pkgNames.clear();
                }
                noAppLayout.setVisibility(View.VISIBLE);
                hasAppLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies status from downloads onto each matching model's downloadStatus; models without an
     * entry keep theirs, and null or empty inputs leave the list untouched.
     */
    void applyDownloadStatus(List<AppSimpleInfoModel> list) {
        if (downloads != null && list != null && list.size() > 0 && downloads.size() > 0) {
            for (AppSimpleInfoModel model : list) {
                if (downloads.containsKey(model.pkg)) {
                    model.downloadStatus = downloads.get(model.pkg).status;
                }
            }
        }
    }

    final void queryDownloads() {
        // Cleared before the asynchronous query so that only packages added by this query's
        // callback set it again.
        needsRefresh = false;
        downloadManager.queryAsync(new DownloadQuery().setFilterByStatus(15), new DownloadQueryCallback(this));
    }

    // Drops entries that are marked as installing but are no longer in the quiet install list
    void removeFinishedInstalls() {
        // A null list counts as empty, so every entry with status 4 is then removed.
        List<String> installingAppList = AppPackageUtil.getInstance().getQuietInstallKeys();
        if (downloads != null && downloads.size() > 0) {
            Iterator<Map.Entry<String, Downloaded>> iterator = downloads.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Downloaded> entry = iterator.next();
                if (entry.getValue().status == 4 && (installingAppList == null || installingAppList != null && !installingAppList.contains(entry.getKey()))) {
                    if (pkgNames.contains(entry.getKey())) {
                        pkgNames.remove(entry.getKey());
                    }
                    AppSimpleInfoModel model = findAppModel(entry.getKey());
                    if (model != null) {
                        appList.remove(model);
                    }
                    // Removing through the iterator lets the map change during the walk without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Fetches details for all of pkgNames when it holds at least one name; the dialog from
     * getLoadingDialog is dismissed by InstallRequestListener on either outcome.
     */
    void requestAppInfo() {
        if (pkgNames != null && pkgNames.size() > 0) {
            getLoadingDialog();
            IRequest<List<AppSimpleInfoModel>> request = RequestMaker.getInstance().getAppSimpleInfoByPackageNamesRequest(pkgNames);
            request.setOnNetworkCompleteListener(new InstallRequestListener(this));
            request.start();
        }
    }

    /**
     * Updates the visible grid items in place without rebinding the adapter. It walks each
     * RelativeLayout child of the recycler and each visible child inside it, and uses those whose
     * tag is an InstallingViewHolder with an entry in downloads. The progress bar is tagged with
     * the download id and the name view with the package name; updateInstallStatus finds the label
     * through that tag.
     */
    void refreshItemViews() {
        for (int n = 0; n < recyclerView.getChildCount(); n++) {
            View v = recyclerView.getChildAt(n);
            if (v != null && v instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) v;
                for (int index = 0; index < layout.getChildCount(); index++) {
                    View view = layout.getChildAt(index);
                    if (view.getVisibility() == View.VISIBLE) {
                        Object obj = view.getTag();
                        if (obj != null && obj instanceof InstallingViewHolder) {
                            InstallingViewHolder holder = (InstallingViewHolder) obj;
                            if (downloads.containsKey(holder.model.pkg)) {
                                holder.downloaded = downloads.get(holder.model.pkg);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.progressBar.setTag(Integer.valueOf(holder.downloaded.downloadId));
                                holder.nameView.setTag(holder.model.pkg);
                                // Codes map to labels: -1 install failed, 1 waiting with the bar
                                // hidden, 2 the retring text, 3 downloading with max and progress
                                // applied, 4 installing, 5 the app name, 7 download failed; any
                                // other value leaves the label unchanged.
                                switch (holder.downloaded.status) {
                                    case -1:
                                        holder.progressBar.collapseImmediately();
                                        holder.nameView.setText(getActivity().getString(R.string.mine_app_install_failed));
                                        break;
                                    case 1:
                                        holder.progressBar.setVisibility(View.INVISIBLE);
                                        holder.nameView.setText(getActivity().getString(R.string.mine_app_watting));
                                        break;
                                    case 2:
                                        holder.nameView.setText(getActivity().getString(R.string.retring));
                                        break;
                                    case 3:
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.progressBar.setMax(holder.downloaded.max);
                                        holder.progressBar.setProgress(holder.downloaded.progress);
                                        holder.nameView.setText(getActivity().getString(R.string.mine_app_downloading));
                                        break;
                                    case 4:
                                        holder.progressBar.collapseImmediately();
                                        holder.nameView.setText(getActivity().getString(R.string.mine_app_installing));
                                        break;
                                    case 5:
                                        holder.nameView.setText(holder.model.name);
                                        break;
                                    case 7:
                                        holder.nameView.setText(getActivity().getString(R.string.mine_app_download_failed));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void initData() {
        addButton.setOnClickListener(this);
    }

    @Override
    protected final void initView(View view) {
        noAppLayout = (RelativeLayout) view.findViewById(R.id.rl_myapp_noinstalling);
        hasAppLayout = (RelativeLayout) view.findViewById(R.id.rl_myapp_rvaround);
        addButton = (MetroView) view.findViewById(R.id.tv_activity_myapp_noapp_button);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.installingappcustomrecyclerview);
        // Height fits three rows of dp_162 plus dp_29 each, plus dp_50; with 162, 29 and 50 pixels
        // that is (162 + 29) * 3 + 50 = 623.
        recyclerView.getLayoutParams().height = (getResources().getDimensionPixelOffset(R.dimen.dp_162) + getResources().getDimensionPixelOffset(R.dimen.dp_29)) * 3 + getResources().getDimensionPixelOffset(R.dimen.dp_50);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        supportsInstall = AppPackageUtil.hasQuietInstallReceiver(getActivity());
        downloads = new HashMap<>();
        pkgNames = new ArrayList<>();
        downloadManager = new DownloadManager(getActivity().getContentResolver(), getActivity().getPackageName());
        // The cursor's rows are not read here; it is kept open so its observers fire on download
        // changes, while the shown data comes from queryDownloads.
        cursor = downloadManager.query(new DownloadQuery().setFilterByStatus(3));
        // The activity manages the cursor until onDestroy stops managing it and closes it.
        getActivity().startManagingCursor(cursor);
        dataObserver = new DataChangeObserver(this);
        contentObserver = new DownloadContentObserver(this);
        cursor.registerContentObserver(contentObserver);
        cursor.registerDataSetObserver(dataObserver);
        // Install receivers exist only when quiet install is supported; onDestroy checks each for
        // null before unregistering.
        if (supportsInstall) {
            packageReceiver = new PackageInstallReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addDataScheme("package");
            getActivity().registerReceiver(packageReceiver, filter);
            installReceiver = new PackageNameReceiver(this);
            AppPackageUtil.getInstance().registerInstallFailureReceiver(getActivity(), installReceiver);
            localReceiver = new SettingsRefreshReceiver(this);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.letv.tvos.appstore.nowinstalling"));
        }
        completeReceiver = new DownloadCompleteReceiver(this);
        getActivity().registerReceiver(completeReceiver, new IntentFilter("com.letv.tvos.appstore.DOWNLOAD_COMPLETE"));
        // Initial load; later loads come from the cursor observers.
        queryDownloads();
        disablePageKeys();
    }

    @Override
    protected final void initEvents() {}

    /**
     * The only listener set here is on addButton in the empty layout; a click closes this activity
     * and opens GuessYouLikeActivity.
     */
    @Override
    public final void onViewClick(View v) {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), GuessYouLikeActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_install, container, false);
    }

    @Override
    public final void onDestroy() {
        // Pending delayed removals are dropped so InstallHandler does not act on the fragment
        // after it is destroyed.
        handler.removeMessages(0);
        if (cursor != null) {
            if (contentObserver != null) {
                cursor.unregisterContentObserver(contentObserver);
            }
            if (dataObserver != null) {
                cursor.unregisterDataSetObserver(dataObserver);
            }
            // Observers are unregistered and management stopped before the cursor is closed and
            // cleared.
            getActivity().stopManagingCursor(cursor);
            cursor.close();
            cursor = null;
        }
        if (completeReceiver != null) {
            getActivity().unregisterReceiver(completeReceiver);
        }
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        if (installReceiver != null) {
            AppPackageUtil.getInstance().unregisterInstallFailureReceiver(getActivity(), installReceiver);
            installReceiver = null;
        }
        if (localReceiver != null) {
            // An error while unregistering the local receiver is only printed, so super.onDestroy
            // still runs.
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
                localReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
