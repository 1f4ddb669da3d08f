/*
 * Pages a grid of items across two GridViews held in a ViewFlipper. One grid is shown as the
 * current page while the other takes the adapter for the neighbouring page and is then flipped in
 * with slide animations. An external floatView highlight is moved over whichever cell is selected,
 * sized from the first laid-out cell plus itemExtraSize. D-pad left/right at a row edge asks
 * OnPageChangePreListener and flips if it agrees; taps on the arrow images only notify that
 * listener, and setAdapter(adapter, isNextPage) fills the hidden grid and posts the flip. The
 * shared flags isBlock and isBlock2 drop input while float or page animations run, and pageIndex
 * against pageCount drives the arrows and edge checks.
 */
package com.letv.tvos.appstore.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.telledex.sdk.statistics.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class GridPagerView extends RelativeLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, View.OnClickListener, MyGridView.OnSetDefaultSelectionListener {
    /**
     * Pixel margin added to the measured cell size to size the float view, and subtracted in
     * halves from the cell's top-left corner to place it.
     */
    public int itemExtraSize;
    public int recyledImgId;
    private int itemTopExtra;
    /**
     * Highlight view moved over the selected cell and assigned by the owner; while it is null,
     * moveFloatView does nothing and the key listener lets every key through.
     */
    public View floatView;
    /**
     * Cell the float last settled on; the key listener refuses a page flip while the selected cell
     * differs from it, that is, while the float is still on its way.
     */
    private View viewForFloatViewTag;
    /**
     * The two grids alternate as current and next page; which is which depends only on the
     * flipper's displayed child.
     */
    GridView gridViewOne;
    GridView gridViewTwo;
    ViewFlipper viewFlipper;
    ImageView imgLeft;
    ImageView imgRight;
    public Context mContext;
    BaseAdapter adapter;
    int pageCount;
    /**
     * Zero-based index of the shown page; showNext and showPrevious change it by one, and the
     * arrows and edge checks compare it with pageCount - 1.
     */
    public int pageIndex;
    /**
     * Columns per grid; a styled value of 0 is replaced by this default of 4 in the constructor.
     */
    int numColumns = 4;
    int verticalSpacing;
    OnItemClickListener onItemClickListener;
    Animation animInPrevious, animOutPrevious, animInNext, animOutNext;
    /**
     * Subtracted from the measured cell height when sizing the float view; it stays 0 unless the
     * owner sets it.
     */
    public int itemExtraHeight;
    /**
     * True while a float move or page flip runs; key handling, arrow taps, default selection and
     * focus-driven selection are skipped meanwhile.
     */
    boolean isBlock;
    boolean isBlock2;
    boolean isAnimDead = false;
    /**
     * While true, setAdapter(adapter, pageCount) resets pageIndex to 0; the overloads that take a
     * page index clear it, and nothing shown sets it back.
     */
    boolean isInitPageIndex = true;
    /**
     * When true, the first layout after setAdapter selects cell 0 once and clears the flag;
     * onFocusChange selects cell 0 on focus gain only while it is false.
     */
    boolean mIsSetDefaultFocus = true;
    
    /**
     * Float view size, measured once from the first cell of the first laid-out page (0 means not
     * yet measured) and kept through the instance-state methods.
     */
    int mItemWidth;
    int mItemHeight;
    
    private static final String ITEM_WIDTH = "ITEM_WIDTH";
    private static final String ITEM_HEIGHT = "ITEM_HEIGHT";
    int arrowWidth;
    /**
     * Last position reported by onItemSelected, or the default position chosen after a flip;
     * onFocusChange reports that cell to the float listener when focus leaves.
     */
    int oldPos;
    /**
     * Selection of the outgoing grid captured when a flip starts, so getNextPageDeaultPos can keep
     * the same row on the incoming page.
     */
    int oldPosition;
    /**
     * Cell the float last settled on; set to -1 at each flip start so the next float move skips
     * the onChangedPre report.
     */
    int oldAnimPos;
    /**
     * Whether the next onItemSelected slides the float; moveFloatView sets it true at the end of
     * every move, and setSelection(0) clears it so the float jumps.
     */
    boolean mIsAnim = false;
    int[] itemBtnArray;
    int itemSpacing;
    
    OnItemFloatChanged mOnItemFloatChanged;

    OnPageChangePreListener mOnPageChangePreListener;

    /**
     * Looping alpha animators of the two arrow images, cancelled on detach and restarted on
     * attach.
     */
    private final List<ObjectAnimator> mArrowAnims = new ArrayList<ObjectAnimator>();
    
    /**
     * Clears paging state and the adapter reference only; the grids keep their adapters and the
     * arrows are not updated.
     */
    public void reset() {
        pageCount = 0;
        pageIndex = 0;
        adapter = null;
    }
    
    /**
     * Reads columns and vertical spacing from the gridScrollView styleable by index, loads fixed
     * pixel sizes from dimensions, then builds the children.
     */
    public GridPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gridScrollView);

        numColumns = a.getInt(0, 0);
        verticalSpacing = a.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen.s_40));
        itemExtraSize = (int) (context.getResources().getDimensionPixelSize(R.dimen.s_80));
        
        itemTopExtra = context.getResources().getDimensionPixelSize(R.dimen.s_55);
        itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.s_5);
        setClickable(false);
        setFocusable(false);

        if (numColumns == 0) {
            numColumns = 4;
        }
        a.recycle();
        // The animation setting is read once here; when it is off, float moves run with zero
        // duration, while page flips still use their slide animations.
        isAnimDead = !FeatureSetting.isUseAnimation(mContext);
        initViews();
    }

    public void setGridFocusable(boolean isFocusable) {
        gridViewOne.setFocusable(isFocusable);
        gridViewTwo.setFocusable(isFocusable);
    }

    public void setmOnItemFloatChanged(OnItemFloatChanged mOnItemFloatChanged) {
        this.mOnItemFloatChanged = mOnItemFloatChanged;
    }

    public void setDefaultNextUpFocusId(int defaultNextUpFocusId) {
        gridViewOne.setNextFocusUpId(defaultNextUpFocusId);
        gridViewTwo.setNextFocusUpId(defaultNextUpFocusId);
    }

    /**
     * Despite the parameter name, the value becomes the down-focus target of both grids, the same
     * effect as setDefaultFocusDownId.
     */
    public void setDefaultNextDownFocusId(int defaultNextUpFocusId) {
        gridViewOne.setNextFocusDownId(defaultNextUpFocusId);
        gridViewTwo.setNextFocusDownId(defaultNextUpFocusId);
    }
    
    public void setDefaultFocusDownId(int defaultNextDownFocusId) {
        gridViewOne.setNextFocusDownId(defaultNextDownFocusId);
        gridViewTwo.setNextFocusDownId(defaultNextDownFocusId);
    }

    public GridPagerView(Context context) {
        this(context, null);
    }

    /**
     * Counts the current grid's child views, i.e. laid-out cells rather than adapter items; before
     * the first layout this is 0.
     */
    public int getItemCount() {
        return getCurrentGridView().getChildCount();
    }

    public View getDefaultChildAt(int i) {
        return ((GridView) getCurrentGridView()).getChildAt(i);
    }

    /**
     * Inflates the layout into this view, starts the arrow pulses, wires both grids to this
     * instance's listeners and loads the flip animations.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_gridscroll, this, true);

        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        viewFlipper.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
            }
        });

        // The flipper holds focus only during a flip, so consuming every key here keeps navigation
        // from running mid-animation.
        viewFlipper.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                Log.e("GridPagerView 166.................................................");
                return true;
            }
        });
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        startAlphaAnimation(imgLeft, 1200);
        startAlphaAnimation(imgRight, 1200);

        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);

        gridViewOne = (GridView) findViewById(R.id.view_gridview1);
        initGridView(gridViewOne);
        gridViewTwo = (GridView) findViewById(R.id.view_gridview2);
        initGridView(gridViewTwo);
        initAnim();
    }

    /**
     * Pulses alpha between 1 and 0.2 forever, reversing each cycle; with 1200 ms, one fade out and
     * back takes 2400 ms.
     */
    private void startAlphaAnimation(View view, int time) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 1f, .2f);
        oa.setDuration(time);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.setRepeatMode(ValueAnimator.REVERSE);
        oa.setRepeatCount(ValueAnimator.INFINITE);

        mArrowAnims.add(oa);
        oa.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach finds the animators already started by initViews; later attaches
        // restart the ones cancelled on detach.
        for (ObjectAnimator anim : mArrowAnims) {
            if (!anim.isStarted()) {
                anim.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ObjectAnimator anim : mArrowAnims) {
            anim.cancel();
        }
        super.onDetachedFromWindow();
    }
    
    public int getSelectedItemPosition() {
        return ((GridView) getCurrentGridView()).getSelectedItemPosition();
    }
    
    /**
     * Shows the given page without default focus; clearing isInitPageIndex keeps setAdapter from
     * resetting pageIndex to 0, for this and later calls.
     */
    public void setAdapter(BaseAdapter adapter, int pageCount, final int pageIndex) {
        this.pageIndex = pageIndex;
        isInitPageIndex = false;
        mIsSetDefaultFocus = false;
        this.setAdapter(adapter, pageCount);
    }

    /**
     * Sets page index and count, tags the current grid and updates the arrows without touching any
     * adapter.
     */
    public void init(int pageCount, int pageIndex) {
        this.pageIndex = pageIndex;
        isInitPageIndex = false;
        mIsSetDefaultFocus = false;
        this.pageCount = pageCount;
        if(isInitPageIndex)
        {
            pageIndex = 0;
        }
        else
        {
            isInitPageIndex = false;
        }
        GridView currentGridView = ((GridView) getCurrentGridView());
        currentGridView.setTag(pageIndex);
        if (!mIsSetDefaultFocus) {
            ((MyGridView) currentGridView).isFirst = false;
        }
        // The right arrow shows only with more than one page and not on the last; with pageCount
        // 3, pageIndex 1 shows both arrows and pageIndex 2 only the left.
        imgRight.setVisibility(pageCount > 1 && (pageIndex != pageCount - 1) ? VISIBLE : INVISIBLE);
        imgLeft.setVisibility(pageIndex > 0 ? VISIBLE : INVISIBLE);
    }
    
    public void setAdapter(BaseAdapter adapter, int pageCount, boolean isFocus) {
        mIsSetDefaultFocus = isFocus;
        this.setAdapter(adapter, pageCount);
    }
    
    /**
     * Loads a page into the currently shown grid and tags it with pageIndex; the hidden grid's tag
     * is cleared so only the shown grid carries a page index.
     */
    public void setAdapter(BaseAdapter adapter, int pageCount) {
        if(isInitPageIndex)
        {
            pageIndex = 0;
        }
        this.adapter = null;
        this.pageCount = pageCount;
        // 切换的时候需要保存index
        this.adapter = adapter;
        final GridView currentGridView = (GridView) getCurrentGridView();
        currentGridView.setTag(pageIndex);
        ((GridView) getNextGridView()).setTag(null);

        currentGridView.setAdapter(adapter);
        
        if (!mIsSetDefaultFocus) {
            ((MyGridView) currentGridView).isFirst = false;
        }
        imgRight.setVisibility(pageCount > 1 && (pageIndex != pageCount - 1) ? VISIBLE : INVISIBLE);
        imgLeft.setVisibility(pageIndex > 0 ? VISIBLE : INVISIBLE);
        // The post runs after the grid lays out its children, so the first cell's size is known; a
        // 200x150 cell with itemExtraSize 80 and itemExtraHeight 0 gives a 280x230 float.
        currentGridView.post(new Runnable() {
            
            @Override
            public void run() {
                // An empty adapter produces no children, so neither the size nor the default focus
                // is set.
                if (currentGridView.getChildCount() > 0) {
                    View iempView = currentGridView.getChildAt(0);
                    if (mItemWidth == 0) {
                        mItemWidth = iempView.getWidth() + itemExtraSize;
                        mItemHeight = iempView.getHeight() - itemExtraHeight + itemExtraSize;
                        arrowWidth = imgRight.getWidth();
                    }
                    // Default focus is applied once and without animation, so the float jumps
                    // straight to cell 0.
                    if (mIsSetDefaultFocus) {
                        requestDefaultFocus2(false);
                        mIsSetDefaultFocus = false;
                    }
                }
            }
        });
    }

    /**
     * Shared by both grids. On focus loss it reports the last selected cell and the current
     * selection to the float listener; on gain, unless a default selection is pending, it selects
     * cell 0 with an animated float move and resets oldPos.
     */
    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        if ((mOnItemFloatChanged != null) && (!arg1) && (getCurrentGridView().getChildCount() > 0)) {
            View viewItem = ((GridView) getCurrentGridView()).getChildAt(oldPos);
            // Position 0 is left out of this first report.
            if ((viewItem != null) && (oldPos != 0)) {
                mOnItemFloatChanged.onChangedPre(viewItem, oldPos);
            }
        }
        // While an animation holds isBlock, focus changes neither select nor report anything.
        if (!isBlock) {
            isMove = false;
            if (arg1) {
                if (!mIsSetDefaultFocus) {
                    requestDefaultFocus2(!mIsSetDefaultFocus);
                }
                oldPos = 0;
            }
            else {
                View viewItem = ((GridView) getCurrentGridView()).getChildAt(((GridView) getCurrentGridView()).getSelectedItemPosition());
                if (viewItem != null && mOnItemFloatChanged != null) {
                    mOnItemFloatChanged.onChangedPre(viewItem, ((GridView) getCurrentGridView()).getSelectedItemPosition());
                }
            }
        }
    }

    /**
     * Every selection change in either grid records the position and moves the float onto the new
     * cell, sliding or jumping according to mIsAnim.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        oldPos = arg2;
        if (arg1 != null) {
            moveFloatView(arg1, mIsAnim);
        }
    }

    /**
     * Preloads the hidden grid without flipping; it is tagged with pageIndex as it stands at this
     * call.
     */
    public void setNextAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        GridView nextGridView = (GridView) getNextGridView();
        ((MyGridView) nextGridView).isFirst = false;
        nextGridView.setAdapter(adapter);
        nextGridView.setTag(pageIndex);
    }


    /**
     * Sets mIsSleep to isSleep. It stays set for later calls here and in onClick.
     */
    public void setAdapter(BaseAdapter adapter, final boolean isNextPage, boolean isSleep) {
        mIsSleep = isSleep;
        this.setAdapter(adapter, isNextPage);
    }
    
    /**
     * Fills the hidden grid, then posts the flip so it runs after the grid's pending layout; the
     * flip changes pageIndex by one in the chosen direction.
     */
    public void setAdapter(BaseAdapter adapter, final boolean isNextPage) {
        GridView nextGridView = (GridView) getNextGridView();
        ((MyGridView) nextGridView).isFirst = false;
        this.adapter = adapter;

        nextGridView.setAdapter(adapter);
        nextGridView.setTag(pageIndex);

        // 等界面加载完，开始动画。
        if (mIsSleep) {
            try {
                Thread.sleep(160L);
                nextGridView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isNextPage) {
                            showNext();
                        } else {
                            showPrevious();
                        }
                    }
                });

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            nextGridView.post(new Runnable() {
                @Override
                public void run() {
                    if (isNextPage) {
                        showNext();
                    } else {
                        showPrevious();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Displayed child 0 maps to gridViewOne and any other index to gridViewTwo; getNextGridView
     * returns the opposite, so the two never coincide.
     */
    public GridView getCurrentGridView() {
        int showIndex = viewFlipper.getDisplayedChild();

        if (showIndex == 0) {
            return gridViewOne;
        }
        return gridViewTwo;
    }

    public GridView getNextGridView() {
        int showIndex = viewFlipper.getDisplayedChild();

        if (showIndex == 0) {
            return gridViewTwo;
        }
        return gridViewOne;
    }

    /**
     * Both grids share this instance's listeners, so callbacks use getCurrentGridView to find the
     * active one; the casts need the layout's grids to be MyGridView.
     */
    private void initGridView(GridView gv) {
        gv.setNumColumns(numColumns);
        gv.setVerticalSpacing(verticalSpacing);

        gv.setOnItemSelectedListener(this);
        gv.setOnItemClickListener(this);
        gv.setOnKeyListener(onKeyListener);
        gv.setOnFocusChangeListener(this);
        ((MyGridView) gv).setOnSetDefaultSelectionListener(this);
    }

    /**
     * Picks the incoming page's cell in oldPosition's row: the row's last column when moving left,
     * its first when moving right. With 4 columns and oldPosition 6 (row 1), left gives 7 and
     * right gives 4. A right-move target past the laid-out cells falls back to the last row's
     * first cell: 10 items give ceil(10 / 4) = 3 rows and position 8. An oldPosition of -1 divides
     * to row 0.
     */
    private int getNextPageDeaultPos(boolean isLeft) {
        
        int x = oldPosition / numColumns;
        int position = 0;

        if (isLeft) {
            position = (x + 1) * numColumns - 1;
        } else {
            position = x * numColumns;
            if (position > getCurrentGridView().getChildCount() - 1) {
                int row = ((int) Math.ceil(getCurrentGridView().getCount() / (double) numColumns));
                position = (row - 1) * numColumns;
            }
        }
        return position;
    }

    /**
     * Returns true (consumed) only for key-downs with a float present. Non-edge moves and other
     * keys pass through to the grid. At a left or right edge the key is consumed; on the first or
     * last page, while blocked, or while the float has not reached the selection nothing more
     * happens, otherwise the listener is asked and the page flips on true. Without a listener,
     * edge keys are consumed and nothing flips.
     */
    OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean isIntercept = true;
            if (floatView == null) {
                isIntercept = false;
            } else {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    isIntercept = false;
                } else if (isBlock) {
                    Log.e("GridPagerView 682.................................................");
                } else {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        
                        boolean isPositionRight = isPositionRight(keyCode);
                        if (!isPositionRight) {
                            isIntercept = false;
                        } else if ((pageIndex == 0) && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                            Log.e("GridPagerView 703.................................................");
                        } else if ((pageIndex == (pageCount - 1)) && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                            Log.e("GridPagerView 711.................................................");
                        } else if ((viewForFloatViewTag != null) && (viewForFloatViewTag != ((GridView) getCurrentGridView()).getChildAt(((GridView) getCurrentGridView()).getSelectedItemPosition()))) {
                            Log.e("GridPagerView 720.................................................");
                        } else {
                            if (mOnPageChangePreListener != null) {
                                boolean canClick = mOnPageChangePreListener.onPageChangePre((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? true : false));
                                if (canClick) {
                                    if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (pageIndex > 0)) {
                                        showPrevious();
                                    } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (pageIndex < pageCount - 1)) {
                                        showNext();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        isIntercept = false;
                        break;
                    }
                }
            }

            return isIntercept;
        }
    };
    boolean isChangePos;
    boolean isMove = false;
    /**
     * Screen coordinates of the float before and after the latest move.
     */
    int oldX = 0;
    int oldY = 0;
    int newX;
    int newY;

    /**
     * Reports whether the current selection sits on the grid's edge in the key's direction,
     * counting laid-out children as the items. With 4 columns and 10 children (3 rows), position 4
     * is a left edge, 7 a right edge, and 9 both a right edge as the last item and a down edge as
     * row 2; any other key counts as an edge.
     */
    public boolean isPositionRight(int keyCode) {

        boolean isPositionRight = false;
        GridView gridView = getCurrentGridView();
        int currentPos = gridView.getSelectedItemPosition();
        int counDataCount = gridView.getChildCount();
        int h = 0;
        // Rows = ceil(children / numColumns).
        if (counDataCount % numColumns == 0) {
            h = counDataCount / numColumns;
        } else {
            h = counDataCount / numColumns + 1;
        }

        int row = currentPos / numColumns;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if ((row * numColumns) == currentPos) {
                isPositionRight = true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (((row + 1) * numColumns - 1 == currentPos) || (currentPos == counDataCount - 1)) {
                isPositionRight = true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (row == h - 1) {
                isPositionRight = true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            if (row == 0) {
                isPositionRight = true;
            }
            break;
        default:
            isPositionRight = true;
            break;
        }

        return isPositionRight;

    }

    /**
     * Places the float over itemView using screen coordinates directly as translation values,
     * offset up-left by half of itemExtraSize so the enlarged float centres on the cell; a cell at
     * (300, 200) with itemExtraSize 80 gives (260, 160). The slide lasts 240 ms when animated and
     * 0 ms otherwise or when animations are off.
     */
    private void moveFloatView(final View itemView, boolean isAnim) {

        // Nothing moves while the float is unset or this view is not visible.
        if ((itemView == null) || (floatView == null) || (getVisibility() != GridPagerView.VISIBLE)) {
            return;
        }
        int animTime = 0;
        if (isAnim) {
            isMove = true;

        } else {
            // A jump also makes the float visible again, e.g. after a flip hid it.
            floatView.setVisibility(VISIBLE);
            mIsAnim = false;
        }

        Rect rect = new Rect();
        itemView.getGlobalVisibleRect(rect);

        newX = (int) (rect.left - itemExtraSize / 2);
        newY = (int) (rect.top - itemExtraSize / 2);

        floatView.getGlobalVisibleRect(rect);

        oldX = rect.left;
        oldY = rect.top;

        if (isAnim) {
            animTime = 240;
        } else {
            animTime = 0;
        }

        // The size is reapplied on every move, so before the first measurement the float gets a
        // 0x0 size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mItemWidth, mItemHeight, Gravity.LEFT);
        floatView.setLayoutParams(layoutParams);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(floatView, "translationX", oldX, newX);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(floatView, "translationY", oldY, newY);

        animatorSet.playTogether(alpha1, alpha2);
        
        // Start blocks input and reports the cell being left (skipped after a flip); end records
        // the new cell, hides the float if nothing is selected, reports the settled cell, and
        // unblocks.
        Animator.AnimatorListener l = new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator arg0) {
                isBlock = true;
                mIsAnim = true;
                if ((mOnItemFloatChanged != null) && (oldAnimPos != -1)) {
                    View viewItem = ((GridView) getCurrentGridView()).getChildAt(oldAnimPos);
                    if (viewItem != null) {
                        mOnItemFloatChanged.onChangedPre(viewItem, oldAnimPos);
                    }
                }
            }
            
            @Override
            public void onAnimationRepeat(Animator arg0) {
                
            }
            
            @Override
            public void onAnimationEnd(Animator arg0) {
                oldAnimPos = getCurrentGridView().getSelectedItemPosition();
                viewForFloatViewTag = itemView;
                if (getSelectedItemPosition() == -1) {
                    floatView.setVisibility(GONE);
                    mIsAnim = false;
                }
                 if (mOnItemFloatChanged != null) {
                    int i = getCurrentGridView().getSelectedItemPosition();
                    View viewItem = ((GridView) getCurrentGridView()).getChildAt(i);
                    if (viewItem != null) {
                        mOnItemFloatChanged.onChanged(viewItem, i);
                    }
                }
                 isBlock = false;
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                
            }
        };
        animatorSet.addListener(l);
        animatorSet.setDuration(isAnimDead?0:animTime).start();
        // Later selections slide rather than jump.
        oldX = newX;
        oldY = newY;
        mIsAnim = true;
    }

    /**
     * Both incoming animations move focus to the flipper and hide the float at start, so keys are
     * swallowed mid-flip; at end they select the row-matched cell on the new page, and one post
     * later unblock and show the float.
     */
    private void initAnim() {

        // 左滚动
        animInPrevious = AnimationUtils.loadAnimation(mContext, R.anim.anim_flipper_left_in);
        animInPrevious.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                viewFlipper.setFocusable(true);
                gridViewOne.setFocusable(false);
                gridViewTwo.setFocusable(false);
                viewFlipper.requestFocus();
                if (floatView != null) {
                    floatView.setVisibility(GONE);
                }
                isBlock = true;
                
                GridView gridView = getNextGridView();
                // The flipper has already switched when this runs, so the next grid is the page
                // being left and its selection gives the row to keep.
                oldPosition = gridView.getSelectedItemPosition();
                oldAnimPos = -1;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                GridView newGridView = getCurrentGridView();
                // oldPos is set first so a later focus loss reports the new default cell.
                oldPos = getNextPageDeaultPos(true);
                setGridViewSelection(newGridView, getNextPageDeaultPos(true));

                newGridView.post(new Runnable() {

                    @Override
                    public void run() {
                        isBlock = false;
                        viewFlipper.setFocusable(false);
                        if (floatView != null) {
                            floatView.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        });
        animOutPrevious = AnimationUtils.loadAnimation(mContext, R.anim.anim_flipper_left_out);

        // 右滚动
        animInNext = AnimationUtils.loadAnimation(mContext, R.anim.anim_flipper_right_in);
        animInNext.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                viewFlipper.setFocusable(true);
                gridViewOne.setFocusable(false);
                gridViewTwo.setFocusable(false);
                if (floatView != null) {
                    floatView.setVisibility(GONE);
                }
                viewFlipper.requestFocus();
                oldAnimPos = -1;
                isBlock = true;
                
                GridView gridView = getNextGridView();
                oldPosition = gridView.getSelectedItemPosition();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                GridView newGridView = getCurrentGridView();
                oldPos = getNextPageDeaultPos(false);
                setGridViewSelection(newGridView, getNextPageDeaultPos(false));
                newGridView.post(new Runnable() {

                    @Override
                    public void run() {
                        isBlock = false;
                        viewFlipper.setFocusable(false);
                        if (floatView != null) {
                            floatView.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        });
        animOutNext = AnimationUtils.loadAnimation(mContext, R.anim.anim_flipper_right_out);
    }

    /**
     * Focus goes to the flipper before the switch so no grid holds it while both animate; the
     * caller must ensure a previous page exists, since pageIndex is decremented without a check.
     */
    public void showPrevious() {
        viewFlipper.setFocusable(true);
        viewFlipper.requestFocus();
        viewFlipper.setInAnimation(animInPrevious);
        viewFlipper.setOutAnimation(animOutPrevious);
        
        viewFlipper.showPrevious();
        pageIndex--;

        initPageArrow();
    }

    /**
     * Left arrow shows from page 1 onward; right arrow shows on every page before the last.
     */
    private void initPageArrow() {
        if (pageIndex == 0) {
            imgLeft.setVisibility(INVISIBLE);
        } else if (pageIndex > 0) {
            imgLeft.setVisibility(VISIBLE);
        }
        if (pageIndex < pageCount - 1) {
            imgRight.setVisibility(VISIBLE);
        } else {
            imgRight.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same steps as showPrevious in the other direction; the caller must ensure a next page
     * exists.
     */
    public void showNext() {
        viewFlipper.setFocusable(true);
        viewFlipper.requestFocus();
        viewFlipper.setInAnimation(animInNext);
        viewFlipper.setOutAnimation(animOutNext);
        
        viewFlipper.showNext();
        pageIndex++;
        initPageArrow();
    }
    
    /**
     * Selects cell 0 of the current grid with an animated float move.
     */
    public void  requestDefaultFocus2() {
        setGridViewSelection(getCurrentGridView(), 0, true);
    }
        
    public void  requestDefaultFocus2(boolean isAnim) {
        setGridViewSelection(getCurrentGridView(), 0, isAnim);
    }
    
    /**
     * Selects index on the current grid with the float jumping there.
     */
    public void  setSelectionEx(int index) {
        setGridViewSelection(getCurrentGridView(), index,false);
    }

    /**
     * Selects and focuses position, records its cell as the float's target when a float exists,
     * and moves the float. getChildAt indexes visible children, so it matches the adapter position
     * only while the first visible item is position 0.
     */
    private void setGridViewSelection(GridView gridView, int position, boolean isAnim) {
        gridView.setSelection(position);
        gridView.setFocusable(true);
        gridView.requestFocus();
        gridView.requestFocusFromTouch();
        if ((floatView != null)) {
            viewForFloatViewTag = gridView.getChildAt(position);
        }
        moveFloatView(gridView.getChildAt(position), isAnim);
    }

    private void setGridViewSelection(GridView gridView, int position) {
        setGridViewSelection(gridView, position,false);
    }

    // 翻页浮层的接口
    public interface OnPageChangePreListener {
        public boolean onPageChangePre(boolean boolean1);
    }

    public void setOnPageChangePreListener(GridPagerView.OnPageChangePreListener mOnPageChangePreListener) {
        this.mOnPageChangePreListener = mOnPageChangePreListener;
    }

    /**
     * onChangedPre reports a cell the float is leaving; onChanged reports the cell it settled on
     * after a move.
     */
    public interface OnItemFloatChanged {
        public void onChangedPre(View view, int pos);

        public void onChanged(View view, int pos);
    }

    /**
     * Forwards the click with the adapter item, then reselects the clicked position, which for
     * position 0 also places the float.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
        if (null != onItemClickListener) {
            // The item comes from the adapter of the grid that was clicked.
            onItemClickListener.onItemClick(view, pos, parent.getItemAtPosition(pos));
        }
        setSelection(pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Focuses the current grid and selects pos; for position 0 it also runs onItemSelected after a
     * post with mIsAnim cleared, so the float jumps to cell 0.
     */
    public void setSelection(final int pos) {
        final GridView gvCurent =  ((GridView) getCurrentGridView());
        gvCurent.requestFocus();
        gvCurent.requestFocusFromTouch();
        ((GridView) getCurrentGridView()).setSelection(pos);
        if (pos == 0) {
            gvCurent.post(new Runnable() {
                
                @Override
                public void run() {
                    mIsAnim = false;
                    onItemSelected(gvCurent, gvCurent.getChildAt(pos), pos, pos);
                }
            });
        }
    }

    /**
     * Applies a D-pad key to pos and returns whether it was handled; edge tests use the grid's
     * current selection, not pos. Left or right at an edge selects pos and hands the key to
     * onKeyListener for a possible flip, otherwise it steps within the row. Up or down steps a
     * row, clamped to the last laid-out cell; at the top or bottom row the key is left unhandled.
     * With 4 columns and 10 children, pos 6 down gives 10, clamped to 9.
     */
    public boolean setSelection(int pos, int keyCode, KeyEvent event) {

        boolean isInterceptEvent = true;
        int newPostion = 0;
        final GridView gvCurent = (GridView) getCurrentGridView();
        boolean isPositionRight = isPositionRight(keyCode);
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            if (isPositionRight) {
                setSelection(pos);
                onKeyListener.onKey(gvCurent, keyCode, event);
            } else {
                int newPos = getSameLineNextPos((keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? true : false), pos);
                setSelection(newPos);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!isPositionRight) {
                newPostion = pos - numColumns;
                gvCurent .setSelection(newPostion);
                gvCurent.requestFocusFromTouch();
            } else {
                isInterceptEvent = false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!isPositionRight) {
                newPostion = pos + numColumns;
                if (newPostion > getCurrentGridView().getChildCount() - 1) {
                    newPostion = getCurrentGridView().getChildCount() - 1;
                }
                gvCurent.setSelection(newPostion);
                gvCurent.requestFocusFromTouch();
            } else {
                gvCurent.setSelection(pos);
                gvCurent.requestFocusFromTouch();
                isInterceptEvent = false;
            }
        } else {
            isInterceptEvent = false;
        }

        return isInterceptEvent;

    }


    /**
     * Steps one cell left or right, clamped to oldPos's row; with 4 columns, 4 left stays 4, 6
     * right gives 7, 7 right stays 7. The right bound is the row's last column, not the last item.
     */
    public int getSameLineNextPos(boolean isLeft, int oldPos) {
        int newPos = 0;
        int x = oldPos / numColumns;
        if (isLeft) {
            newPos = oldPos - 1;
            if (newPos < x * numColumns) {
                newPos = x * numColumns;
            }
        } else {
            newPos = oldPos + 1;
            if (newPos > (x + 1) * numColumns - 1) {
                newPos = (x + 1) * numColumns - 1;
            }
        }
        return newPos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    
	/**
	 * Time of the last accepted arrow tap, used for the 600 ms debounce.
	 */
	long clickTime;
	boolean mIsSleep = false;
	
	OnNavUpFoucsListener onNavUpFoucsListener;
	
	/**
	 * Arrow taps only notify OnPageChangePreListener with the direction (right arrow gives true).
	 * Taps are dropped while blocked, when the arrow is hidden, or within 600 ms of the last
	 * accepted tap: taps at 0, 400 and 700 ms keep the first and last.
	 */
	@Override
	public void onClick(View v) {
		if(isBlock){
			return;
		}
		if(v.getVisibility()!=VISIBLE)//do nothing if its invisible
			return;
		if(isBlock2){
			return;
		}
		long curTime = System.currentTimeMillis();
		long timeSpace = curTime - clickTime ;
		Log.e("timeSpace****************************** "+timeSpace);
		if (timeSpace < 600) {
			return;
		}
		clickTime = System.currentTimeMillis();
		// With mIsSleep the thread sleeps 150 ms before notifying; isBlock2 is set only for the
		// span of this branch.
		if (mIsSleep) {
            try {
                isBlock2 = true;
                Thread.sleep(150L);
                boolean isRight = v.getId() == R.id.img_right ? true : false;
                if (mOnPageChangePreListener != null) {
                    mOnPageChangePreListener.onPageChangePre(isRight);
                }
                isBlock2 = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            boolean isRight = v.getId() == R.id.img_right ? true : false;
            if (mOnPageChangePreListener != null) {
                mOnPageChangePreListener.onPageChangePre(isRight);
            }
        }
	}
	
	 /**
	  * Restores the float's measured size and applies it at once, so floatView must be set before
	  * a non-null bundle arrives; these take a Bundle, not the framework's Parcelable, so the
	  * owner must call them itself.
	  */
	 public void onRestoreInstanceState(Bundle savedInstanceState) {
		 if (savedInstanceState != null) {
		     mItemWidth = savedInstanceState.getInt(ITEM_WIDTH);
		     mItemHeight = savedInstanceState.getInt(ITEM_HEIGHT);
		     FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(mItemWidth, mItemHeight, Gravity.LEFT);
		     lp2.setMargins(0, 0, 0, 0);
		     floatView.setLayoutParams(lp2);
		 }
	 }
		
	 /**
	  * Saves the measured float size so a restored view need not wait for a new layout
	  * measurement.
	  */
	 public void onSaveInstanceState(Bundle outState)
	 {
	     if(outState != null)
	     {
	         outState.putInt(ITEM_WIDTH, mItemWidth);
	         outState.putInt(ITEM_HEIGHT, mItemHeight);
	     }
	 }

	 @Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
		 int pos = ((GridView) getCurrentGridView()).getSelectedItemPosition();
		 if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
		     if (pos == 0) {
		     }
		 }
		 return super.dispatchKeyEvent(event);
	 }

	    public void setOnNavUpFoucsListener(OnNavUpFoucsListener onNavUpFoucsListener) {
            this.onNavUpFoucsListener = onNavUpFoucsListener;
        }

        /**
         * Called by a MyGridView; selects cell 0 with an animated float move unless blocked, and
         * always returns false.
         */
        @Override
        public boolean onSetDefaultSelection(View view) {
            boolean result = false;
            if (!isBlock) {
                requestDefaultFocus2();
            }
            return result;
        }
	    
	    public interface OnNavUpFoucsListener {
	         public boolean onNavFocus();
	     }
	    
	    /**
	     * Click callback given the cell view, its position and the clicked grid's adapter item.
	     */
	    public interface OnItemClickListener{
	        public void onItemClick(View view, int pos, Object t);
	    }
}
