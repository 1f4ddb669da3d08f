/*
 * Animation listener that sets the super-app detail activity's animating flag while a flip
 * animation runs and clears it when the animation ends.
 */
package com.letv.tvos.appstore.appmodule.superapp;

import android.view.animation.Animation;

/**
 * 翻页动画期间置 animating，禁止连续翻页
 */
final class FlipAnimationListener implements Animation.AnimationListener {
  final SuperDetailActivity activity;

  FlipAnimationListener(SuperDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    activity.animating = true;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.animating = false;
  }

  /**
   * A repeat leaves the flag as it is.
   */
  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
