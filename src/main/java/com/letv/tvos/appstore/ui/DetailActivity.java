/*
 * Shows one app's store page: name, rating, size, supported input devices, description and a
 * two-image screenshot gallery, plus one main button that downloads, cancels, pays for or opens
 * the app. The AppInfoModel comes from the launching intent or is fetched by package name, with
 * the result delivered to onSuccess or onError. The model's integer status decides the main button
 * label and the progress bar through updateUI. initAppStatus seeds that status from the installed
 * packages and the download database. Seven broadcast receivers, registered in initView and
 * removed in onDestroy, update it as download, install, uninstall and rating events arrive.
 */
package com.letv.tvos.appstore.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_ADDAPPCOLLECTION;
import com.letv.tvos.appstore.config.P_APPPAYMENTSTATUS;
import com.letv.tvos.appstore.config.P_GETAPPDETAILFROMPACKAGE;
import com.letv.tvos.appstore.download.DownloadInfo;
import com.letv.tvos.appstore.download.DownloadInfoDao;
import com.letv.tvos.appstore.download.DownloadManager;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.HandlingEquipmentModel;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;
import com.letv.tvos.appstore.widget.CustomeRatingBar;
import com.letv.tvos.statistics.Statistics;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.pay.LePay;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 详情
 *
 */
@SuppressLint("HandlerLeak")
public class DetailActivity extends BaseActivity implements ApiTask.OnApiResult {
	static final String TAG = "DetailActivity";

	/**
	 * Info labels filled by updateUIWhenGetData; most get a coloured label plus a value appended
	 * after whatever text they already hold.
	 */
	private TextView tv_Name, tv_CommentCount, tv_Size, tv_DownloadCount,
			tv_CreatTime, tv_Security, tv_description, tv_Developer;
	private ProgressBar progressBar;
	private CustomeRatingBar ratingBar;
	private Button btn_left, btn_right, bt_download, bt_retry_load_date;
	/**
	 * Screenshot URLs from the model. They are nulled in onStop and reloaded in onStart, and the
	 * gallery handler does nothing while they are null.
	 */
	private String[] images;
	/**
	 * Index of the image in the left gallery view; the right view shows galleryIndex + 1. It moves
	 * in steps of 2.
	 */
	private int galleryIndex = 0;
	/**
	 * Shared state for the whole screen. Its status, fileSize and progress are rewritten by
	 * initAppStatus, the receivers and the button handling, and updateUI reads them back.
	 */
	private AppInfoModel model;
	private InstallReceiver installReceiver;
	private ProgressReceiver progressReceiver;
	private UnInstallReciver unInstallReciver;
	private RatingReceiver ratingReceiver;
	private DownReceiver downReceiver;
	private QuietInstallSuccessReceiver quietInstallSuccessReceiver;
	private QuietInstallFailedReceiver quietInstallFailedReceiver;
	private LinearLayout linearOperation;
	private ImageView iv_gallery1, iv_gallery2;
	/**
	 * Loading dialog of the latest request. Each new request overwrites the reference, and the
	 * result callbacks dismiss it.
	 */
	private Dialog dialog;
	private AQuery query;
	/**
	 * Time of the last accepted download press. It starts at 0, so the first press always passes
	 * the 800 ms check in ButtonEvent.
	 */
	private long preTime;
	private RelativeLayout rl_retry_load_date_view, rl_view_container;
	/**
	 * Selects statistics event id -11 instead of -10 when a download is started from this screen.
	 */
	private boolean isFromDesktopDownLoad;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_details);
		// Every receiver registered here has a matching unregisterReceiver in onDestroy. Keep the
		// two lists in step when adding or removing one.
		downReceiver = new DownReceiver();
		registerReceiver(downReceiver, new IntentFilter(
				"com.letv.downloadresult"));
		installReceiver = new InstallReceiver();
		registerReceiver(installReceiver, new IntentFilter(
				"com.letv.tvos.appstore.install.success"));
		progressReceiver = new ProgressReceiver();
		registerReceiver(progressReceiver, new IntentFilter(
				"com.letv.downloadprocess"));
		quietInstallSuccessReceiver = new QuietInstallSuccessReceiver();
		registerReceiver(quietInstallSuccessReceiver, new IntentFilter(
				"com.android.packageinstaller.action.APP_INSTALL_SUCCESS"));
		quietInstallFailedReceiver = new QuietInstallFailedReceiver();
		registerReceiver(quietInstallFailedReceiver, new IntentFilter(
				"com.android.packageinstaller.action.APP_INSTALL_FAILED"));
		ratingReceiver = new RatingReceiver();
		// Package removal broadcasts carry the package as a data URI, so the filter needs the
		// package scheme to match them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		unInstallReciver = new UnInstallReciver();
		registerReceiver(unInstallReciver, filter);
		registerReceiver(ratingReceiver, new IntentFilter(
				"com.letv.tvos.appstore.comment.rating"));
		tv_Name = (TextView) findViewById(R.id.textview_name);
		ratingBar = (CustomeRatingBar) findViewById(R.id.customeRatingBar);
		tv_CommentCount = (TextView) findViewById(R.id.textview_comment);
		linearOperation = (LinearLayout) findViewById(R.id.linear_operation);
		tv_Size = (TextView) findViewById(R.id.textview_apksize);
		tv_DownloadCount = (TextView) findViewById(R.id.textview_downloadcount);
		tv_CreatTime = (TextView) findViewById(R.id.textview_data);
		tv_Security = (TextView) findViewById(R.id.textview_certificate);
		tv_Developer = (TextView) findViewById(R.id.textview_developer);
		tv_description = (TextView) findViewById(R.id.textview_introduction);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		iv_gallery1 = (ImageView) findViewById(R.id.galler_image1);
		iv_gallery2 = (ImageView) findViewById(R.id.gallery_image2);
		bt_download = (Button) findViewById(R.id.button_downloading);
		btn_left = (Button) findViewById(R.id.button_left);
		btn_right = (Button) findViewById(R.id.button_right);
		rl_retry_load_date_view = (RelativeLayout) findViewById(R.id.rl_retry_load_date_view);
		rl_view_container = (RelativeLayout) findViewById(R.id.rl_view_container);
		bt_retry_load_date = (Button) findViewById(R.id.bt_retry_load_date);
		bt_retry_load_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadDateFromNetwork();
			}
		});
		// With a model extra the page fills at once. Otherwise only package_name is known, and the
		// page waits for the detail request to reach onSuccess or onError.
		model = (AppInfoModel) getIntent().getSerializableExtra("model");
		query = getQuery();
		if (model != null) {
			initAppStatus(model.getPackageName());
			updateUIWhenGetData();
		} else {
			String packageName = getIntent().getStringExtra(
					"package_name");
			// The request parameter is stored in a static holder before the Api call, the same
			// pattern every request in this class follows.
			P_GETAPPDETAILFROMPACKAGE.PackageName.setValue(packageName);
			Api.getAppDetialFromPackage(DetailActivity.this,
					DetailActivity.this);
			// This dialog is dismissed by whichever callback, onSuccess or onError, handles the
			// detail request.
			dialog = UIUtils.showLoadingDialog(DetailActivity.this);
		}
		isFromDesktopDownLoad = getIntent().getBooleanExtra("isFromDesktopDownload", false);
		// All buttons share one floating focus view; whether it animates comes from
		// FeatureSetting.
		View floatView = findViewById(R.id.view_global_float);
		UIUtils.registerGlobalFloatView(this, bt_download, floatView,
				FeatureSetting.isUseAnimation(DetailActivity.this));
		UIUtils.registerGlobalFloatView(this, btn_left, floatView,
				FeatureSetting.isUseAnimation(DetailActivity.this));
		UIUtils.registerGlobalFloatView(this, btn_right, floatView,
				FeatureSetting.isUseAnimation(DetailActivity.this));
		UIUtils.registerGlobalFloatView(this, bt_retry_load_date, floatView,
				FeatureSetting.isUseAnimation(DetailActivity.this));
		UIUtils.registerGlobalFloatView(this,
				findViewById(R.id.button_comment), floatView,
				FeatureSetting.isUseAnimation(DetailActivity.this));
		UIUtils.registerGlobalFloatView(this,
				findViewById(R.id.button_collect), floatView,
				FeatureSetting.isUseAnimation(DetailActivity.this));
		UIUtils.registerGlobalFloatView(this,
				findViewById(R.id.button_relevance), floatView,
				FeatureSetting.isUseAnimation(DetailActivity.this));
		UIUtils.registerGlobalFloatView(this,
				findViewById(R.id.button_feedback), floatView,
				FeatureSetting.isUseAnimation(DetailActivity.this));

	}

	/**
	 * Repeats the package-name fetch from initView for the retry button. The result again arrives
	 * in onSuccess or onError, which either fills the page or shows the retry view again.
	 */
	private void loadDateFromNetwork() {
		String packageName = getIntent().getStringExtra(
				"package_name");
		P_GETAPPDETAILFROMPACKAGE.PackageName.setValue(packageName);
		Api.getAppDetialFromPackage(DetailActivity.this, DetailActivity.this);
		dialog = UIUtils.showLoadingDialog(DetailActivity.this);
	}

	/**
	 * Fills every view from model and expects to run once per page. The info labels use append and
	 * setOperation adds rows, so a second call would duplicate them. model must be non-null, and
	 * initAppStatus should already have run because updateUI reads the status it sets.
	 */
	private void updateUIWhenGetData() {
		rl_view_container.setVisibility(View.VISIBLE);
		rl_retry_load_date_view.setVisibility(View.INVISIBLE);
		// Focus is requested in a posted runnable so it happens after the container made visible
		// above has been laid out.
		bt_download.post(new Runnable() {

			@Override
			public void run() {
				bt_download.requestFocus();
			}
		});
		query.id(R.id.imageview_icon).image(model.getIcon(), true, true, 0, 0,
				null, -3);
		tv_Name.setText(new StringBuilder(String.valueOf(model.getName()))
				.append("    ").append(model.getVersionName()).toString());
		// The rating is halved before display, e.g. an average of 7 becomes 3.5 on the bar.
		ratingBar.setRating(((float) model.getAvgRating()) / 2.0f);
		// Every "x" in the comment_count string is replaced by the total, e.g. 12 comments puts 12
		// wherever "x" appears.
		tv_CommentCount.setText(getString(R.string.comment_count).toString()
				.replace("x", String.valueOf(model.getCommentTotal())));
		linearOperation.setOrientation(LinearLayout.VERTICAL);
		tv_Size.append(getText(R.string.size, model.getSize()));
		tv_DownloadCount.append(getText(R.string.downloadcount, ""
				+ model.getDownloadCount()));
		tv_CreatTime.append(getText(R.string.creattime, model.getCreateTime()));
		tv_Security.append(getText(R.string.security,
				getResources().getString(R.string.certificate)));
		tv_Developer.append(getText(R.string.developer,
				model.getDeveloperName()));
		setOperation(model.getDeviceDetail());
		// Descriptions of 140 characters or more are cut to their first 137 characters plus an
		// ellipsis. For example, a 200-character text becomes 138 characters long.
		if (model.getDescription().length() >= 140) {
			tv_description.setText(model.getDescription().subSequence(0, 137)
					+ "…");
		} else {
			tv_description.setText(model.getDescription());
		}
		images = model.getImages();
		// updateUI runs after the model and its status are in place, so the button label and bar
		// match the state initAppStatus found.
		updateUI(model.getStatus());
		refleshGalleryData();
	}

	/**
	 * Builds "label + value" with only the label coloured text_normal. For example, label "Size:"
	 * and value "12M" give a span over the first 5 characters, and the value keeps the view's
	 * default colour.
	 */
	private SpannableString getText(int stringId, String value) {
		String label = getResources().getString(stringId);
		SpannableString text = new SpannableString(new StringBuilder(
				String.valueOf(label)).append(value).toString());
		ForegroundColorSpan textColorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.text_normal));
		text.setSpan(textColorSpan, 0, label.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/**
	 * Gallery tick. It shows the current pair, then advances galleryIndex by 2 or wraps to 0 once
	 * it reaches images.length, and reschedules itself in 5000 ms. With 4 images the index runs 0,
	 * 2, 4, then back to 0. At 4, refleshGalleryData changes nothing, so the last pair stays one
	 * extra tick. The tick stops while isStop is set or while onStop has nulled the views or
	 * images.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!isStop && (iv_gallery1 != null) && (iv_gallery2 != null) && (images != null)) {
					refleshGalleryData();
					if (galleryIndex >= images.length) {
						galleryIndex = 0;
					} else {
						galleryIndex += 2;
					}
					// Dropping any queued tick before posting a new one keeps a single 5-second
					// loop, even if a tick is sent while another is pending.
					mHandler.removeMessages(1);
					Message message = mHandler.obtainMessage(1);
					mHandler.sendMessageDelayed(message, 5000);
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Checked by the gallery tick; while true, the tick neither refreshes nor reschedules.
	 */
	boolean isStop = false;

	/**
	 * Runs the first tick at once; the handler then keeps rescheduling itself.
	 */
	private void startGalleryAnimation() {
		isStop = false;
		mHandler.sendMessage(mHandler.obtainMessage(1));
	}

	/**
	 * Setting isStop makes the next tick return without refreshing or posting another.
	 */
	private void stopGalleryAnimation() {
		isStop = true;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				isStop = false;
			}
		}, 0, 50001);
	}

	/**
	 * Shows one text row with an icon for each supported input device. The method changes the list
	 * it receives: a "nine-keys" entry is folded into a "standard" entry. An empty or null list
	 * adds no rows.
	 */
	private void setOperation(List<HandlingEquipmentModel> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		int operations = list.size();
		boolean isHasStandard = false;
		for (HandlingEquipmentModel equipmenModel : list) {
			if ("standard".equalsIgnoreCase(equipmenModel.getKey())) {
				isHasStandard = true;
				break;
			}
		}
		Iterator<HandlingEquipmentModel> iterator = list.iterator();
		while (iterator.hasNext()) {
			HandlingEquipmentModel equipmenModel = iterator.next();
			// Only the first "nine-keys" entry is handled. For example, [nine-keys, mouse] becomes
			// [standard, mouse] with a localized name, and [standard, nine-keys] becomes
			// [standard].
			if ("nine-keys".equalsIgnoreCase(equipmenModel.getKey())) {
				iterator.remove();
				if (!isHasStandard) {
					equipmenModel = new HandlingEquipmentModel();
					equipmenModel.setKey("standard");
					equipmenModel.setName(getString(R.string.standard_handling));
					list.add(0, equipmenModel);
				}
				break;
			}
		}
		// The count is taken again because the loop above may have removed one entry and inserted
		// another.
		operations = list.size();
		if ((list != null) && (operations > 0)) {
			for (int i = 0; i < operations; i++) {
				TextView textView = (TextView) LayoutInflater.from(this)
						.inflate(R.layout.view_tv_opertation, null);
				HandlingEquipmentModel handlinModel = list.get(i);
				textView.setText(" " + handlinModel.getName());
				// Icon keys are compared case-sensitively, unlike the equalsIgnoreCase checks
				// above. A key with no branch here still gets a row, just without an icon.
				if ("mouse".equals(handlinModel.getKey())) {
					textView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.icon_mouse_show), null, null,
							null);
				} else if ("standard".equals(handlinModel.getKey())) {
					textView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.icon_remote_show), null, null,
							null);
				} else if ("soma".equals(handlinModel.getKey())) {
					textView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.icon_move_show), null, null,
							null);
				} else if ("soma-camera".equals(handlinModel.getKey())) {
					textView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.icon_hand_show), null, null,
							null);
				} else if ("hand-shank".equals(handlinModel.getKey())) {
					textView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.icon_joysticks_show), null,
							null, null);
				} else if ("camera".equals(handlinModel.getKey())) {
					textView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_cam_show),
							null, null, null);
				}
				textView.setMinHeight(60);
				linearOperation.addView(textView);
			}
		}

	}

	/**
	 * Loads the image at galleryIndex into the left view and, when one exists, the next image into
	 * the right view. A cached bitmap is set directly; otherwise the view is recycled and AQuery
	 * loads the URL. An index at or past images.length leaves both views unchanged.
	 */
	private void refleshGalleryData() {
		if (images == null || images.length == 0) {
			return;
		}
		// This branch handles galleryIndex pointing at the last image. For example, with 5 images
		// and index 4, only the left view changes, and the right view keeps its previous picture.
		if ((galleryIndex + 1) > (images.length - 1) && galleryIndex < images.length) {
			Bitmap tmpBitmap = query.getCachedImage(images[galleryIndex]);
			if (tmpBitmap == null) {
				query.recycle(iv_gallery1);
				query.id(R.id.galler_image1).image(images[galleryIndex], true,
						true, 0, 0, null, -3);
			} else {
				iv_gallery1.setImageBitmap(tmpBitmap);
			}
		} else if ((galleryIndex + 1) <= (images.length - 1)) {
			Bitmap tmpBitmap = query.getCachedImage(images[galleryIndex]);
			if (tmpBitmap == null) {
				query.recycle(iv_gallery1);
				query.id(R.id.galler_image1).image(images[galleryIndex], true,
						true, 0, 0, null, -3);
			} else {
				iv_gallery1.setImageBitmap(tmpBitmap);
			}
			tmpBitmap = query.getCachedImage(images[galleryIndex + 1]);
			if (tmpBitmap == null) {
				query.recycle(iv_gallery2);
				query.id(R.id.gallery_image2).image(images[galleryIndex + 1],
						true, true, 0, 0, null, -3);
			} else {
				iv_gallery2.setImageBitmap(tmpBitmap);
			}
		}
	}

	/**
	 * Dispatches clicks by view id. Comment, collect and feedback need a logged-in account;
	 * otherwise Account.login is given a callback that continues the same action after login.
	 */
	public void ButtonEvent(View v) {
		switch (v.getId()) {
		case R.id.button_downloading:
			// Presses within 800 ms of the last accepted one are ignored, and a press with no
			// network only shows a toast.
			if (System.currentTimeMillis() - preTime > 800) {
				preTime = System.currentTimeMillis();
				if (Utils.isConnection(this)) {
					onDownloadingButtonPressed();
				} else {
					UIUtils.showToast(DetailActivity.this, getResources()
							.getString(R.string.error_network));
				}
			}
			break;
		case R.id.button_comment:
			Statistics.Event(DetailActivity.this, v.getId(), "详情",
					"应用评论-点击", "");
			if (Account.isLogin()) {
				Intent intent = new Intent(this, CommentActivity.class);
				intent.putExtra("id", model.getAppId());
				startActivity(intent);
			} else {
				Account.login(DetailActivity.this, new commentResult());
			}
			break;
		case R.id.button_collect:
			if (Account.isLogin()) {
				loadCollection();
			} else {
				Account.login(DetailActivity.this, new collectionResult());
			}
			break;
		case R.id.button_feedback:
			Statistics.Event(DetailActivity.this, v.getId(), "详情",
					"意见反馈-点击", "");
			if (Account.isLogin()) {
				Intent intent_feedback = new Intent(this, FeedbackActivity.class);
				intent_feedback.putExtra("id", model.getAppId());
				startActivity(intent_feedback);
			} else {
				Account.login(DetailActivity.this, new feedbackResult());
			}
			break;

		case R.id.button_relevance:
			Statistics.Event(DetailActivity.this, v.getId(), "详情",
					"相关页面-点击", "");
			Intent intent_relevance = new Intent(this, RelevanceActivity.class);
			intent_relevance.putExtra("appId", model.getAppId());
			startActivity(intent_relevance);
			break;
		case R.id.button_right:
			// With 5 images, index 2 moves to 4 and shows image 4 alone, while index 4 does
			// nothing. With 4 images, index 2 stays at 2 and only redraws, because 2 + 2 equals
			// the length.
			if (images != null) {
				if ((galleryIndex + 2) < images.length) {
					galleryIndex += 2;
					refleshGalleryData();
				} else if ((galleryIndex + 2) == images.length) {
					refleshGalleryData();
				}
			}

			break;
		case R.id.button_left:
			// Steps back one pair only while the index stays at 0 or above; from index 0 it does
			// nothing.
			if ((galleryIndex - 2) >= 0) {
				galleryIndex -= 2;
				refleshGalleryData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any RESULT_OK starts the download, whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		if (resultCode == RESULT_OK) {
			download();
		}
	}

	/**
	 * Shows the bar using the model's fileSize as max and progress as position, skipping negative
	 * values. Hiding resets the position to 0 so the next showing starts empty.
	 */
	private void updateProgressBar(boolean isVisable) {
		if (isVisable) {
			if (progressBar.getVisibility() != View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			if (model.getFileSize() >= 0) {
				progressBar.setMax(model.getFileSize());
			}
			if (model.getProgress() >= 0) {
				progressBar.setProgress(model.getProgress());
			}
		} else if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets max and progress before changing visibility. updateUI calls this with 0, 0 to show an
	 * empty bar.
	 */
	private void updateProgressBar(boolean isVisable, int max, int progress) {
		progressBar.setMax(max);
		progressBar.setProgress(progress);
		if (isVisable) {
			if (progressBar.getVisibility() != View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
		} else if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the model status to the button label and bar. The cases are: -1 no bar and a download
	 * or priced label; 1 empty bar and cancel; 2 bar from the model and cancel; 8 installing; 9
	 * open. Any other status leaves both unchanged.
	 */
	private void updateUI(int status) {
		switch (status) {
		case -1:

			updateProgressBar(false);
			// The price is compared exactly against 0, so any nonzero unit price takes the priced
			// path.
			if (model.getUnitPrice() == 0.0f)
				bt_download.setText(getResources().getString(
						R.string.downloading));
			else {
				// The unit price is divided by 100 for display, e.g. 1500 shows as "￥15.0"
				// followed by the download text.
				bt_download.setText("￥" + model.getUnitPrice() / 100.0f
						+ getResources().getString(R.string.downloading));
				// For a logged-in user, the payment status is queried. If the APPPAYMENTSTATUS
				// reply is "PAYED", onSuccess replaces the priced label with the plain download
				// label.
				if (Account.isLogin()) {
					dialog = UIUtils.showLoadingDialog(DetailActivity.this);
					P_APPPAYMENTSTATUS.AppId.setValue("" + model.getAppId());
					P_APPPAYMENTSTATUS.username.setValue(""
							+ Account.userName);
					Api.AppIsPay(DetailActivity.this, DetailActivity.this);
				}
			}
			break;
		case 1:
			updateProgressBar(true, 0, 0);
			bt_download
					.setText(getResources().getString(R.string.cancel));
			break;
		case 2:
			updateProgressBar(true);
			bt_download
					.setText(getResources().getString(R.string.cancel));
			break;
		case 8:
			updateProgressBar(false);
			bt_download.setText(getResources()
					.getString(R.string.installing));
			break;
		case 9:
			updateProgressBar(false);
			bt_download.setText(getResources().getString(R.string.open));
			break;
		}
	}

	/**
	 * Only logs the broadcast; the label change after installation comes from InstallReceiver.
	 */
	class QuietInstallSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogCat.e("holy", "Success:" + intent.toString());
		}
	}

	class QuietInstallFailedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Follows download results for this page's package only. State 1 shows the empty bar, state 4
	 * moves to installing or back to download, and states 5 and 7 return to download.
	 */
	class DownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.letv.downloadresult".equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);
				if (state != -1) {
					String id = intent.getStringExtra("id");
					// The id is matched ignoring case here, but each case below updates the model
					// only on an exact match.
					if (id != null && model != null
							&& id.equalsIgnoreCase(model.getPackageName())) {
						String msg;
						switch (state) {
						case 1:
							msg = ":收到处于等待状态状态消息";
							Log.i(TAG, id + msg);
							if (id.equals(model.getPackageName())) {
								model.setStatus(1);
								updateUI(model.getStatus());
							}
							break;
						case 4:
							msg = ":收到下载完成消息";
							Log.i(TAG, id + msg);
							if (id.equals(model.getPackageName())) {
								// With a quiet-install receiver present the page shows installing
								// (8) and waits for an install broadcast. Otherwise it returns to
								// status -1.
								if (Utils.hasQuietInstallReceiver()) {
									model.setStatus(8);
									updateUI(model.getStatus());
								} else {
									model.setStatus(-1);
									updateUI(model.getStatus());
								}
							}
							break;
						case 5:
							msg = ":收到下载失败消息";
							Log.i(TAG, id + msg);
							if (id.equals(model.getPackageName())) {
								model.setStatus(-1);
								updateUI(model.getStatus());
							}
							// falls through to reset the progress as well
						case 7:
							// Whether reached directly or from case 5, the status ends at -1 with
							// size and progress zeroed, so the next download starts the bar from
							// nothing.
							msg = ":收到下载失败消息";
							Log.i(TAG, id + msg);
							if (id.equals(model.getPackageName())) {
								model.setStatus(-1);
								model.setFileSize(0);
								model.setProgress(0);
								updateUI(model.getStatus());
							}
							break;
						default:
							break;
						}

					}
				}
			}
		}
	}

	/**
	 * Sets the open label and status 9 directly, without calling updateUI, so the progress bar is
	 * not touched here.
	 */
	class InstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (model != null && model.getPackageName().equals(
					intent.getStringExtra("packageName"))) {
				bt_download.setText(getResources()
						.getString(R.string.open));
				model.setStatus(9);
			}
		}
	}

	/**
	 * Turns a data string such as "package:com.example.app" into "com.example.app". If it matches
	 * the shown app, the page goes back to status -1 with the download label.
	 */
	class UnInstallReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String packageName = intent.getDataString();
				if (packageName != null && packageName.contains(":")) {
					packageName = packageName.substring(packageName
							.indexOf(":") + 1);
				}
				if (model != null && packageName.equals(model.getPackageName())) {
					bt_download.setText(getResources().getString(
							R.string.downloading));
					model.setStatus(-1);
				}
			}
		}
	}

	/**
	 * Only download state 2 is handled: the status becomes 2 and, when both size extras are
	 * present, the bar is updated from the model.
	 */
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.letv.downloadprocess".equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);
				if (state != -1) {
					String id = intent.getStringExtra("id");
					if (id != null && model != null
							&& id.equalsIgnoreCase(model.getPackageName())) {
						switch (state) {
						case 2:
							Log.e(TAG, id + "STATE_DOWNLOADING");
							model.setStatus(2);
							long filesize = intent.getLongExtra("filesize", -1);
							long cursize = intent.getLongExtra("cursize", -1);
							Log.e(TAG, "STATE_DOWNLOADING:" + "fileLen"
									+ filesize + "progress:" + cursize);
							if (filesize == -1 || cursize == -1) {
								break;
							}
							// The long sizes are narrowed to int. A size above 2,147,483,647 wraps
							// to a negative value, which updateProgressBar then skips.
							model.setFileSize((int) filesize);
							model.setProgress((int) cursize);
							updateProgressBar(true);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Starts a download after storage checks. It returns silently when no storage directory is
	 * found. On a failed space check it offers a file manager dialog or shows a disk-full toast.
	 */
	private void onDownload() {
		String downloadPath = Utils.getStorageDir(DetailActivity.this);
		// 如果获取可用sd卡存储目录为Null 则不让下载
		if (downloadPath == null) {
			return;
		}
		// A fixed 5.0E7 is passed to the space check, whatever the app's real size.
		double downloadFileSize = 5.0E7;
		// 判断sdcard空间是否满
		boolean hasSpace = Utils
				.checkSdcardSpace(downloadFileSize, downloadPath);
		if (!hasSpace) {
			// The dialog is shown only when the file manager package can be launched; otherwise
			// the disk-full toast is shown.
			Intent cleanIntent = this.getPackageManager()
					.getLaunchIntentForPackage("com.letv.filemanager");
			if (cleanIntent != null) {
				AlertDialog cleanDialog = new AlertDialog.Builder(
						DetailActivity.this)
						.setTitle(
								getResources().getString(
										R.string.title_over_space))
						.setMessage(
								getResources().getString(
										R.string.clean_or_not))
						.setPositiveButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface,
											int which) {
										// The confirm button also requires
										// TvStoreApplication.isHaveFileManager and looks up the
										// launch intent again before starting it.
										if (TvStoreApplication.isHaveFileManager) {
											Intent cleanIntent = getPackageManager()
													.getLaunchIntentForPackage(
															"com.letv.filemanager");
											if (cleanIntent != null) {
												startActivity(cleanIntent);
											}
										}
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface,
											int which) {
									}
								}).create();
				cleanDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), R.string.disk_full,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// A toast names the first recommended input device by replacing "x" in
			// best_input_device, then the download begins.
			String[] devicenames = model.getDeviceName();
			if (devicenames.length > 0) {
				UIUtils.showToast(DetailActivity.this, getString(
						R.string.best_input_device).replace("x",
						devicenames[0]));
			}
			download();
		}
	}

	/**
	 * Main button logic. Presses are ignored while the status is 6, 0 or 8. Priced apps go to
	 * payment or login instead of the status switch below.
	 */
	private void onDownloadingButtonPressed() {
		if (model.getStatus() != 6
				&& model.getStatus() != 0
				&& model.getStatus() != 8) {
			if (model.getUnitPrice() != 0.0f) {
				if (Account.isLogin()) {
					Pay();
				} else {
					Account.login(DetailActivity.this, new DownUserResult());
				}
			} else {

				switch (model.getStatus()) {
				case -1:
				case 4:
				case 5:
					// Status 0 is set first, so the guard above ignores further presses until a
					// broadcast or initAppStatus sets a new status.
					model.setStatus(0);
					// 点击下载统计
					if (isFromDesktopDownLoad) {
						Statistics.Event(DetailActivity.this, -11, "详情", "下载按钮-点击", model.getPackageName()+"");
					} else {
						Statistics.Event(DetailActivity.this, -10, "详情", "下载按钮-点击", model.getPackageName()+"");
					}
					onDownload();
					break;
				case 1:
				case 2:
					// Status 6 is set before the delete, so presses are ignored until a download
					// broadcast updates the page.
					model.setStatus(6);
					DownloadManager.delete(DetailActivity.this,
							model.getPackageName());
					break;
				case 9:
					// Opens the installed app. Both a missing launch intent and
					// ActivityNotFoundException end in the same not-installed toast.
					Intent intentOpen = getPackageManager()
							.getLaunchIntentForPackage(model.getPackageName());
					if (intentOpen == null) {
						UIUtils.showToast(DetailActivity.this,
								getString(R.string.app_not_install));
						break;
					}
					try {
						startActivity(intentOpen);
					} catch (ActivityNotFoundException e) {
						UIUtils.showToast(DetailActivity.this,
								getString(R.string.app_not_install));
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Picks install mode 1 when a quiet-install receiver exists, else 0, before handing the model
	 * to DownloadManager.
	 */
	private void download() {
		if (Utils.hasQuietInstallReceiver()) {
			model.setInstallMode(1);
		} else {
			model.setInstallMode(0);
		}
		DownloadManager.doAppDownLoad(true, DetailActivity.this, model);
	}

	@Override
	protected void onDestroy() {
		// Unregisters all seven receivers from initView before the base class tears down.
		unregisterReceiver(downReceiver);
		unregisterReceiver(installReceiver);
		unregisterReceiver(ratingReceiver);
		unregisterReceiver(unInstallReciver);
		unregisterReceiver(quietInstallFailedReceiver);
		unregisterReceiver(quietInstallSuccessReceiver);
		unregisterReceiver(progressReceiver);
		super.onDestroy();
	}

	/**
	 * Drops the gallery views and URLs. The gallery tick checks all three for null and does
	 * nothing until onStart restores them.
	 */
	private void gc() {
		images = null;
		iv_gallery1 = null;
		iv_gallery2 = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Restores the references gc cleared in onStop. images stay null when the model has not loaded
	 * yet.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		iv_gallery1 = (ImageView) findViewById(R.id.galler_image1);
		iv_gallery2 = (ImageView) findViewById(R.id.gallery_image2);
		if (model != null) {
			images = model.getImages();
		}
	}

	/**
	 * Seeds model status from the system and the download database. An installed package becomes
	 * 9. Otherwise a stored record sets the status and sizes, and with no record the status is
	 * left as it was.
	 */
	public void initAppStatus(String id) {
		DownloadInfo downloadInfo = new DownloadInfo();
		DownloadInfoDao downloadInfoDao = DownloadInfoDao
				.getInstance(getApplicationContext());
		boolean isInstall = Utils.isExistsInSys(this, model.getPackageName());
		if (isInstall) { // 判断apk已安装
			model.setStatus(9);
		} else { // 判断apk未安装
			if (downloadInfoDao != null) {
				downloadInfo = downloadInfoDao.query(id);
				if (downloadInfo != null) {
					// A record in state 9 whose package is not installed is reset to -1 with size
					// and progress zeroed.
					if (9 == downloadInfo
							.getState()) {
						model.setStatus(-1);
						model.setFileSize(0);
						model.setProgress(0);
					} else if (8 == downloadInfo
							.getState()) {
						// A record in state 8 is kept only when quiet install is available;
						// otherwise the page returns to download (-1).
						if (!Utils.hasQuietInstallReceiver()) {
							model.setStatus(-1);
						} else {
							model.setStatus(downloadInfo.getState());
							model.setFileSize((int) downloadInfo.getFileSize());
							model.setProgress((int) downloadInfo.getCurSize());
						}
					} else {
						model.setStatus(downloadInfo.getState());
						model.setFileSize((int) downloadInfo.getFileSize());
						model.setProgress((int) downloadInfo.getCurSize());
					}
				}
			}
		}
	}

	/**
	 * Handles every failed request: it dismisses the dialog, shows a toast and clears isCheckPay.
	 * Only a failed detail fetch swaps the page for the retry view and focuses the retry button.
	 */
	@Override
	public void onError(NetConfig.NetAction action, int status) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Alert.get(this).shortToast(getResources().getString(R.string.error_404));
		isCheckPay = false;
		if (NetConfig.NetAction.GETAPPDEtAILBYPACKAGE == action) {
			rl_view_container.setVisibility(View.INVISIBLE);
			rl_retry_load_date_view.setVisibility(View.VISIBLE);
			bt_retry_load_date.post(new Runnable() {

				@Override
				public void run() {
					bt_retry_load_date.requestFocus();
				}
			});
		}
	}

	/**
	 * Set by DownUserResult after login, so that a payment-status reply also re-triggers the
	 * download button.
	 */
	boolean isCheckPay = false;

	/**
	 * Handles request results by action: collection replies show a timed dialog, payment replies
	 * update the label, and detail replies fill the page or show the retry view.
	 */
	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj) {
		if (NetConfig.NetAction.ADDAPPCOLLECTION == action) {
			dialog.dismiss();
			if (obj instanceof String) {
				String result = (String) obj;
				// Each of the three reply strings shows its own message; any other reply shows
				// nothing.
				if (result.equals("false")) {
					showCollectionDialog(getResources().getString(
							R.string.collection_success));
				} else if (result.equals("true")) {
					showCollectionDialog(getResources().getString(
							R.string.iscollection));
				} else if (result.equals("失败")) {
					showCollectionDialog(getResources().getString(
							R.string.collection_fail));
				}
			}
		} else if (NetConfig.NetAction.APPPAYMENTSTATUS == action) {
			dialog.dismiss();
			if (obj instanceof String) {
				String result = (String) obj;
				// A "PAYED" reply only changes the label. The rest of the download flow depends on
				// the button press or isCheckPay.
				if (result.equals("PAYED")) {
					bt_download.setText(getResources()
							.getString(R.string.downloading));
				}
				// After a post-login check, performClick re-fires the download button's click
				// handling without a second press.
				if (isCheckPay) {
					bt_download.performClick();
				}
			}
			isCheckPay = false;
		} else if (NetConfig.NetAction.GETAPPDEtAILBYPACKAGE == action) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// A missing or wrong-typed result is treated like a failed fetch and shows the retry
			// view.
			if (obj != null && obj instanceof AppInfoModel) {
				model = (AppInfoModel) obj;
				if (model != null) {
					initAppStatus(model.getPackageName());
					updateUIWhenGetData();
				}
			} else {
				rl_view_container.setVisibility(View.INVISIBLE);
				rl_retry_load_date_view.setVisibility(View.VISIBLE);
				bt_retry_load_date.post(new Runnable() {

					@Override
					public void run() {
						bt_retry_load_date.requestFocus();
					}
				});
			}
		}
	}

	/**
	 * Continues the download press after login. A priced app first queries payment status with
	 * isCheckPay set; a free app downloads at once.
	 */
	class DownUserResult implements Account.onGetUserResult {

		@Override
		public void onSuccess() {
			if (model.getUnitPrice() > 0) {
				isCheckPay = true;
				P_APPPAYMENTSTATUS.AppId.setValue("" + model.getAppId());
				P_APPPAYMENTSTATUS.username.setValue("" + Account.userName);
				Api.AppIsPay(DetailActivity.this, DetailActivity.this);
				dialog = UIUtils.showLoadingDialog(DetailActivity.this);
			} else {
				download();
			}
		}

		@Override
		public void onError() {
			Alert.get(DetailActivity.this).shortToast(
					getString(R.string.token_invalid));
		}

		@Override
		public void noVerify() {
		}
	}

	/**
	 * Updates the rating bar, halving the rating extra as in updateUIWhenGetData. The comment
	 * count becomes "(n)", e.g. "(12)", replacing the comment_count text.
	 */
	class RatingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ratingBar != null) {
				ratingBar.setRating(((float) intent.getDoubleExtra(
						"rating", 0.0)) / 2.0f);
				tv_CommentCount.setText("("
						+ intent.getLongExtra("total", 0) + ")");
			}
		}
	}

	/**
	 * Opens comments once login succeeds; login errors are ignored here.
	 */
	class commentResult implements Account.onGetUserResult {

		@Override
		public void onSuccess() {
			Intent intent = new Intent(DetailActivity.this,
					CommentActivity.class);
			intent.putExtra("id", model.getAppId());
			startActivity(intent);
		}

		@Override
		public void onError() {
		}

		@Override
		public void noVerify() {

		}
	}

	/**
	 * Resumes the collect request after login, or shows a token error.
	 */
	class collectionResult implements Account.onGetUserResult {

		@Override
		public void onSuccess() {
			loadCollection();
		}

		@Override
		public void onError() {
			Alert.get(DetailActivity.this).shortToast(
					getString(R.string.token_invalid));
		}

		@Override
		public void noVerify() {

		}
	}

	/**
	 * Opens feedback after login, or shows a token error.
	 */
	class feedbackResult implements Account.onGetUserResult {

		@Override
		public void onSuccess() {
			Intent intent_feedback = new Intent(DetailActivity.this,
					FeedbackActivity.class);
			intent_feedback.putExtra("id", model.getAppId());
			startActivity(intent_feedback);
		}

		@Override
		public void onError() {
			Alert.get(DetailActivity.this).shortToast(
					getString(R.string.token_invalid));
		}

		@Override
		public void noVerify() {

		}
	}

	/**
	 * Back stores the current model in the intent with RESULT_OK, so a caller that used
	 * startActivityForResult gets the updated status. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getIntent().putExtra("model", model);
			setResult(RESULT_OK, getIntent());
			if (getIntent().getBooleanExtra("isFromDesktop",
					false)) {
				// When started with isFromDesktop, back ends the whole process instead of
				// finishing this activity.
				System.exit(0);
			} else {
				finish();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Fills the static collection parameters right before the request; the reply is shown by
	 * onSuccess through showCollectionDialog.
	 */
	private void loadCollection() {
		P_ADDAPPCOLLECTION.AppId.setValue("" + model.getAppId());
		P_ADDAPPCOLLECTION.UserId.setValue(Account.userData);
		P_ADDAPPCOLLECTION.Token.setValue(Account.authToken);
		Api.addAppCollection(DetailActivity.this, DetailActivity.this);
		dialog = UIUtils.showLoadingDialog(DetailActivity.this);
	}

	/**
	 * Any result from the pay callback starts the download; the returned account data is not
	 * examined.
	 */
	private void Pay() {
		com.letv.tvos.appstore.account.Pay.pay(DetailActivity.this, model,
				new LePay.Callback() {

					@Override
					public void onResult(
							com.telledex.sdk.pay.entity.Account data) {
						download();
					}
				});
	}

	/**
	 * Shows a message dialog that a 3-second countdown dismisses; the 1-second ticks do nothing.
	 */
	private void showCollectionDialog(String showStr) {
		final Dialog collection_dialog = new Dialog(DetailActivity.this,
				R.style.Transparent);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_collection, null);
		TextView tv_collection = (TextView) view
				.findViewById(R.id.textview_collection);
		tv_collection.setText(showStr);
		collection_dialog.setContentView(view);
		collection_dialog.show();
		CountDownTimer timer = new CountDownTimer(3 * 1000, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				collection_dialog.dismiss();
			}
		};
		timer.start();
	}

	/**
	 * Opens the page for a model. An empty package name or the literal "null" shows the sold-out
	 * toast instead. isFromDesktop is passed on so back can end the process.
	 */
	public static void intentDetail(Activity context, AppInfoModel model,
                                    boolean isFromDesktop) {
		if (TextUtils.isEmpty(model.getPackageName())
				|| model.getPackageName().equals("null")) {
			com.letv.tvos.appstore.base.Alert.get(context).shortToast(R.string.app_sold_out);
		} else {
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("model", model);
			intent.putExtra("isfromout", true);
			if (isFromDesktop)
				intent.putExtra("isFromDesktop", true);
			context.startActivity(intent);
		}
	}

	/**
	 * Same package check. isFromDesktopDownload is passed so the download statistics event uses id
	 * -11.
	 */
	public static void intentDetail(Context context,boolean isFromDesktopDownload, AppInfoModel model) {
		if (TextUtils.isEmpty(model.getPackageName())
				|| model.getPackageName().equals("null")) {
			com.letv.tvos.appstore.base.Alert.get(context).shortToast(R.string.app_sold_out);
		} else {
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("model", model);
			intent.putExtra("isfromout", true);
			intent.putExtra("isFromDesktopDownload", isFromDesktopDownload);
			context.startActivity(intent);
		}
	}

	/**
	 * Inherits isFromDesktop from the calling activity's intent and starts for result with request
	 * code 97. The caller gets back the model that onKeyDown puts in the intent.
	 */
	public static void intentDetail(Activity context, AppInfoModel model) {
		if (TextUtils.isEmpty(model.getPackageName())
				|| model.getPackageName().equals("null")) {
			com.letv.tvos.appstore.base.Alert.get(context).shortToast(R.string.app_sold_out);
		} else {
			Intent intent = new Intent(context, DetailActivity.class);
			Intent intentPulse = context.getIntent();
			if (intentPulse != null) {
				if (intentPulse.getBooleanExtra(
						"isFromDesktop", false)) {
					intent.putExtra("isFromDesktop", true);
				}
			}
			intent.putExtra("model", model);
			intent.putExtra("isfromout", true);
			context.startActivityForResult(intent,
					97);
		}
	}
}
