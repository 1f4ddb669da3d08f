/*
 * Draws a fixed-size vertical progress graphic out of child views: a thin rectangle, a red arrow
 * at the top, four circles along it and a blue arrow at the bottom. initDimensions reads every
 * size from dimension resources and adds the children in a fixed order. onLayout positions the
 * circles by child index, so that order must not change. Views that start hidden get alpha 0 from
 * a zero-length animator. onMeasure always forces the resource width and height, whatever the
 * parent asks for.
 */
package com.letv.tvos.appstore.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;

public class RecommendProgress extends RelativeLayout {
	
	private static final Interpolator INTERPOLATOR = new ProgressInterpolator();
	private float width;
	private float height;

	private float redArrowTextSize;
	private float blueArrowTextSize;
	private float rectWidth;
	private float rectHeight;
	private float rectLeft;
	private float baseOffset;
	private float circleOffset;
	private float redArrowPadding;
	private float blueArrowPadding;
	private float arrowOffset;
	private float arrowWidth;
	private float arrowHeight;
	private float circleWidth;
	private float circleHeight;
	
	private float circleOffsetTop;
	private float circleOffsetMid;
	private float circleOffsetBottom;
	private float circleOffsetSmall;
	private float blueOffsetTop;
	private int xShift;
	private int yShiftDown;

	private int blueArrowHeight;
	private int blueArrowOffset;
	
	private float arrowOffsetUpper;
	private float arrowOffsetLower;
	
	public RecommendProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions(context);
	}

	public RecommendProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDimensions(context);
	}
	
	/**
	 * Child order after this method: 0 rect, 1 red arrow, 2 to 5 the circles, 6 blue arrow;
	 * onLayout depends on indices 2 to 5.
	 */
	private void initDimensions(Context context){
		width = context.getResources().getDimension(R.dimen.dp_161);
		height = context.getResources().getDimension(R.dimen.dp_631);
		
		redArrowTextSize = context.getResources().getDimension(R.dimen.dp_17);
		blueArrowTextSize = context.getResources().getDimension(R.dimen.dp_16);
		rectWidth = context.getResources().getDimension(R.dimen.dp_4);
		rectHeight = context.getResources().getDimension(R.dimen.dp_547);
		rectLeft = context.getResources().getDimension(R.dimen.dp_139);
		baseOffset = context.getResources().getDimension(R.dimen.dp_41);
		circleOffset = context.getResources().getDimension(R.dimen.dp_19);
		redArrowPadding = context.getResources().getDimension(R.dimen.dp_17);
		blueArrowPadding = context.getResources().getDimension(R.dimen.dp_19);
		arrowOffset = context.getResources().getDimension(R.dimen.dp_13);
		arrowWidth = context.getResources().getDimension(R.dimen.dp_130);
		arrowHeight = context.getResources().getDimension(R.dimen.dp_47);
		circleWidth = context.getResources().getDimension(R.dimen.dp_35);
		circleHeight = context.getResources().getDimension(R.dimen.dp_35);
		
		// The cast applies only to baseOffset, so its fraction is dropped before the float
		// dimension is added; for example 41.6 + x becomes 41 + x.
		arrowOffsetUpper = (int) baseOffset+ getResources().getDimension(R.dimen.dp_m_51);
		arrowOffsetLower = (int) baseOffset+ getResources().getDimension(R.dimen.dp_m_17);
		
		circleOffsetTop = (int) baseOffset+ getResources().getDimension(R.dimen.dp_19);
		circleOffsetMid = (int) baseOffset+ getResources().getDimension(R.dimen.dp_530);
		circleOffsetBottom = (int) baseOffset+ getResources().getDimension(R.dimen.dp_563);
		circleOffsetSmall = (int) baseOffset+ getResources().getDimension(R.dimen.dp_14);
		
		blueOffsetTop = (int) baseOffset+getResources().getDimension(R.dimen.dp_m_24);
		xShift = (int) getResources().getDimension(R.dimen.dp_7);
		yShiftDown = (int) getResources().getDimension(R.dimen.dp_33);
		
		blueArrowOffset = (int) getResources().getDimension(R.dimen.dp_14);
		blueArrowHeight = (int) getResources().getDimension(R.dimen.dp_33);
		
		// Tagged "rect" so onLayout can find it with findViewWithTag instead of by position.
		ImageView rect = new ImageView(context);
		rect.setLayoutParams(new ViewGroup.LayoutParams((int) rectWidth, (int) rectHeight));
		rect.setBackgroundResource(R.drawable.super_app_rectangle);
		rect.setTag("rect");
		addView(rect);
		// Only the red arrow and the middle two circles start visible; the first and last circles
		// and the blue arrow start at alpha 0.
		addArrow(context, "red_arrow", R.drawable.super_app_red_arrow, true, redArrowPadding, redArrowTextSize);
		addCircle(context, R.drawable.super_app_smallcircle, false);
		addCircle(context, R.drawable.super_app_circle, true);
		addCircle(context, R.drawable.super_app_smallcircle, true);
		addCircle(context, R.drawable.super_app_smallcircle, false);
		addArrow(context, "blue_arrow", R.drawable.super_app_blue_arrow, false, blueArrowPadding, blueArrowTextSize);
	}
	
	/**
	 * Every circle uses the same circleWidth by circleHeight size, which lets onLayout use one
	 * circle's height for another's bounds.
	 */
	private void addCircle(Context context, int backgroundresid, boolean visible) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams((int) circleWidth, (int) circleHeight));
		view.setBackgroundResource(backgroundresid);
		if (!visible) {
			// Animating alpha from 0 to 0 with zero duration sets alpha to 0 at once while the
			// view still takes part in layout and focus, unlike setVisibility.
			ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f);
			progressAnimator.setDuration(0);
			progressAnimator.start();
		}
		addView(view);
	}
	
	/**
	 * The text starts empty; paddingLeft and the pixel text size leave room for text set later,
	 * and the tag lets onLayout find the view.
	 */
	private void addArrow(Context context, String tag, int backgroundresid, boolean visible, float paddingLeft, float textSize) {
		TextView view = new TextView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams((int) arrowWidth, (int) arrowHeight));
		view.setIncludeFontPadding(false);
		view.setPadding((int) paddingLeft, 0, 0, 0);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setText("");
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setTextColor(Color.WHITE);
		view.setBackgroundResource(backgroundresid);
		view.setTag(tag);
		if (!visible) {
			ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f);
			progressAnimator.setDuration(0);
			progressAnimator.start();
		}
		addView(view);
	}

	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		TextView redArrowView = (TextView) findViewWithTag("red_arrow");
		// Red arrow sits at the left edge, arrowOffset below the top of the rectangle.
		redArrowView.layout(0, (int) baseOffset+ (int) arrowOffset, redArrowView.getMeasuredWidth(), (int) baseOffset+(int) arrowOffset+redArrowView.getMeasuredHeight());
		
		ImageView rectView = (ImageView) findViewWithTag("rect");
		rectView.layout((int) rectLeft, (int) baseOffset, (int) rectLeft+rectView.getMeasuredWidth(),(int) baseOffset+rectView.getMeasuredHeight());
		
		// Child 2 is centered on the rectangle's top edge; with baseOffset 41 and a 35 px circle
		// its top is 41-17=24 and its bottom 41+17=58, using integer halving. All circles start at
		// the red arrow's width minus xShift.
		getChildAt(2).layout(redArrowView.getMeasuredWidth()-xShift, (int) baseOffset-getChildAt(2).getMeasuredHeight()/2, redArrowView.getMeasuredWidth()+getChildAt(2).getMeasuredWidth()-xShift, (int) baseOffset+getChildAt(2).getMeasuredHeight()/2);
		// Child 3 starts circleOffset below the rectangle's top.
		getChildAt(3).layout(redArrowView.getMeasuredWidth()-xShift, (int) baseOffset+(int) circleOffset, redArrowView.getMeasuredWidth()+getChildAt(3).getMeasuredWidth()-xShift,(int) baseOffset+(int) circleOffset+getChildAt(3).getMeasuredHeight());
		// Child 4 is centered on the rectangle's bottom edge; the bottom uses child 2's height,
		// which matches because all circles share one size.
		getChildAt(4).layout(redArrowView.getMeasuredWidth()-xShift, (int) baseOffset+rectView.getMeasuredHeight()-getChildAt(4).getMeasuredHeight()/2, redArrowView.getMeasuredWidth()+getChildAt(4).getMeasuredWidth()-xShift,(int) baseOffset+rectView.getMeasuredHeight()+getChildAt(2).getMeasuredHeight()/2);
		// Child 5 is child 4's box moved down by yShiftDown.
		getChildAt(5).layout(redArrowView.getMeasuredWidth()-xShift, (int) baseOffset+rectView.getMeasuredHeight()-getChildAt(4).getMeasuredHeight()/2+yShiftDown, redArrowView.getMeasuredWidth()+getChildAt(4).getMeasuredWidth()-xShift,(int) baseOffset+rectView.getMeasuredHeight()+getChildAt(2).getMeasuredHeight()/2+yShiftDown);
		
		TextView blueArrowView = (TextView) findViewWithTag("blue_arrow");
		// The blue arrow starts blueArrowOffset above the rectangle's bottom and ends
		// blueArrowHeight below it, so its height comes from blueArrowHeight and not from its
		// measured height.
		blueArrowView.layout(0, (int)baseOffset+rectView.getMeasuredHeight()-blueArrowOffset,blueArrowView.getMeasuredWidth(),(int)baseOffset+rectView.getMeasuredHeight()+blueArrowHeight);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Both specs are replaced with EXACTLY the resource size, so wrap_content or match_parent
		// in the layout have no effect on this view's size.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)width, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
