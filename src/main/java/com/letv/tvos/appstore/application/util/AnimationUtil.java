/*
 * Starts short property animations on a view, either a scale pulse or a horizontal slide. Each
 * method first stops any view Animation still attached, then builds an AnimatorSet, starts it and
 * returns it so the caller can cancel it or query it later. bounceBack and expandScale are mirror
 * images: expandScale grows the view from 1.0 to 1.05 over 240 ms, and bounceBack brings it from
 * 1.05 back to 1.0 over 140 ms.
 */
package com.letv.tvos.appstore.application.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class AnimationUtil {

	/**
	 * Plays scaleX and scaleY together from 1.05 down to 1.0, so the view snaps to slightly
	 * enlarged and settles back to its normal size.
	 */
	public static AnimatorSet bounceBack(final View v, final float scaleFactor) {
		// Cancelling and clearing the view Animation stops a running tween from adding its own
		// transform on top of the animators started below.
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		v.clearAnimation();

		final AnimatorSet playTogether = new AnimatorSet();
		final ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY",
				new float[] { 1.05f, 1.0f });
		scaleY.setDuration(140L);
		scaleY.setInterpolator(new DecelerateInterpolator());
		final ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX",
				new float[] { 1.05f, 1.0f });
		scaleX.setDuration(140L);
		scaleX.setInterpolator(new DecelerateInterpolator());
		playTogether.playTogether(scaleY, scaleX);
		playTogether.start();
		return playTogether;
	}

	/**
	 * Moves translationX from start to end over the given duration in ms, decelerating.
	 */
	public static AnimatorSet slideX(final View v, final float start, final float end, final int duration) {
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		v.clearAnimation();

		final AnimatorSet playTogether = new AnimatorSet();
		final ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "translationX",
				new float[] { start, end });
		scaleY.setDuration(duration);
		scaleY.setInterpolator(new DecelerateInterpolator());
		// A single animator goes through play() rather than playTogether(), which keeps the return
		// type the same as the other methods.
		playTogether.play(scaleY);
		playTogether.start();
		return playTogether;
	}

	/**
	 * Grows the view from 1.0 to 1.05 on both axes and leaves it enlarged; bounceBack is the call
	 * that returns it to 1.0.
	 */
	public static AnimatorSet expandScale(final View v, final float scaleFactor, final Animator.AnimatorListener listener) {
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		v.clearAnimation();

		final AnimatorSet playTogether2 = new AnimatorSet();
		final ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY",
				new float[] { 1.0f, 1.05f });
		scaleY.setDuration(240L);
		scaleY.setInterpolator(new DecelerateInterpolator());
		final ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX",
				new float[] { 1.0f, 1.05f });
		scaleX.setDuration(240L);
		scaleX.setInterpolator(new DecelerateInterpolator());
		playTogether2.playTogether(scaleY, scaleX);
		// The listener is attached before start() so it also receives onAnimationStart; a null
		// listener is skipped.
		if (listener != null) {
			playTogether2.addListener(listener);
		}
		playTogether2.start();
		return playTogether2;
	}
}
