package com.letv.tvos.appstore.widget;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StyleableAttributes;
import com.letv.tvos.appstore.application.util.AnimationUtil;

@SuppressLint("NewApi")
public class AdapterMetroView extends RelativeLayout {

    private AnimatorSet scaleAnimator;
    private Context context;
    
    private int shadowSize = 43;
    private Rect viewRect;
    private Rect shadowBounds;
    private int shadowTop;
    private int shadowBottom;
    private int shadowLeft;
    private int shadowRight;
    private Drawable shadowDrawable;

    boolean drawingShadow = true;

    public AdapterMetroView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public AdapterMetroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        this.setWillNotDraw(false);
        viewRect = new Rect();
        shadowBounds = new Rect();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributes.attrs7a);
            shadowDrawable = array.getDrawable(0);
            shadowSize = array.getDimensionPixelSize(1, getResources().getDimensionPixelOffset(R.dimen.dp_20));
            if (array.getDimensionPixelSize(1, getResources().getDimensionPixelOffset(R.dimen.dp_20)) == getResources().getDimensionPixelOffset(R.dimen.dp_20)) {
                shadowTop = array.getDimensionPixelSize(2, getResources().getDimensionPixelOffset(R.dimen.dp_20));
                shadowBottom = array.getDimensionPixelSize(3, getResources().getDimensionPixelOffset(R.dimen.dp_20));
                shadowLeft = array.getDimensionPixelSize(4, getResources().getDimensionPixelOffset(R.dimen.dp_20));;
                shadowRight = array.getDimensionPixelSize(5, getResources().getDimensionPixelOffset(R.dimen.dp_20));;
            } else {
                shadowTop = shadowSize;
                shadowBottom = shadowSize;
                shadowLeft = shadowSize;
                shadowRight = shadowSize;
            }
            array.recycle();
        }
        
        if (shadowDrawable == null) {
            shadowDrawable = getResources().getDrawable(R.drawable.shadow);
        }

        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    Handler handler = new AdapterMetroHandler(this);

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.hasFocus() && shadowDrawable != null) {
            super.getDrawingRect(viewRect);
            shadowBounds.set(-shadowLeft + viewRect.left, -shadowTop + viewRect.top, shadowRight + viewRect.right, shadowBottom + viewRect.bottom);
            shadowDrawable.setBounds(shadowBounds);
            canvas.save();

            shadowDrawable.draw(canvas);

            canvas.restore();
            
            drawingShadow = true;
            handler.sendEmptyMessageDelayed(40, 10);
        } else {
            drawingShadow = false;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        if (gainFocus) {
            getRootView().requestLayout();
            getRootView().invalidate();
            scaleAnimator = AnimationUtil.expandScale(this, 1.05F, new MetroViewAnimListener2(this));
        } else {
            scaleAnimator =  AnimationUtil.bounceBack(this, 1.05F);
        }
    }


}
