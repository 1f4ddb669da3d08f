/*
 * Focusable tile container that paints an optional rounded fill and, while it holds focus, a
 * shadow drawable stretched past its edges by per-side paddings read from layout attributes.
 * initAttributes runs from the constructors and sets up the rectangles and shadow that onDraw
 * relies on. Focus changes drive the rest: onFocusChanged cancels any running scale animation,
 * notifies the listener, raises the view and every ancestor to the front and starts a grow or
 * shrink animation through AnimationUtil. Each focused draw also posts a delayed message to
 * redrawHandler.
 */
package com.letv.tvos.appstore.widget;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StyleableAttributes;
import com.letv.tvos.appstore.application.util.AnimationUtil;

@SuppressLint("NewApi")
public class MetroView extends RelativeLayout {

  private int focusColor;

  private Drawable shadow;
  private Rect shadowBounds;
  private Rect drawingRect;
  private int shadowPadding = 43;

  private int shadowTop;
  private int shadowBottom;
  private int shadowLeft;
  private int shadowRight;

  private AnimatorSet focusAnimator;

  private Context context;

  private OnFocusStateListener focusListener;

  /**
   * Set by onDraw: true when the last pass painted the focus shadow, false otherwise.
   */
  boolean shadowVisible = true;
  /**
   * Created with this view; onDraw posts to it 10 ms after each focused draw.
   */
  Handler redrawHandler = new MetroViewHandler(this);

  public MetroView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In the layout editor this constructor leaves every attribute unread, and draw paints nothing
    // there.
    if (!this.isInEditMode()) {
      initAttributes(context, attrs);
    }
  }

  public MetroView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    this.context = context;
    // Layouts skip onDraw by default; turning that off lets the fill and shadow be painted.
    this.setWillNotDraw(false);
    drawingRect = new Rect();
    shadowBounds = new Rect();

    if (attrs != null) {
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.attrs7a);

      shadow = styledAttributes.getDrawable(0);
      shadowPadding =
          styledAttributes.getDimensionPixelSize(1, getResources().getDimensionPixelOffset(R.dimen.dp_20));
      focusColor = styledAttributes.getColor(6, Color.WHITE);

      // Reads the same attribute as shadowPadding. If it differs from the dp_20 default it is used
      // for all four sides; otherwise the four per-side attributes are read, each also defaulting
      // to dp_20.
      int shadowPaddingAllDirections =
          styledAttributes.getDimensionPixelSize(1, getResources().getDimensionPixelOffset(R.dimen.dp_20));

      if (shadowPaddingAllDirections != getResources().getDimensionPixelOffset(R.dimen.dp_20)) {
        shadowTop = shadowPadding;
        shadowBottom = shadowPadding;
        shadowLeft = shadowPadding;
        shadowRight = shadowPadding;
      } else {
        shadowTop =
            styledAttributes.getDimensionPixelSize(2, getResources().getDimensionPixelOffset(R.dimen.dp_20));
        shadowBottom =
            styledAttributes.getDimensionPixelSize(3, getResources().getDimensionPixelOffset(R.dimen.dp_20));
        shadowLeft =
            styledAttributes.getDimensionPixelSize(4, getResources().getDimensionPixelOffset(R.dimen.dp_20));
        shadowRight =
            styledAttributes.getDimensionPixelSize(5, getResources().getDimensionPixelOffset(R.dimen.dp_20));
      }

      styledAttributes.recycle();
    }

    // Without a styled drawable, or with no attributes at all, the built-in shadow resource is
    // used instead.
    if (shadow == null) {
      shadow = getResources().getDrawable(R.drawable.shadow);
    }
    this.setChildrenDrawingOrderEnabled(true);
  }

  public final void setFocusColor(int focusColor) {
    this.focusColor = focusColor;
  }

  public final void setFocusListener(OnFocusStateListener focusListener) {
    this.focusListener = focusListener;
  }

  @Override
  public void draw(Canvas canvas) {
    if (!isInEditMode())
      super.draw(canvas);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {
    // -1 equals Color.WHITE, the attribute default, so the rounded fill (corner radius dp_10) is
    // painted only for a non-white focus color.
    if (focusColor != -1) {
      super.getDrawingRect(drawingRect);

      Paint paint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(focusColor);
      paint.setAntiAlias(true);
      canvas.drawRoundRect(new RectF(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom),
          getResources().getDimension(R.dimen.dp_10), getResources().getDimension(R.dimen.dp_10), paint);
    }

    if (this.hasFocus() && shadow != null) {
      super.getDrawingRect(drawingRect);

      // Grows the drawing rectangle by each side's padding; e.g. a 0,0,200,100 rect with 20 on
      // every side gives shadow bounds -20,-20,220,120.
      shadowBounds.set(-shadowLeft + drawingRect.left, -shadowTop + drawingRect.top, shadowRight + drawingRect.right,
          shadowBottom + drawingRect.bottom);

      shadow.setBounds(shadowBounds);

      canvas.save();
      shadow.draw(canvas);
      canvas.restore();

      shadowVisible = true;
      // Posted again on every focused draw, 10 ms later.
      redrawHandler.sendEmptyMessageDelayed(40, 10);
    } else {
      shadowVisible = false;
    }

    // Fill and shadow are painted here, before the children are dispatched, so the children cover
    // them.
    super.onDraw(canvas);
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    // Stops a still-running grow or shrink so two scale animations never run at once.
    if (focusAnimator != null) {
      focusAnimator.cancel();
      focusAnimator = null;
    }

    if (focusListener != null) {
      focusListener.onFocusStateChanged(this, gainFocus);
    }

    if (gainFocus) {
      // Raising the view, then each ancestor in the loop below, moves it to the end of every
      // parent's child order, so the enlarged tile draws over its neighbours.
      bringToFront();
      getRootView().requestLayout();
      getRootView().invalidate();
      // Kept so the next focus change can cancel it; the same 1.05 factor is passed to bounceBack
      // on focus loss.
      focusAnimator = AnimationUtil.expandScale(this, 1.05f, new MetroViewAnimListener(this));

      View container = null;
      if (getParent() instanceof View) {
        container = (View) getParent();
      }

      // Walks up the parent chain until a parent that is not a View ends it.
      while (container != null) {
        container.bringToFront();
        container.invalidate();

        if (container.getParent() instanceof View) {
          container = (View) container.getParent();
        } else {
          container = null;
        }
      }

    } else {
      focusAnimator = AnimationUtil.bounceBack(this, 1.05f);

    }
  }

}
