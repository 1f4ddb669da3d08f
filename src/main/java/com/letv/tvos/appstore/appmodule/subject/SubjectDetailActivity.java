/*
 * Shows a subject's apps in a five-column grid, with one button that installs the apps not yet on
 * the device. setupPage registers a local receiver for progress broadcasts and requests the
 * detail, which SubjectDetailLoadListener handles. The button has three looks:
 * notifyInputModeChanged offers the one-key install, updateProgress shows current of max and
 * disables the button, and showAllInstalled says every app is installed. A press enqueues each
 * pending app that is not already downloading and stores a progress model under the subject id in
 * the application-wide map.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.appmodule.basemodule.model.SubjectProgressModel;
import com.letv.tvos.appstore.appmodule.subject.adapter.SubjectAdapter;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailModel;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.SubjectVerticalCustomRecyclerView;

import java.util.List;

/**
 * 普通专题详情: the subject's apps five a row, and a button that installs those not yet on the
 * device in one press and then shows their progress.
 */
public class SubjectDetailActivity extends BaseActivity {
	SubjectVerticalCustomRecyclerView recyclerView;
	SubjectAdapter adapter;
	AsyncImageView backgroundImage;
	/**
	 * 一键安装按钮, where the focus goes back to
	 */
	MetroView focusView;
	private TextView setupText;
	private RelativeLayout progressLayout;
	ProgressBar progressBar;
	TextView currentNumText;
	TextView maxNumText;
	String subjectId;
	List<SubjectDetailAppInfo> allApps;
	/**
	 * 未安装的应用, rebuilt on every load
	 */
	List<SubjectDetailAppInfo> pendingApps;
	/**
	 * True only while the button offers the one-key install. The other two button states clear it,
	 * so pressing again during the installs does not enqueue anything a second time.
	 */
	private boolean oneKeyEnabled = false;
	private SubjectDetailProgressReceiver progressReceiver;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_subject_detail);
	}

	@Override
	protected final void initData() {
		recyclerView = (SubjectVerticalCustomRecyclerView) findViewById(R.id.rv_subject_detail);
		backgroundImage = (AsyncImageView) findViewById(R.id.iv_subject_detail_background);
		focusView = (MetroView) findViewById(R.id.mv_subject_detail_setup);
		setupText = (TextView) findViewById(R.id.tv_subject_detail_setup);
		progressLayout = (RelativeLayout) findViewById(R.id.rl_subject_detail_progress);
		progressBar = (ProgressBar) findViewById(R.id.pb_subject_detail);
		currentNumText = (TextView) findViewById(R.id.tv_progress_currentnum);
		maxNumText = (TextView) findViewById(R.id.tv_progress_maxnum);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	protected final void bindListeners() {
		focusView.setOnClickListener(this);
		recyclerView.setOnScrollListener(new SubjectDetailScrollListener(this));
		addModeListener(new SubjectDetailFocusCallback(this));
	}

	@Override
	protected final void setupPage() {
		subjectId = getIntent().getStringExtra("subjectId");
		progressReceiver = new SubjectDetailProgressReceiver(this);
		// Progress arrives as a local broadcast, so onDestroy unregisters the receiver from the
		// same manager.
		LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver,
				new IntentFilter("com.letv.tvos.appstore.subject.refresh.progress"));
		loadSubjectDetail(subjectId);
	}

	/**
	 * The progress of a one-key install is kept under the subject's id.
	 */
	final void loadSubjectDetail(String subjectId) {
		showLoadingDialog();
		IRequest<SubjectDetailModel> request = RequestMaker.getInstance().getSubjectDetailRequest(subjectId);
		SubjectDetailLoadListener listener = new SubjectDetailLoadListener(this, subjectId);
		request.setOnNetworkCompleteListener(listener);
		startRequest(request, listener);
	}

	@Override
	public void onClickEvent(View v) {
		// Only the install button is handled.
		if (v.getId() != R.id.mv_subject_detail_setup) {
			return;
		}
		// While the button is disabled, a press with pending apps only shows the downloading hint;
		// with no pending apps it does nothing.
		if (!oneKeyEnabled) {
			if (pendingApps != null && pendingApps.size() > 0) {
				Toast.makeText(this, getResources().getString(R.string.subject_downloading), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// Without a network nothing is enqueued, and the button keeps offering the install.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getResources().getString(R.string.please_connect_network), Toast.LENGTH_SHORT).show();
			return;
		}
		SubjectProgressModel progressModel = new SubjectProgressModel();
		progressModel.currentNum = 0;
		for (SubjectDetailAppInfo app : pendingApps) {
			// the grid's padding (copies of the first app) is no app of the subject
			if (app.isFalseData) {
				continue;
			}
			DownloadHelper.getInstance(this);
			// 已在下载的应用不重复加入
			if (!DownloadHelper.getDownloadManager().getTasks().containsKey(app.getPkg())) {
				DownloadHelper.getInstance(this).enqueueDownload(this, app.getPkg(), app.getName(),
						app.getDownloadUrl(), "", AppConstants.typeOne, "from_subject_one_key_download");
			}
			// Every pending app is counted, including those already downloading, and the map is
			// keyed by package. For example, 3 pending apps with one already downloading enqueue 2
			// and give maxNum 3.
			progressModel.pkgMap.put(app.getPkg(), app);
		}
		progressModel.maxNum = progressModel.pkgMap.size();
		// The button switches to 0 of maxNum at once, before any download finishes.
		updateProgress(progressModel.currentNum, progressModel.maxNum);
		// A model already stored for this subject is left in place; the new one is then shown but
		// not stored.
		if (AndroidApplication.instance.getSubjectProgressMap().get(subjectId) == null) {
			AndroidApplication.instance.getSubjectProgressMap().put(subjectId, progressModel);
		}
	}

	/**
	 * Replaces the button's label with current/max while the installs run.
	 */
	public final void updateProgress(int currentNum, int maxNum) {
		oneKeyEnabled = false;
		setupText.setVisibility(View.GONE);
		// Max is set before progress so the bar checks the value against the new maximum.
		progressBar.setMax(maxNum);
		progressBar.setProgress(currentNum);
		currentNumText.setText(currentNum + "");
		maxNumText.setText(maxNum + "");
		progressLayout.setVisibility(View.VISIBLE);
		// Each change of the button's look pulls the focus back to the button.
		focusView.requestFocus();
	}

	/**
	 * 有未安装的应用: the button installs them in one press.
	 */
	public final void notifyInputModeChanged() {
		oneKeyEnabled = true;
		progressLayout.setVisibility(View.GONE);
		setupText.setVisibility(View.VISIBLE);
		setupText.setText(getResources().getString(R.string.push_onekeyinstall));
		focusView.requestFocus();
	}

	public final void showAllInstalled() {
		oneKeyEnabled = false;
		progressLayout.setVisibility(View.GONE);
		setupText.setVisibility(View.VISIBLE);
		setupText.setText(getResources().getString(R.string.subject_detail_allinstalled));
		focusView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared after unregistering, so a second pass skips the unregister.
		if (progressReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
	}
}
