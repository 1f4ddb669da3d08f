/*
 * Restarts a loading view's fade-in each time its looping translation repeats, and stops the loop
 * once the dialog is no longer resumed.
 */
package com.letv.tvos.appstore.application.activity;

import android.animation.Animator;

final class LoadingAnimatorListener implements Animator.AnimatorListener {
	private final LoadingDialogFragment dialog;

	LoadingAnimatorListener(LoadingDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {

	}

	@Override
	public final void onAnimationEnd(Animator animation) {

	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
		// Each translate animator is matched to the fade-in for the same view; the delay is
		// dropped so the fade restarts together with the repeat instead of waiting its staggered
		// first-run offset.
		if (dialog.resumed) {
			if (animation == dialog.translateAnimator1) {
				dialog.alphaAnimator1.setStartDelay(0);
				dialog.alphaAnimator1.start();
			} else if (animation == dialog.translateAnimator2) {
				dialog.alphaAnimator2.setStartDelay(0);
				dialog.alphaAnimator2.start();
			} else if (animation == dialog.translateAnimator3) {
				dialog.alphaAnimator3.setStartDelay(0);
				dialog.alphaAnimator3.start();
			} else if (animation == dialog.translateAnimator4) {
				dialog.alphaAnimator4.setStartDelay(0);
				dialog.alphaAnimator4.start();
			} else if (animation == dialog.translateAnimator5) {
				dialog.alphaAnimator5.setStartDelay(0);
				dialog.alphaAnimator5.start();
			} else if (animation == dialog.translateAnimator6) {
				dialog.alphaAnimator6.setStartDelay(0);
				dialog.alphaAnimator6.start();
			}
		} else {
			// Cancelling here is what ends the near-endless repeat after onStop clears resumed.
			animation.cancel();
		}
	}

	@Override
	public final void onAnimationStart(Animator animation) {

	}
}
