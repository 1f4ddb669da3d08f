/*
 * Shows a special subject's apps in a two-column grid and keeps each app's download state current.
 * setupPage registers receivers for package changes, install failures and finished downloads, and
 * opens a cursor on the download table with observers built around this activity. It then requests
 * the subject detail. refreshAppStatus queries the table again asynchronously, and
 * handleDownloadCursor maps each row onto the matching app's status and redraws that cell. allApps
 * is the shared list these steps read, and onDestroy unregisters the receivers and closes the
 * cursor.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.appmodule.subject.adapter.SpecialSubjectAdapter;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailModel;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.SubjectVerticalCustomRecyclerView;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQuery;

import java.util.List;

/**
 * 特殊专题详情: two apps a row, each with its own download button that follows the download and
 * the install of its app.
 */
public class SpecialSubjectDetailActivity extends BaseActivity {
	SubjectVerticalCustomRecyclerView recyclerView;
	/**
	 * Takes the focus back when the input mode or a drag asks for it.
	 */
	View focusView;
	SpecialSubjectAdapter adapter;
	AsyncImageView backgroundImage;
	String subjectId;
	List<SubjectDetailAppInfo> allApps;
	/**
	 * The list the adapter shows, the same as allApps
	 */
	List<SubjectDetailAppInfo> appList;
	DownloadManager downloadManager;
	final Handler handler = new SpecialSubjectHandler(this);
	/**
	 * Kept for the activity's lifetime so that onDestroy can close it.
	 */
	private Cursor downloadCursor;
	private PackageStatusReceiver packageReceiver;
	private ApkInstallReceiver installFailedReceiver;
	private SubjectDetailDownloadReceiver downloadReceiver;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_spsubject_detail);
	}

	@Override
	protected final void initData() {
		recyclerView = (SubjectVerticalCustomRecyclerView) findViewById(R.id.rv_spsubject_detail);
		backgroundImage = (AsyncImageView) findViewById(R.id.iv_spsubject_detail_background);
		// The grid itself is where the focus returns.
		focusView = recyclerView;
		recyclerView.setHasFixedSize(true);
		// Two columns, so position 5 falls in the third row, second column.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		DownloadHelper.getInstance(this);
		downloadManager = DownloadHelper.getDownloadManager();
	}

	@Override
	protected final void bindListeners() {
		recyclerView.setOnScrollListener(new SpecialSubjectScrollListener(this));
		addModeListener(new SpecialSubjectFocusCallback(this));
	}

	@Override
	protected final void setupPage() {
		subjectId = getIntent().getStringExtra("subjectId");
		packageReceiver = new PackageStatusReceiver(this);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// match none of them.
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);
		installFailedReceiver = new ApkInstallReceiver(this);
		// Install failures arrive through the local broadcast manager, so this receiver is
		// registered there and must be unregistered there too.
		LocalBroadcastManager.getInstance(this).registerReceiver(installFailedReceiver,
				new IntentFilter("com.letv.tvos.appstore.installAPKFailure"));
		downloadReceiver = new SubjectDetailDownloadReceiver(this);
		registerReceiver(downloadReceiver, new IntentFilter("com.letv.tvos.appstore.DOWNLOAD_COMPLETE"));
		// 下载表有变化时刷新各应用的状态
		downloadCursor = downloadManager.query(new DownloadQuery());
		DownloadHelper.registerObservers(downloadCursor, new SpecialSubjectContentObserver(this),
				new SpecialSubjectDataObserver(this));
		// Requested last, after the receivers are in place. Until the result sets allApps, both
		// refreshAppStatus and handleDownloadCursor do nothing.
		loadSubjectDetail(subjectId);
	}

	final void loadSubjectDetail(String subjectId) {
		showLoadingDialog();
		IRequest<SubjectDetailModel> request = RequestMaker.getInstance().getSubjectDetailRequest(subjectId);
		SpecialSubjectLoadListener listener = new SpecialSubjectLoadListener(this, subjectId);
		request.setOnNetworkCompleteListener(listener);
		startRequest(request, listener);
	}

	/**
	 * Position of the package in the list, or -1.
	 */
	final int findPositionByPackage(String pkg) {
		appList = allApps;
		if (appList != null && pkg != null) {
			// A linear scan that returns the first match, so if a package appears twice only its
			// first cell is updated. A null package or an unloaded list gives -1.
			for (int i = 0; i < appList.size(); i++) {
				if (pkg.equals(appList.get(i).getPkg())) {
					return i;
				}
			}
		}
		return -1;
	}

	public final void scrollToPosition(int position) {
		recyclerView.scrollToPosition(position);
	}

	/**
	 * Asks the download table again; handleDownloadCursor applies the rows.
	 */
	final void refreshAppStatus() {
		// Before the subject has loaded there is nothing to match rows against, so no query is
		// started.
		if (allApps != null) {
			downloadManager.queryAsync(new DownloadQuery(), new SpecialSubjectDownloadObserver(this));
		}
	}

	/**
	 * Maps each download row of a listed app onto its status: 2 waiting, 3 downloading, 4 failed,
	 * 5 installing, 6 installed.
	 */
	final void handleDownloadCursor(Cursor cursor) {
		if (cursor == null || allApps == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// The package is read back from the row's user_id column; rows whose package is not in
			// the list are skipped.
			String pkg = DownloadHelper.parsePackageName(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
			int position = findPositionByPackage(pkg);
			if (position == -1) {
				continue;
			}
			SubjectDetailAppInfo appInfo = appList.get(position);
			// Starts from the app's current status, so a download status not handled below leaves
			// it unchanged.
			int status = appInfo.status;
			switch (cursor.getInt(cursor.getColumnIndexOrThrow("status"))) {
			case 1:
			case 4:
				status = 2;
				break;
			case 2:
				status = 3;
				// Both sizes are narrowed from long to int for the cell's progress fields.
				appInfo.max = (int) cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
				appInfo.progress = (int) cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
				break;
			case 8:
				// A finished download counts as installed (6) only once the package is on the
				// device; otherwise it counts as installing (5).
				status = AppUtils.isPackageInstalled(this, pkg) ? 6 : 5;
				break;
			case 16:
				status = 4;
				break;
			}
			// An unchanged status skips the redraw, except downloading, whose bytes move. For
			// example, rows at 30 and then 60 bytes of 100 both redraw although the status stays
			// 3.
			if (status != appInfo.status || status == 3) {
				appInfo.status = status;
				updateProgress(position);
			}
		}
	}

	final void updateProgress(int position) {
		// Rows can arrive before the adapter exists; in that case only the model is updated.
		if (adapter != null) {
			adapter.notifyItemChanged(position);
		}
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver goes back to the manager it was registered with: the two context receivers
		// here, and the install-failure one through the local broadcast manager.
		unregisterReceiver(packageReceiver);
		unregisterReceiver(downloadReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(installFailedReceiver);
		if (downloadCursor != null) {
			downloadCursor.close();
		}
	}
}
