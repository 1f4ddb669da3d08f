/*
 * Circular progress indicator built from two child layouts, a shadow layer and a progress image,
 * with a white pie-shaped arc drawn on top in dispatchDraw. setMax and setProgress set a target
 * angle, and each draw moves the shown angle toward it by elapsed time, invalidating until it
 * arrives. expand scales the progress image up fivefold and fades the shadow while hiding the arc;
 * collapse and collapseImmediately reverse that. The constructor starts in the expanded look.
 * onLayout and onMeasure find the children by the order they were added.
 */
package com.letv.tvos.appstore.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.R;

public class RoundProgressBar extends ViewGroup {

  /**
   * Angle currently drawn, in degrees; moves toward targetAngle by progressStep degrees per
   * millisecond.
   */
  private float animatedAngle = 0;
  private float progressStep;
  /**
   * 360 * progress / max, recomputed by setMax and setProgress.
   */
  private float targetAngle = 0;
  private int progress;
  private int max;
  /**
   * The arc is drawn only while this is true, which is in the collapsed state.
   */
  private Boolean showRing = true;

  private Paint paint;// 画笔
  private int completed;// 已完成进度

  /**
   * Starts as STATE_COLLAPSED, so the constructor's block always switches to expanded.
   */
  private int state = 1002;

  private static final int STATE_EXPANDED = 1001;
  private static final int STATE_COLLAPSED = 1002;

  private LinearLayout progressLayout;
  private LinearLayout shadowLayout;

  private long lastUpdateTime = System.currentTimeMillis();

  public RoundProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setAntiAlias(true); // 设置画笔为抗锯齿
    paint.setColor(Color.WHITE); // 设置画笔颜色

    shadowLayout = new LinearLayout(context);
    shadowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    shadowLayout.setBackgroundResource(R.drawable.app_shadow);
    // Added first, so it is child 0 and is laid out to fill the view.
    addView(shadowLayout);

    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    progressLayout = new LinearLayout(context);
    progressLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    progressLayout.setBackgroundResource(R.drawable.progress);
    // Child 1, centered at 44% of the view's size by onLayout.
    addView(progressLayout);

    if (state == STATE_COLLAPSED) {
      showRing = false;
      state = STATE_EXPANDED;

      AnimatorSet mAnimation = new AnimatorSet();
      mAnimation.playTogether(ObjectAnimator.ofFloat(progressLayout, "scaleX", 1F, 5F), ObjectAnimator.ofFloat(
          progressLayout, "scaleY", 1F, 5F), ObjectAnimator.ofFloat(shadowLayout, "alpha", 1F, 0F));
      // Duration 0 applies the expanded look at once: progress image at 5x, shadow transparent,
      // arc hidden.
      mAnimation.setDuration(0).start();
    }
  }

  public final synchronized int getMax() {
    return max;
  }

  public final synchronized void setMax(int max) {
    if (max < 0) {
      throw new IllegalArgumentException("max not less than 0");
    }
    this.max = max;
    // With max 0 the target angle is left unchanged, which avoids dividing by zero. A target below
    // the shown angle snaps the arc back instead of animating down.
    if (this.max != 0) {
      targetAngle = (int) (360.0F * progress / this.max);
      if (targetAngle < animatedAngle) {
        animatedAngle = targetAngle;
      }
    }
    postInvalidate();
    lastUpdateTime = System.currentTimeMillis();
  }

  public final void expand() {
    if (state == STATE_COLLAPSED) {
      state = STATE_EXPANDED;
      showRing = false;

      AnimatorSet mAnimation = new AnimatorSet();
      mAnimation.playTogether(ObjectAnimator.ofFloat(progressLayout, "scaleX", 1F, 5F), ObjectAnimator.ofFloat(
          progressLayout, "scaleY", 1F, 5F), ObjectAnimator.ofFloat(shadowLayout, "alpha", 1F, 0F));
      mAnimation.setDuration(500).start();
    }
  }

  public final void setProgress(int progress) {
    // New progress below max while expanded brings the arc back at once, before the range checks
    // below; progress at or above max keeps the expanded look.
    if (state == STATE_EXPANDED && progress < max) {
      collapseImmediately();
    }

    if (progress < 0) {
      throw new IllegalArgumentException("progress not less than 0");
    }
    if (progress > max) {
      progress = max;
    }
    this.progress = progress;
    if (max != 0) {
      // E.g. progress 25 of max 100 gives 90 degrees.
      int targetProgress = (int) (360.0F * ((float) progress / max));
      targetAngle = targetProgress;
      if (targetAngle < animatedAngle) {
        animatedAngle = targetAngle;
      }
    }

    // Spreads the remaining degrees over 500 ms: going 0→90 gives 0.18 degrees per ms, so a frame
    // 100 ms later adds 18.
    progressStep = (targetAngle - animatedAngle) / (500);
    postInvalidate();
    lastUpdateTime = System.currentTimeMillis();
  }

  public final void collapseImmediately() {
    // The same reverse scaling as collapse, but with duration 0, so the arc and shadow come back
    // in the same frame.
    if (state == STATE_EXPANDED) {
      state = STATE_COLLAPSED;
      showRing = true;

      AnimatorSet mAnimation = new AnimatorSet();
      mAnimation.playTogether(ObjectAnimator.ofFloat(progressLayout, "scaleX", 5F, 1F), ObjectAnimator.ofFloat(
          progressLayout, "scaleY", 5F, 1F), ObjectAnimator.ofFloat(shadowLayout, "alpha", 0F, 1F));
      mAnimation.setDuration(0).start();
    }
  }

  public final void collapse() {
    if (state == STATE_EXPANDED) {
      state = STATE_COLLAPSED;
      showRing = true;

      AnimatorSet mAnimation = new AnimatorSet();
      mAnimation.playTogether(ObjectAnimator.ofFloat(progressLayout, "scaleX", 5F, 1F), ObjectAnimator.ofFloat(
          progressLayout, "scaleY", 5F, 1F), ObjectAnimator.ofFloat(shadowLayout, "alpha", 0F, 1F));
      mAnimation.setDuration(500).start();
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Counted from the previous frame, or from the last setProgress or setMax if later.
    Long deltaT = System.currentTimeMillis() - lastUpdateTime;
    // The same as setting lastUpdateTime to now, so the next frame measures from this one.
    lastUpdateTime += deltaT;
    // Children draw first, so the arc is painted over them.
    super.dispatchDraw(canvas);

    // The inset is (width/10, integer division)*3.7 on every side, taken from the width for both
    // axes; e.g. width 200 gives 74, so the oval spans 74..126.
    RectF oval = new RectF((int) (getWidth() / 10 * 3.7), (int) (getWidth() / 10 * 3.7), getWidth()
        - (int) (getWidth() / 10 * 3.7), getHeight() - (int) (getWidth() / 10 * 3.7));

    // Advances by elapsed time and clamps at the target. It invalidates only while short of the
    // target, which ends the redraw loop once it is reached.
    if (animatedAngle <= targetAngle) {
      animatedAngle = animatedAngle + (deltaT * progressStep);
      if (animatedAngle > targetAngle) {
        animatedAngle = targetAngle;
      }
      // A full circle sets completed to max.
      if (animatedAngle >= 360) {
        completed = max;
      }
      if (animatedAngle < targetAngle) {
        invalidate();
      }
    }
    if (showRing) {
      // Starting at -90 puts the arc's start at the top, sweeping clockwise; useCenter true draws
      // a filled wedge.
      canvas.drawArc(oval, -90, animatedAngle, true, paint);
    }
  }

  public final boolean isCollapsed() {
    return state == STATE_COLLAPSED;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Child 0, the shadow, fills the view.
    getChildAt(0).layout(0, 0, getWidth(), getHeight());
    View progressBarLayout = getChildAt(1);

    progressBarLayout.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST), MeasureSpec
        .makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));

    // The progress image is 44% of each side, centered: e.g. 200x200 gives an 88 px square from 56
    // to 144.
    int wi2 = (int) (this.getWidth() * 0.44f);
    int he2 = (int) (this.getHeight() * 0.44f);

    progressBarLayout.layout((getWidth() - wi2) / 2, (getHeight() - he2) / 2, wi2 + (getWidth() - wi2) / 2, he2
        + (getHeight() - he2) / 2);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

    // The exact 104 px size is for measurement only; onLayout then places the child at 44% of the
    // view.
    getChildAt(1).measure(MeasureSpec.makeMeasureSpec(104, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(104, MeasureSpec.EXACTLY));
  }

}
