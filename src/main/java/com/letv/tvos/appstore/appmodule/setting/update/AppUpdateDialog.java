/*
 * Modal dialog for one updatable app: it shows the icon, name, size, update time and version, and
 * offers update and ignore buttons. An integer status from setStatus swaps the two buttons for a
 * single status panel with a matching label, or brings them back for status 0. Clicks on the
 * buttons or the panel go to an AppUpdateDialogListener; the panel's click also carries the last
 * status set. The package name is stored, so callers can find the dialog showing a given app.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.parser.RoundCornerBitmapProcessor;
import com.letv.tvos.appstore.application.util.NetworkStatus;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class AppUpdateDialog extends Dialog implements View.OnClickListener {
	
	private RelativeLayout updateButton;
	private RelativeLayout ignoreButton;
	private RelativeLayout statusLayout;
	private TextView statusText;
	private TextView nameView;
	private TextView sizeView;
	private TextView updateTimeView;
	private TextView versionView;
	private AsyncImageView iconView;
	private AppUpdateDialogListener listener;
	/**
	 * Holds the last value passed to setStatus, including values the switch does not handle; the
	 * status panel's click passes it on.
	 */
	private int currentStatus;
	private BaseActivity activity;
	private String packageName;
	private View contentView;

	
	/**
	 * With a null model only the activity is stored: no content is added, no views are found and
	 * the listener stays unset, so clicks and setStatus have nothing to act on.
	 */
	public AppUpdateDialog(BaseActivity activity, AppUpdateDialogListener listener,
			AppDetailsModel model) {
		super(activity, R.style.dialog);
		this.activity = activity;
		if (model != null) {
			this.listener = listener;
			contentView = View.inflate(activity, R.layout.dialog_app_update, null);
			updateButton = (RelativeLayout) contentView.findViewById(R.id.rl_update);
			ignoreButton = (RelativeLayout) contentView.findViewById(R.id.rl_ignore);
			statusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_app_status);
			statusText = (TextView) contentView.findViewById(R.id.tv_app_status);
			// The panel stays hidden until setStatus receives 1, 2, 3, 4 or 6.
			statusLayout.setVisibility(View.INVISIBLE);

			iconView = (AsyncImageView) contentView.findViewById(R.id.aiv_app_icon);
			nameView = (TextView) contentView.findViewById(R.id.tv_app_name);
			versionView = (TextView) contentView.findViewById(R.id.tv_version);
			sizeView = (TextView) contentView.findViewById(R.id.tv_app_size);
			updateTimeView = (TextView) contentView.findViewById(R.id.tv_app_update_time);
			// The corner radius and icon size are rounded up to whole pixels for the
			// rounded-corner image processor.
			int round = (int) Math.ceil(activity.getResources().getDimension(R.dimen.dp_21));
			int width = (int) Math.ceil(activity.getResources().getDimension(R.dimen.dp_100));
			int height = (int) Math.ceil(activity.getResources().getDimension(R.dimen.dp_100));
			nameView.setText(model.name);
			sizeView.setText(AppSimpleInfoModel.getPackageSize(model.size));
			// A missing or non-numeric update time leaves the field with its layout text rather
			// than failing construction.
			try {
				updateTimeView
						.setText(NetworkStatus.formatTime(Long.parseLong(model.updateTime)));
			} catch (Exception e) {
			}
			versionView.setText(model.versionName);
			RoundCornerBitmapProcessor processor = new RoundCornerBitmapProcessor(
					width, height, round);
			iconView.setDisplayer(processor);
			iconView.setDisplayerOverride(true);
			iconView.loadImageWithPlaceholder(model.iconUrl,
					R.drawable.icon_default);
			// The content is sized from dimension resources: 506 by 240 on the dp scale those
			// resources follow.
			addContentView(
					contentView,
					new LinearLayout.LayoutParams(updateButton.getResources()
							.getDimensionPixelOffset(R.dimen.dp_506),
							updateButton.getResources()
									.getDimensionPixelOffset(R.dimen.dp_240)));
			updateButton.setOnClickListener(this);
			ignoreButton.setOnClickListener(this);
			statusLayout.setOnClickListener(this);
			packageName = model.pkg;
		}
	}
	

	/**
	 * Shows either the status panel or the two buttons, never both, and moves focus onto whichever
	 * is now visible, so the remote never lands on a hidden view.
	 */
	private void setStatusVisible(boolean isShow) {
		if (isShow) {
			ignoreButton.setVisibility(View.INVISIBLE);
			updateButton.setVisibility(View.INVISIBLE);
			statusLayout.setVisibility(View.VISIBLE);
			// The panel stays enabled so its click listener reports the current status.
			statusLayout.setEnabled(true);
			statusLayout.requestFocus();
			statusLayout.requestFocusFromTouch();
		} else {
			ignoreButton.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.INVISIBLE);
			updateButton.requestFocus();
			updateButton.requestFocusFromTouch();
		}
	}


	public final String getPackageName() {
		return packageName;
	}
	

	/**
	 * Codes 1, 2, 3, 4 and 6 show the panel with the open, updating, installing, waiting or
	 * retrying label; 0 restores the buttons. Any other value is only stored, and the screen stays
	 * as it was.
	 */
	public final void setStatus(int status) {
		currentStatus = status;
		String s;
		switch (status) {
		case 3:
			setStatusVisible(true);
			s = getContext().getResources().getString(R.string.installing);
			statusText.setText(s);
			break;
		case 6:
			setStatusVisible(true);
			s = getContext().getResources().getString(R.string.retring);
			statusText.setText(s);
			break;
		case 4:

			setStatusVisible(true);
			s = getContext().getResources().getString(R.string.waitting);
			statusText.setText(s);
			break;
		case 1:
			setStatusVisible(true);
			s = getContext().getResources().getString(R.string.open);
			statusText.setText(s);
			break;
		case 2:
			setStatusVisible(true);
			s = getContext().getResources().getString(R.string.updating);
			statusText.setText(s);
			break;
		case 0:
			setStatusVisible(false);
			break;
		default:
			break;
		}	
	}
	
	@Override
	public final void onClick(View v) {
		// Clicks are ignored when no listener was set, which happens when the model was null.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.rl_update:
				listener.onUpdateClick(this);
				break;
			case R.id.rl_ignore:
				listener.onIgnoreClick(this);
				break;
			case R.id.rl_app_status:
				// Passes the stored status, so the listener can act on the label that is currently
				// shown.
				listener.onStatusClick(this, currentStatus);
				break;
			default:
				break;
			}
		}
	}
}
