/*
 * Handles the retry dialog that ScoreRequestListener shows when a score request fails with a
 * status other than "400" or "403". Positive resends the same package, version code and rating
 * through DetailActivity.submitScore. Negative and back both finish the activity unless it is
 * already finishing.
 */
package com.letv.tvos.appstore.appmodule.detail;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ScoreDialogCallback implements CancelableConfirmListener {
	final ScoreRequestListener scoreListener;

	ScoreDialogCallback(ScoreRequestListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	public final void onNegative() {
		if ((this.scoreListener.activity != null)
				&& (!this.scoreListener.activity.isFinishing()))
			this.scoreListener.activity.finish();
	}

	public final void onPositive() {
		DetailActivity.submitScore(this.scoreListener.activity,
				this.scoreListener.packageName, this.scoreListener.versionCode,
				this.scoreListener.rating);
	}

	public final void onBack() {
		if ((this.scoreListener.activity != null)
				&& (!this.scoreListener.activity.isFinishing()))
			this.scoreListener.activity.finish();
	}
}
