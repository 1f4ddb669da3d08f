/*
 * Receives the network result of submitting a score, and keeps the package, version code and
 * rating so a retry can resend them. On failure it closes the loading dialog and branches on the
 * response status string. "400" shows the also_score toast, "403" shows a re-login dialog kept in
 * activity.progressWidget, and anything else, including no response, shows a retry dialog. On
 * success it copies the returned score into appDetails and sends message 112 to the activity's
 * handler.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.basemodule.model.Score;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class ScoreRequestListener implements OnNetworkCompleteListener<Score> {
	final String packageName;
	final String versionCode;
	final double rating;
	final DetailActivity activity;

	ScoreRequestListener(DetailActivity activity, String packageName,
			String versionCode, double rating) {
		this.activity = activity;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.rating = rating;
	}

	public final void onNetworkCompleteFailed(
			IRequest<Score> paramIRequest,
			String paramString) {
		this.activity.dismissLoadingDialog();

		// If paramIRequest is null, this stays null and the last branch shows the retry dialog.
		IResponse<Score> localIResponse = null;

		if (paramIRequest != null)
			localIResponse = paramIRequest.getResponseObject();
		// The status is compared as a string, so a null status skips both checks and also leads to
		// the retry dialog.
		if ((localIResponse != null) && (localIResponse.getStatus() != null)
				&& (localIResponse.getStatus().equals("400"))) {
			Toast.makeText(AndroidApplication.instance,
					this.activity.getResources().getString(R.string.also_score),
					Toast.LENGTH_SHORT).show();
		} else if ((localIResponse != null)
				&& (localIResponse.getStatus() != null)
				&& (localIResponse.getStatus().equals("403"))) {
			// Built only once and kept on the activity, so later "403" failures reuse the same
			// dialog and its listeners. LoginDialogCallback and ScoreCancelListener reach it
			// through this listener.
			if (this.activity.progressWidget == null) {
				this.activity.progressWidget = new ConfirmDialog2(
						this.activity, Boolean.valueOf(true),
						R.drawable.dialog_icon,
						this.activity.getString(R.string.token_invailed_1),
						this.activity.getString(R.string.token_invailed_2),
						this.activity.getString(R.string.re_login),
						this.activity.getString(R.string.login_later));
				this.activity.progressWidget
				.setListener(new LoginDialogCallback(this));

				this.activity.progressWidget.setOnCancelListener(new ScoreCancelListener(this));
			}
			// Errors from show() are printed rather than thrown, so the failure handler always
			// returns normally.
			try {
				if ((this.activity.progressWidget != null)
						&& (!this.activity.progressWidget.isShowing()))
					this.activity.progressWidget.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((this.activity != null) && (!this.activity.isFinishing()))
			ConfirmDialog2.create(this.activity, new ScoreDialogCallback(this))
					.show();
	}

	public final void onNetworkCompleteSuccess(
			IRequest<Score> paramIRequest,
			String paramString) {
		// Once the activity is finishing, nothing is copied and no message is sent.
		if ((this.activity != null) && (!this.activity.isFinishing())) {
			Score localScore = (Score) paramIRequest.getResponseObject().getResp();
			if ((this.activity.appDetails != null) && (localScore != null))
				this.activity.appDetails.score = localScore.score;
			// Message 112 is posted to handler even when no score was copied.
			this.activity.handler.sendMessage(this.activity.handler
					.obtainMessage(112));
		}
	}
}
