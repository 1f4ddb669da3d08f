/*
 * Shows the apps that have pending updates in a three-row horizontal grid and ties each item to
 * its live download state. initEvents reads the update list from the application, builds
 * packageNames, binds AppUpdateAdapter, opens an activity-managed download cursor with observers,
 * starts an async query and registers two broadcast receivers; onDestroy releases each of these
 * that was created. Download rows come back through updateDownloadingApps, which fills
 * downloadingApps keyed by package and repaints the attached items through refreshVisibleItems.
 * The listener classes in this package read and change the fragment's package-private fields
 * directly.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.PackageSignatureUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.appmanager.model.AppDownloadingModel;
import com.letv.tvos.appstore.appmodule.appmanager.model.DownloadUpdateUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.recyclerview.CustomGridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.CustomRecyclerView;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UpdateFragment extends BaseFragment {

    private RelativeLayout noUpdateLayout;
    private RelativeLayout updateAllLayout;
    private TextView needUpdateCountText;
    private BackButton backButton;
    private MetroView updateAllButton;
    private CustomRecyclerView updateRecycler;

    /**
     * Cursor from the synchronous filter-3 query, managed by the activity; its observers are
     * removed and it is closed in onDestroy.
     */
    private Cursor downloadCursor;
    private UpdateDataSetObserver dataSetObserver;
    private UpdateContentObserver contentObserver;
    private DownloadCompleteReceiver downloadCompleteReceiver;
    private PackageRemovedReceiver stateReceiver;
    /**
     * Null until initEvents finds at least one update; the dialog callback and UpdateHandler2
     * check for null before using it.
     */
    AppUpdateAdapter adapter;
    /**
     * Only created in initEvents' update branch, so requestDownloadingApps depends on that branch
     * having run.
     */
    DownloadManager downloadClient;
    /**
     * Package names of updateApps; updateDownloadingApps uses this list to decide which download
     * rows belong to this page.
     */
    List<String> packageNames;
    List<AppDetailsModel> updateApps;
    /**
     * Keyed by package name and created on the first matching download row, so it can still be
     * null after queries that matched nothing.
     */
    Map<String, AppDownloadingModel> downloadingApps;
    private MetroView autoUpdateButton;
    /**
     * Matches the saved auto-update preference once initEvents has taken the quiet-install branch;
     * AutoUpdateToggleListener reads it to choose the next state and then inverts it.
     */
    boolean autoUpdateEnabled = true;
    /**
     * Last dialog opened by showUpdateDialog; refreshVisibleItems pushes status changes into it
     * while it is showing that item's package.
     */
    AppUpdateDialog updateDialog;

    /**
     * Receives message 1 from the ignore path to recount the updates and rebind the list.
     */
    Handler handler = new UpdateHandler2(this);

    private boolean pending = true;

    /**
     * Set while scanning a cursor when any row matches and reset afterwards, so one batch of rows
     * triggers at most one repaint.
     */
    boolean hasMatchedDownload = false;

    // Collects the downloads that belong to pending updates and refreshes the visible items.
    static void updateDownloadingApps(UpdateFragment fragment, Cursor cursor) {
        // Walks every remaining row; DownloadHelper splits each row's user_id into the package and
        // app name, and only packages in packageNames are kept, with a later row for the same
        // package replacing the earlier entry.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
            DownloadHelper.getInstance(AndroidApplication.instance);
            String pkg = DownloadHelper.parsePackageName(userId);
            if (fragment.packageNames.contains(pkg)) {
                fragment.hasMatchedDownload = true;
                long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                // A status-16 row shows a toast but is still recorded below like any other row.
                if (status == 16) {
                    Toast.makeText(fragment.getActivity(), "失败了", Toast.LENGTH_SHORT).show();
                }
                long bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                String mediaType = cursor.getString(cursor.getColumnIndexOrThrow("media_type"));
                DownloadHelper.getInstance(AndroidApplication.instance);
                String appName = DownloadHelper.parseAppName(userId);
                AppDownloadingModel model = new AppDownloadingModel(id, pkg, appName, bytesSoFar, totalSize,
                        status, mediaType);
                if (fragment.downloadingApps == null) {
                    fragment.downloadingApps = new HashMap<>();
                }
                fragment.downloadingApps.put(pkg, model);
            }
        }
        // The cursor is closed here, so callers must pass a cursor they no longer need.
        cursor.close();
        if (fragment.hasMatchedDownload) {
            fragment.refreshVisibleItems();
        }
        fragment.hasMatchedDownload = false;
    }

    /**
     * Builds a new dialog on each click with a new UpdateDialogCallback2 bound to this holder;
     * when the item already has download state, that status is shown at once.
     */
    static void showUpdateDialog(UpdateFragment fragment, AppUpdateViewHolder viewHolder) {
        fragment.updateDialog = new AppUpdateDialog((BaseActivity) fragment.getActivity(),
                new UpdateDialogCallback2(fragment, viewHolder), viewHolder.model);
        if (viewHolder.downloadingModel != null) {
            fragment.updateDialog.setStatus(viewHolder.downloadingModel.appCurrentStatus);
        }
        fragment.updateDialog.show();
    }

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static UpdateFragment newInstance() {
        UpdateFragment fragment = new UpdateFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the same status query as initEvents; results are delivered to InitialQueryCallback.
     */
    static void requestDownloadingApps(UpdateFragment fragment) {
        DownloadQuery q = new DownloadQuery().setFilterByStatus(7);
        // Dereferences downloadClient, so it must only be called after initEvents has found
        // updates.
        fragment.downloadClient.queryAsync(q, new InitialQueryCallback(fragment));
    }

    /**
     * Scans only the recycler's attached children, going one level into each RelativeLayout and
     * reading holders tagged on visible children, so items that are not attached are left alone.
     */
    final void refreshVisibleItems() {
        for (int i = 0; i < updateRecycler.getChildCount(); i++) {
            View child = updateRecycler.getChildAt(i);
            if (child != null && child instanceof RelativeLayout) {
                RelativeLayout itemLayout = (RelativeLayout) child;
                for (int j = 0; j < itemLayout.getChildCount(); j++) {
                    View itemChild = itemLayout.getChildAt(j);
                    if (itemChild.getVisibility() == View.VISIBLE) {
                        Object tag = itemChild.getTag();
                        if (tag != null && tag instanceof AppUpdateViewHolder) {
                            AppUpdateViewHolder viewHolder = (AppUpdateViewHolder) tag;
                            // Items without a download entry keep their current state;
                            // downloadingApps is non-null here when called from
                            // updateDownloadingApps, because that method only calls this after a
                            // match, and a match creates the map.
                            if (downloadingApps.containsKey(viewHolder.model.pkg)) {
                                viewHolder.downloadingModel = downloadingApps.get(viewHolder.model.pkg);
                                DownloadUpdateUtil.setWidgetStatusAndGetDesc(getActivity(),
                                        viewHolder.downloadingModel, viewHolder.progressBar);
                                // The open dialog is updated only when it belongs to this item's
                                // package.
                                if (updateDialog != null && updateDialog.isShowing()
                                        && updateDialog.getPackageName().equals(viewHolder.model.pkg)) {
                                    updateDialog.setStatus(viewHolder.downloadingModel.appCurrentStatus);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        // The fragment is passed as the listener for update-all, and onViewClick handles that
        // view's id.
        updateAllButton.setOnClickListener(this);
        updateRecycler.setOnScrollListener(new UpdateScrollListener(this));
    }

    @Override
    protected void initView(View rootView) {
        noUpdateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_app_no_update);
        updateAllLayout = (RelativeLayout) rootView.findViewById(R.id.rl_update_all);
        needUpdateCountText = (TextView) rootView.findViewById(R.id.tv_need_update_app_count);
        backButton = (BackButton) rootView.findViewById(R.id.bb_backbutton);
        backButton.setTitle(R.string.manage_appupdate);

        updateAllButton = (MetroView) rootView.findViewById(R.id.metroview_update_all);
        autoUpdateButton = (MetroView) rootView.findViewById(R.id.mv_io);
        updateRecycler = (CustomRecyclerView) rootView.findViewById(R.id.recyclerview_app_update);
        // Sized for three rows, each dp_162 plus dp_29, plus dp_50 extra; if those dimensions
        // equal their names at density 1, the height is (162 + 29) * 3 + 50 = 623 px.
        updateRecycler.getLayoutParams().height = (getResources().getDimensionPixelOffset(R.dimen.dp_162)
                + getResources().getDimensionPixelOffset(R.dimen.dp_29)) * 3
                + getResources().getDimensionPixelOffset(R.dimen.dp_50);
        updateRecycler.setHasFixedSize(true);
        // Three spans laid out horizontally, giving the three rows that the height above was sized
        // for.
        updateRecycler.setLayoutManager(new CustomGridLayoutManager(getActivity(), 3, CustomGridLayoutManager.HORIZONTAL));
        updateRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    public void setPending(boolean isPending) {
        if (isPending) {
            pending = true;
        } else {
            pending = false;
        }
    }

    @Override
    protected void initEvents() {
        updateApps = AndroidApplication.instance.getAppDetails();
        // Everything up to the else runs only when updates exist, so without updates the adapter,
        // downloadClient, packageNames, cursor and receivers all stay null.
        if (updateApps != null && updateApps.size() > 0) {
            noUpdateLayout.setVisibility(View.GONE);
            updateAllLayout.setVisibility(View.VISIBLE);
            ((AppManageActivity) getActivity()).setUpdateFocusDown(false);

            packageNames = new ArrayList<>();
            for (AppDetailsModel model : updateApps) {
                packageNames.add(model.pkg);
            }

            adapter = new AppUpdateAdapter(getActivity(), updateApps,
                    R.layout.item_app_update, new UpdateItemClickListener(this));
            updateRecycler.setAdapter(adapter);

            downloadClient = new DownloadManager(getActivity().getContentResolver(), getActivity()
                    .getPackageName());
            // The synchronous filter-3 query provides the observed cursor, while the filter-7
            // query below runs asynchronously and delivers its rows to InitialQueryCallback.
            DownloadQuery q = new DownloadQuery().setFilterByStatus(3);
            downloadCursor = downloadClient.query(q);
            // The activity manages this cursor until onDestroy stops managing it and closes it.
            getActivity().startManagingCursor(downloadCursor);
            dataSetObserver = new UpdateDataSetObserver(this);
            contentObserver = new UpdateContentObserver(this);
            // Both observers are removed in onDestroy before the cursor is closed.
            downloadCursor.registerContentObserver(contentObserver);
            downloadCursor.registerDataSetObserver(dataSetObserver);

            DownloadQuery q2 = new DownloadQuery().setFilterByStatus(7);
            InitialQueryCallback cq = new InitialQueryCallback(this);
            downloadClient.queryAsync(q2, cq);

            showUpdateCount(updateApps.size());

            downloadCompleteReceiver = new DownloadCompleteReceiver(this);
            // Registered on the activity, so onDestroy unregisters it from the same activity.
            getActivity().registerReceiver(downloadCompleteReceiver, new IntentFilter(
                    "com.letv.tvos.appstore.DOWNLOAD_COMPLETE"));

            stateReceiver = new PackageRemovedReceiver(this);
            // Registered through LocalBroadcastManager, so it only receives broadcasts sent
            // through that manager and must be unregistered through it.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    stateReceiver,
                    new IntentFilter("com.tv.mobile.app.state.updata"));

        } else {
            noUpdateLayout.setVisibility(View.VISIBLE);
            updateAllLayout.setVisibility(View.GONE);
            ((AppManageActivity) getActivity()).setUpdateFocusDown(true);
        }

        // Without a quiet-install receiver, auto-update is forced off, the off state is saved and
        // reported, and clicks only show the tip; autoUpdateEnabled keeps its default here, and
        // the tip listener never reads it.
        if (!AppPackageUtil.hasQuietInstallReceiver(getActivity())) {
            AppPreferences.getInstance().setAppUpdateIo(false);
            showAutoUpdateOff();

            Map<String, String> mReportedParams = new HashMap<>();
            mReportedParams.put("autoUpdate", "closeAutoUpdate");
            StatisticsUtil.trackEvent(getActivity(), "click_autoupdate", mReportedParams);

            autoUpdateButton.setOnClickListener(new AutoUpdateTipListener(this));
        } else {

            // Otherwise the flag is loaded from preferences first, so AutoUpdateToggleListener
            // starts from the saved state.
            autoUpdateEnabled = AppPreferences.getInstance().isAppUpdateIo();
            if (autoUpdateEnabled) {
                showAutoUpdateOn();
            } else {
                showAutoUpdateOff();
            }
            autoUpdateButton.setOnClickListener(new AutoUpdateToggleListener(this));
        }
    }

    /**
     * With a positive count, builds the summary as HTML: the two string resources in white around
     * the count in #f66e4e, so a count of 4 shows a white prefix, an accent-coloured 4 and a white
     * suffix. A count of zero or less shows the empty layout instead. AppManageActivity gets
     * setUpdateFocusDown(false) when items are shown and true when the list is empty.
     */
    void showUpdateCount(int count) {
        if (count > 0) {
            noUpdateLayout.setVisibility(View.GONE);
            updateAllLayout.setVisibility(View.VISIBLE);

            StringBuilder updateCountBuilder = new StringBuilder();
            updateCountBuilder.append("<font color=\"#ffffff\">" + getResources().getString(R.string.has_update_app_count_a0) + "</font>");
            updateCountBuilder.append("<font color=\"#f66e4e\">" + count + "</font>");
            updateCountBuilder.append("<font color=\"#ffffff\">" + getResources().getString(R.string.has_update_app_count) + "</font>");
            needUpdateCountText.setText(Html.fromHtml(updateCountBuilder
                    .toString()));

            if (getActivity() instanceof AppManageActivity) {
                ((AppManageActivity) getActivity()).setUpdateFocusDown(false);
            }
        } else {
            noUpdateLayout.setVisibility(View.VISIBLE);
            updateAllLayout.setVisibility(View.GONE);

            if (getActivity() instanceof AppManageActivity) {
                ((AppManageActivity) getActivity()).setUpdateFocusDown(true);
            }
        }
    }

    /**
     * On state: the button is pinned to the parent's right with the on background, update-all is
     * hidden but keeps its space, and moving focus right keeps it on the button.
     */
    final void showAutoUpdateOn() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        autoUpdateButton.setLayoutParams(lp);
        autoUpdateButton.setBackgroundResource(R.drawable.part_i_bg);
        updateAllButton.setVisibility(View.INVISIBLE);

        autoUpdateButton.setNextFocusRightId(autoUpdateButton.getId());
    }

    /**
     * Off state mirrors showAutoUpdateOn: the button is pinned left with the off background,
     * update-all is shown, and the right-focus target set by the on state is replaced by 0.
     */
    final void showAutoUpdateOff() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        autoUpdateButton.setLayoutParams(lp);
        autoUpdateButton.setBackgroundResource(R.drawable.part_o_bg);
        updateAllButton.setVisibility(View.VISIBLE);
        autoUpdateButton.setNextFocusRightId(0);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.metroview_update_all:
                if (!DeviceUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.network_exception),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Signatures are checked across the application's full update list; mismatched
                    // apps are set aside and only matching apps add their size, so sizes 10, 20
                    // and 30 with the 20 mismatched give requiredSpace 40.
                    List<AppDetailsModel> appDetails = AndroidApplication.instance.getAppDetails();
                    int requiredSpace = 0;
                    List<AppDetailsModel> noConformSignatures = null;
                    for (AppDetailsModel app : appDetails) {

                        if (!PackageSignatureUtil.checkSignature(getActivity(), app.pkg,
                                app.name,
                                AppUtils.md5(PackageSignatureUtil.getAppSignature(getActivity(),
                                        app.pkg)), app.signMd5)) {
                            if (noConformSignatures == null) {
                                noConformSignatures = new ArrayList<>();
                            }
                            noConformSignatures.add(app);
                        } else {
                            requiredSpace += app.size;
                        }
                    }
                    // Works on a copy, so removing the mismatched apps does not change the
                    // application's list.
                    List<AppDetailsModel> tempApps = new ArrayList<>();
                    tempApps.addAll(appDetails);
                    if (tempApps.size() > 0 && noConformSignatures != null
                            && noConformSignatures.size() > 0) {
                        tempApps.removeAll(noConformSignatures);
                    }
                    // The space check covers all matching apps together, including those already
                    // downloading; if it fails, nothing is enqueued.
                    if (AppUtils.hasEnoughDataSpace(requiredSpace)) {
                        if (tempApps.size() > 0) {
                            for (AppDetailsModel app : tempApps) {

                                // Apps already present in downloadingApps are skipped, so a
                                // running download is not queued a second time.
                                if (!(downloadingApps != null && downloadingApps.containsKey(app.pkg))) {

                                    DownloadHelper
                                            .getInstance(getActivity())
                                            .enqueueDownload(getActivity(), app.pkg, app.name,
                                                    app.downloadUrl, app.versionCode + "",
                                                    AppConstants.typeTwo,
                                                    "from_update_page_update");
                                }
                            }
                            // Reported once per click with at least one matching app, even if
                            // every one of them was skipped as already downloading.
                            StatisticsUtil.trackEvent(getActivity(), "click_upgrade_all");
                        }
                    } else {

                        // The space prompt needs a live, non-finishing activity, the same guard
                        // the dialog callback uses.
                        if (getActivity() != null && !getActivity().isFinishing()) {

                            ConfirmDialog mSpaceDialog = new ConfirmDialog(getActivity(),
                                    true, "",
                                    getActivity().getString(R.string.reminder),
                                    getActivity().getString(R.string.no_space),
                                    getActivity().getString(R.string.go_slimming),
                                    getActivity().getString(R.string.ignore));
                            mSpaceDialog.setListener(new SlimmingDialogTabListener(this,
                                    mSpaceDialog));

                            mSpaceDialog.show();
                        }
                    }
                }
                break;
        }
    }

    public void focusAutoUpdate() {
        if (autoUpdateButton != null) {
            autoUpdateButton.requestFocus();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params are not resolved against
        // the container.
        final View view = inflater.inflate(R.layout.activity_app_update, null);

        return view;
    }

    @Override
    public void onDestroy() {
        // Teardown undoes initEvents: the local receiver first, then the cursor's observers before
        // the cursor is released, then the activity receiver; each step is skipped when the
        // no-update branch never created that object.
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        if (downloadCursor != null) {
            if (contentObserver != null) {
                downloadCursor.unregisterContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                downloadCursor.unregisterDataSetObserver(dataSetObserver);
            }
            // The activity stops managing the cursor before it is closed, so it no longer tracks a
            // closed cursor.
            getActivity().stopManagingCursor(downloadCursor);
            downloadCursor.close();
            downloadCursor = null;
        }
        if (downloadCompleteReceiver != null)
            getActivity().unregisterReceiver(downloadCompleteReceiver);

        super.onDestroy();
    }

}
