/*
 * Full-screen subject page that loads a subject's apps, offers one-key install of those not yet
 * installed and shows the user's winning card. setupPage reads the subject id from the intent,
 * starts the detail and winning-info requests and registers a local receiver for progress
 * broadcasts. A setup-button click enqueues downloads for pendingApps and stores a
 * SubjectProgressModel in the application-wide map keyed by subject id, which onResume reads back
 * to pick progress, all-installed or one-key mode. Those three modes are set by updateProgress,
 * showAllInstalled and notifyInputModeChanged, which also flip oneKeyEnabled, the flag that gates
 * the click.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.SubjectProgressModel;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailModel;
import com.letv.tvos.appstore.appmodule.subject.model.WinningInfo;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroGridView;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.OffsetScrollView;
import com.letv.tvos.appstore.widget.OnFocusStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExSubjectDetailActivity extends BaseActivity implements
		View.OnGenericMotionListener, OnFocusStateListener {
	MetroGridView subjectGrid;
	AsyncImageView backgroundImage;
	private OffsetScrollView scrollView;
	/**
	 * Registered in setupPage and unregistered in onDestroy.
	 */
	private ExSubjectProgressReceiver progressReceiver;
	private long serverTime;
	private MetroView setupButton;
	private RelativeLayout progressLayout;
	private TextView setupText;
	ProgressBar progressBar;
	TextView currentNumText;
	TextView maxNumText;
	String subjectId;
	/**
	 * Apps from allApps whose package was not installed at the last onResume; a one-key click
	 * downloads exactly these.
	 */
	List<SubjectDetailAppInfo> pendingApps;
	List<SubjectDetailAppInfo> allApps;
	/**
	 * Progress for this screen's one-key run, reset on each click and published to the application
	 * map only when the subject has no entry yet.
	 */
	private SubjectProgressModel progressModel = new SubjectProgressModel();
	/**
	 * True only in one-key mode; updateProgress and showAllInstalled clear it and
	 * notifyInputModeChanged sets it, so clicks while downloading or fully installed enqueue
	 * nothing.
	 */
	private boolean oneKeyEnabled = true;
	Handler uiHandler = new ProgressHandler(this);
	SubjectAppGridAdapter installManager;
	LinearLayout noticeBoard;
	private MetroView contentView;
	LinearLayout winBoard;
	TextView winCardText;
	WinningInfo winningInfo;

	// Shows the winning card when the user has won.
	static void showWinningCard(ExSubjectDetailActivity activity) {
		// A null info or flag leaves both boards unchanged; only a flag equal to winFlagWon swaps
		// the notice board for the win board showing the card id.
		if (activity.winningInfo != null
				&& activity.winningInfo.winFlag != null
				&& activity.winningInfo.winFlag.equals(AppConstants.winFlagWon)) {
			activity.winCardText.setText(activity.winningInfo.cardId);
			activity.winBoard.setVisibility(View.VISIBLE);
			activity.noticeBoard.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Static entry that reloads the detail for the given subject id through the given activity.
	 */
	static void requestSubjectDetail(ExSubjectDetailActivity activity,
			String subjectId) {
		activity.loadSubjectDetail(subjectId);
	}

	@Override
	protected final void initViews() {
		// requestWindowFeature has to run before setContentView, since Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_exsubject_detail);
	}

	@Override
	protected final void initData() {
		// These lookups rely on initViews having set the layout; without it each returns null.
		subjectGrid = (MetroGridView) findViewById(R.id.mg_subject_detail_gridlayout);
		backgroundImage = (AsyncImageView) findViewById(R.id.iv_subject_detail_background);
		scrollView = (OffsetScrollView) findViewById(R.id.offscroll_activity_subjectdetail);
		setupButton = (MetroView) findViewById(R.id.mv_exsubject_detail_setup);
		progressLayout = (RelativeLayout) findViewById(R.id.rl_exsubject_detail_progress);
		setupText = (TextView) findViewById(R.id.tv_exsubject_detail_setup);
		progressBar = (ProgressBar) findViewById(R.id.pb_exsubject_detail);
		currentNumText = (TextView) findViewById(R.id.tv_progress_currentnum);
		maxNumText = (TextView) findViewById(R.id.tv_progress_maxnum);
		noticeBoard = (LinearLayout) findViewById(R.id.ll_exsubject_detail_noticeboard);
		contentView = (MetroView) findViewById(R.id.mv_exsubject_detail_excontent);
		winBoard = (LinearLayout) findViewById(R.id.ll_exsubject_detail_winboard);
		winCardText = (TextView) findViewById(R.id.exsubject_win_card_noTV);
	}

	@Override
	protected final void setupPage() {
		setupButton.requestFocus();
		Intent intent = this.getIntent();
		subjectId = intent.getStringExtra("subjectId");
		intent.getIntExtra("page", 0);
		// Without extras serverTime keeps its default of zero.
		if(getIntent().getExtras()!=null){
			 serverTime = getIntent().getExtras().getLong("serverTime");
		}
		backgroundImage
				.setImageResource(R.drawable.springfestival_bg);
		this.loadSubjectDetail(subjectId);
		this.progressReceiver = new ExSubjectProgressReceiver(
				this);
		IntentFilter progressFilter = new IntentFilter();
		// Only this action reaches progressReceiver, and the registration is local to the app
		// process.
		progressFilter.addAction("com.letv.tvos.appstore.subject.refresh.progress");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.progressReceiver, progressFilter);
		IRequest<WinningInfo> winningInfoRequest = RequestMaker.getInstance()
				.getWinningInfoRequest(this);
		OnNetworkCompleteListener<WinningInfo> winningInfoListener = new ExWinningInfoListener(
				this);
		winningInfoRequest.setOnNetworkCompleteListener(winningInfoListener);
		// With no network the winning-info failure callback runs at once with null arguments
		// instead of a request being sent.
		if (this == null || DeviceUtil.isNetworkAvailable(this)) {
			winningInfoRequest.start();
		} else {
			winningInfoListener.onNetworkCompleteFailed(null, null);
		}
	}

	@Override
	protected final void bindListeners() {
		scrollView.setOnGenericMotionListener(this);
		setupButton.setOnClickListener(this);
		contentView.setOnClickListener(this);
	}

	@Override
	public final void onFocusStateChanged(View view, boolean hasFocus) {
		// Each grid item view must carry an AppItemViewHolder tag and RelativeLayout params, or
		// these casts throw.
		AppItemViewHolder holder = (AppItemViewHolder) view.getTag();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		// A focused item grows from dp_172 to dp_195, marquees its name and shows either the
		// installed mark or the icon row, depending on whether the package is installed at this
		// moment.
		if (hasFocus) {
			holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			layoutParams.height = getResources().getDimensionPixelSize(
					R.dimen.dp_195);
			view.setLayoutParams(layoutParams);
			if (AppUtils.isPackageInstalled(this, holder.app.getPkg())) {
				holder.installOkView.setVisibility(View.VISIBLE);
				holder.iconsLayout.setVisibility(View.GONE);
			} else {
				holder.installOkView.setVisibility(View.GONE);
				holder.iconsLayout.setVisibility(View.VISIBLE);
			}
			holder.lineView.setVisibility(View.VISIBLE);
			holder.metroView.setBackgroundColor(getResources().getColor(
					R.color.install_necessary_gridview_item_hasfocusbg));
		} else {
			// Losing focus restores the shorter height and hides the installed mark, icons and
			// line.
			holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
			layoutParams.height = getResources().getDimensionPixelSize(
					R.dimen.dp_172);
			view.setLayoutParams(layoutParams);
			holder.iconsLayout.setVisibility(View.GONE);
			holder.installOkView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
			holder.metroView
					.setBackgroundResource(R.drawable.install_necessary_item_bg);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.mv_exsubject_detail_setup:
			// When disabled, the else branch toasts only in download mode, recognised by the setup
			// text not matching the all-installed string.
			if (this.oneKeyEnabled) {
				// Nothing happens until onResume has built pendingApps.
				if (this.pendingApps != null) {
					if (DeviceUtil.isNetworkAvailable(this)) {
						HashMap<String, String> clickSubjectOneKeyInstall = new HashMap<String, String>();
						clickSubjectOneKeyInstall
								.put("subjectId", this.subjectId);
						StatisticsUtil
								.trackEvent(this,
										"click_subject_oneKey_install",
										clickSubjectOneKeyInstall);
						// The join-winning request is fired together with the downloads, and its
						// result goes to the retry listener.
						IRequest<WinningInfo> joinWinningRequest = RequestMaker
								.getInstance().joinWinningRequest(this);
						OnNetworkCompleteListener<WinningInfo> joinWinningListener = new ExWinningInfoRetryListener(
								this);
						joinWinningRequest
								.setOnNetworkCompleteListener(joinWinningListener);
						if (this == null || DeviceUtil.isNetworkAvailable(this)) {
							joinWinningRequest.start();
						} else {
							joinWinningListener.onNetworkCompleteFailed(null,
									null);
						}
						// maxNum counts every pending app, including ones already queued, so a
						// click with three pending apps starts the bar at 0 of 3.
						this.progressModel.maxNum = this.pendingApps.size();
						this.progressModel.currentNum = 0;
						for (SubjectDetailAppInfo app : this.pendingApps) {
							// initializes the shared instance before the static lookup below
							DownloadHelper.getInstance(this);
							// An app whose package already has a download task is not enqueued
							// again, yet still enters pkgMap so it counts toward progress.
							if (!DownloadHelper
									.getDownloadManager()
									.getTasks()
									.containsKey(app.getPkg())) {
								DownloadHelper.getInstance(this)
										.enqueueDownload(this, app.getPkg(),
												app.getName(),
												app.getDownloadUrl(), "",
												AppConstants.typeOne,
												"from_activity_subject_one_key_download");
							}
							this.progressModel.pkgMap.put(app.getPkg(), app);
						}
						// Switching to progress mode also clears oneKeyEnabled, which blocks a
						// second run.
						this.updateProgress(this.progressModel.currentNum,
								this.progressModel.maxNum);
						// An existing entry for this subject is kept, so onResume goes on reading
						// that earlier model rather than this one.
						if (AndroidApplication.instance
								.getSubjectProgressMap().get(this.subjectId) == null) {
							AndroidApplication.instance
									.getSubjectProgressMap().put(this.subjectId,
											this.progressModel);
						}
					} else {
						Toast.makeText(
								this,
								this.getResources().getString(
										R.string.please_connect_network),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (!this
					.getResources()
					.getString(R.string.subject_detail_allinstalled)
					.equals(this.setupText.getText().toString())) {
				Toast.makeText(this,
						this.getResources()
								.getString(R.string.subject_downloading),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.mv_exsubject_detail_excontent:
			// Builds a full-screen help dialog whose two text views alternate two font colours
			// through Html.fromHtml spans.
			LayoutInflater inflater = this.getLayoutInflater();
			View dialogLayout = inflater.inflate(
					R.layout.activity_detail_dialogview, null);
			TextView tipTV1 = (TextView) dialogLayout
					.findViewById(R.id.activity_detal_tipTV1);
			TextView tipTV2 = (TextView) dialogLayout
					.findViewById(R.id.activity_detal_tipTV2);
			RelativeLayout dialogBtn = (RelativeLayout) dialogLayout
					.findViewById(R.id.activity_detail_dialog_btn);
			String dialogTipTV1Text1 = "<font color=\"#ffffff\">"
					+ getResources().getString(R.string.activity_detal_tipTV1)
					+ "</font>";
			String dialogTipTV1Text2 = "<font color=\"#facd1a\">"
					+ getResources().getString(R.string.activity_detal_tipTV2)
					+ "</font>";
			tipTV1.setText(Html.fromHtml(dialogTipTV1Text1 + dialogTipTV1Text2));
			String dialogTipTV2Text1 = "<font color=\"#ffffff\">"
					+ getResources().getString(R.string.activity_detal_tipTV3)
					+ "</font>";
			String dialogTipTV2Text2 = "<font color=\"#facd1a\">"
					+ getResources().getString(R.string.activity_detal_tipTV4)
					+ "</font>";
			String dialogTipTV2Text3 = "<font color=\"#ffffff\">"
					+ getResources().getString(R.string.activity_detal_tipTV5)
					+ "</font>";
			String dialogTipTV2Text4 = "<font color=\"#facd1a\">"
					+ getResources().getString(R.string.activity_detal_tipTV6)
					+ "</font>";
			String dialogTipTV2Text5 = "<font color=\"#ffffff\">"
					+ getResources().getString(R.string.activity_detal_tipTV7)
					+ "</font>";
			tipTV2.setText(Html.fromHtml(dialogTipTV2Text1 + dialogTipTV2Text2
					+ dialogTipTV2Text3 + dialogTipTV2Text4 + dialogTipTV2Text5));
			// Cancelable, so the back key closes it; the button's click goes to
			// DialogDismissClickListener along with the dialog.
			Dialog dialog = new Dialog(this, R.style.MyFullHeightDialog);
			dialog.setCancelable(true);
			dialog.setContentView(dialogLayout);
			// Stretches the dialog window to fill the screen in both directions.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialogBtn.setOnClickListener(new DialogDismissClickListener(this, dialog));
			dialog.show();
			break;
		default:
			break;
		}

	}
	public final void updateProgress(int currentNum, int maxNum) {
		// Enters progress mode, for example updateProgress(2, 5) sets the bar's max to 5 and
		// progress to 2, writes 2 and 5 into the number texts and hides the setup text.
		this.oneKeyEnabled = false;
		this.setupText.setVisibility(View.GONE);
		progressBar.setMax(maxNum);
		progressBar.setProgress(currentNum);
		this.maxNumText.setText(maxNum + "");
		this.currentNumText.setText(currentNum + "");
		this.progressLayout.setVisibility(View.VISIBLE);
		this.setupButton.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.spring_festival_progress_bg));
	}

	public final void notifyInputModeChanged() {
		// Re-enables clicks; onResume calls this when apps remain to install and no run is tracked
		// for the subject.
		this.oneKeyEnabled = true;
		this.progressLayout.setVisibility(View.GONE);
		this.setupText.setVisibility(View.VISIBLE);
		this.setupText.setText(this.getResources().getString(
				R.string.push_onekeyinstall));
		this.setupButton.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.btn_rate_selector));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes pending apps on every resume so packages installed meanwhile drop out;
		// nothing changes until allApps is set.
		if (this.allApps != null) {
			if (this.pendingApps == null) {
				this.pendingApps = new ArrayList<SubjectDetailAppInfo>();
			}
			this.pendingApps.clear();
			for (SubjectDetailAppInfo app : this.allApps) {
				if (!AppUtils.isPackageInstalled(this, app.getPkg())) {
					this.pendingApps.add(app);
				}
			}
			// A tracked run takes precedence over the pending list: an unfinished run redraws its
			// progress, a finished or empty one is dropped from the map and all-installed is
			// shown.
			if (AndroidApplication.instance.getSubjectProgressMap().get(
					this.subjectId) != null) {
				SubjectProgressModel pm = (SubjectProgressModel) AndroidApplication.instance
						.getSubjectProgressMap().get(this.subjectId);
				// For example currentNum 3 of maxNum 5 keeps progress mode, while 5 of 5, or an
				// empty pkgMap, counts as finished.
				if (pm.pkgMap.size() > 0 && pm.maxNum != pm.currentNum) {
					pm = (SubjectProgressModel) AndroidApplication.instance.getSubjectProgressMap()
							.get(this.subjectId);
					this.updateProgress(pm.currentNum, pm.maxNum);
				} else {
					AndroidApplication.instance.getSubjectProgressMap().remove(
							this.subjectId);
					this.showAllInstalled();
				}
			} else if (this.pendingApps.size() <= 0) {
				this.showAllInstalled();
			} else {
				this.notifyInputModeChanged();
			}
		}
	}

	public final void showAllInstalled() {
		// Disables one-key; the click handler then stays silent because the setup text equals the
		// all-installed string.
		this.oneKeyEnabled = false;
		this.progressLayout.setVisibility(View.GONE);
		this.setupText.setVisibility(View.VISIBLE);
		this.setupText.setText(this.getResources().getString(
				R.string.subject_detail_allinstalled));
		this.setupButton.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.spring_festival_allinstall));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters once and clears the field so a repeat call skips it; any exception is
		// printed, not rethrown.
		if (this.progressReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(
						this.progressReceiver);
				this.progressReceiver = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean onGenericMotion(View view, MotionEvent event) {
		// Scroll events are consumed by returning true; every other action returns false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_SCROLL:
			event.getAxisValue(MotionEvent.AXIS_VSCROLL);
			return true;
		}
		return false;
	}

	/**
	 * The loading dialog is shown first; ExSubjectDetailLoadListener receives the request result,
	 * or with no network a direct failure call with null arguments.
	 */
	void loadSubjectDetail(String subjectId) {
		showLoadingDialog();
		IRequest<SubjectDetailModel> subjectDetailRequest = RequestMaker
				.getInstance().getSubjectDetailRequest(subjectId);
		OnNetworkCompleteListener<SubjectDetailModel> myOnNetworkCompleteListener = new ExSubjectDetailLoadListener(
				this, subjectId);
		subjectDetailRequest
				.setOnNetworkCompleteListener(myOnNetworkCompleteListener);
		if (this == null || DeviceUtil.isNetworkAvailable(this)) {
			subjectDetailRequest.start();
		} else {
			myOnNetworkCompleteListener.onNetworkCompleteFailed(null, null);
		}
	}

}
