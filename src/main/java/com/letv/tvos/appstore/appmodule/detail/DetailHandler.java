/*
 * Message dispatcher for the detail screen, keyed on msg.what. Code -111 refreshes the install
 * state, and 0 expands the progress bar passed in msg.obj. Code 112 redraws the rating stars from
 * appDetails.score, shows a success toast and closes the loading dialog. Codes 113 and 114 expand
 * and collapse the hot accessories, and 115 re-queries download status; other codes are ignored.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.widget.RoundProgressBar;

final class DetailHandler extends Handler {
	
	final DetailActivity activity;
	
	DetailHandler(DetailActivity activity) {
		this.activity = activity;	
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -111:
			DetailActivity.refreshInstallState(activity, activity);
			break;
		case 0:
			// The sender must put a RoundProgressBar in obj; any other object fails the cast.
			RoundProgressBar progressBar = (RoundProgressBar) msg.obj;
			progressBar.expand();
			break;
		case 112:
			AppUtils.setRatingImages(activity.appDetails.score,
					R.drawable.star2, R.drawable.star_half,
					R.drawable.star1, activity.star1Image,
					activity.star2Image, activity.star3Image,
					activity.star4Image, activity.star5Image);
			// The toast uses the application instance as its context rather than the activity.
			Toast.makeText(
					AndroidApplication.instance,
					activity.getResources().getString(
							R.string.succeed_score),
					Toast.LENGTH_SHORT).show();
			// The loading dialog is dismissed only after the stars and toast, closing the rating
			// flow last.
			activity.dismissLoadingDialog();
			break;
		case 113:
			DetailActivity.expandHotAccessories(activity);
			break;
		case 114:
			DetailActivity.collapseHotAccessories(activity);
			break;
		case 115:
			DetailActivity.queryDownloadStatus(activity);
			break;
		default:
			break;
		}
	}
}
