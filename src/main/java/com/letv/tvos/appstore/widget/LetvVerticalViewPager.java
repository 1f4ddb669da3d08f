/*
 * Pages through adapter-supplied views along one axis, vertical by default or horizontal through
 * setVertical, and keeps only the current page and its neighbours as children. Pages sit end to
 * end at offsets built from the adapter's unit scale and gap. A Scroller moves the whole group to
 * a page's offset, and computeScroll repopulates the children and notifies the listener once the
 * scroll ends. D-pad and Tab keys move focus and turn pages at focus edges, bouncing at either
 * end; wheel events step one page; touch drags go through a GestureDetector and snap to a page on
 * release. The shared `scrolling` flag makes key events be swallowed while an animation runs.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.KeyEventCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements OnGestureListener so that its own gestureDetector reports scroll, fling and tap
 * callbacks back to the pager.
 */
public class LetvVerticalViewPager extends ViewGroup implements GestureDetector.OnGestureListener {

	/**
	 * Records for the pages attached as children, rebuilt by populate around the current item and
	 * looked up by view or by position.
	 */
	private ArrayList<PagerItemInfo> items;
	private DefaultAdapter adapter;
	private int currentItem;
	private int touchSlop;
	private PagerDataObserver dataObserver;
	private Scroller scroller;
	/**
	 * Set by dataSetChanged and consumed by onLayout, which calls populate. While it is true,
	 * populate rebinds kept views; populate clears it at the end.
	 */
	private boolean dataChanged;
	private int initialPage = 0;
	/**
	 * Set by scrollToPage only when the target differs from the old item; computeScroll clears it
	 * after the scroll finishes, then repopulates and calls the listener once.
	 */
	private boolean pageChangePending;
	/**
	 * True while the Scroller or a bounce animation is running; dispatchKeyEvent swallows keys
	 * while it is set, and wheel and bounce handling skip.
	 */
	boolean scrolling;
	OnPageSelectedListener onPageChangeListener;
	private int activePointerId = INVALID_POINTER;
	boolean vertical = true;
	/**
	 * When true, onLayout shifts every page by half of the space a scaled page leaves free along
	 * the axis.
	 */
	private boolean offsetCentered = false;
	/**
	 * When true, the top-level group holding the focused view is brought to the front, and
	 * children are not clipped.
	 */
	private boolean bringFocusedToFront = false;
	private boolean bounceEnabled = true;
	private boolean dragging = false;
	private int pendingPage = -1;
	private float dragOffset = 0; // 拖动控件时的偏移量
	private boolean touchIntercepted = false;
	private GestureDetector gestureDetector = new GestureDetector(getContext(),
			this);
	/**
	 * Down coordinates; move handling measures the total travel from here, since the point is only
	 * reset on ACTION_DOWN.
	 */
	private Point lastTouchPoint = new Point();
	private static final Interpolator scrollInterpolator = new QuinticEaseOutInterpolator();
	/**
	 * In onInterceptTouchEvent the travel along the axis times 0.5 must exceed the cross travel;
	 * for example, a yDiff of 30 needs an xDiff under 15.
	 */
	private static final float DRAG_SENSITIVITY = 0.5f;
	private static final int BOUNCE_ANIMATION_IN_MS = 150;
	private static final int BOUNCE_HEIGHT_IN_PIXELS = 40;
	private static final int INVALID_POINTER = -1;

	public LetvVerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LetvVerticalViewPager(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	/**
	 * Walks up from the view until the pager is reached, then looks up the last view below the
	 * pager in items. Returns null when the chain ends at a non-View or null parent before
	 * reaching the pager.
	 */
	private PagerItemInfo findItem(View item) {
		ViewParent viewParent = item.getParent();
		PagerItemInfo pageInfo = null;
		while (true) {
			if (viewParent != this) {
				if ((viewParent == null)
						|| !(viewParent instanceof View)) {
					pageInfo = null;
					break;
				}

				item = (View) viewParent;
				viewParent = item.getParent();
				continue;
			}

			pageInfo = findItemByView(items, item);
			break;
		}

		return pageInfo;
	}

	/**
	 * Removes and returns the first record with the given position, or returns null and leaves the
	 * list as it was.
	 */
	private static PagerItemInfo removeItemForPosition(
			ArrayList<PagerItemInfo> items, int position) {
		PagerItemInfo pageInfo;
		Iterator<PagerItemInfo> iter = items.iterator();
		do {
			if (iter.hasNext()) {
				pageInfo = iter.next();
				if (pageInfo.position == position)
					break;
				continue;
			}
			pageInfo = null;
			break;
		} while (true);
		if (pageInfo != null)
			items.remove(pageInfo);
		return pageInfo;

	}

	/**
	 * Matches by reference, so only the exact view instance stored in a record is found.
	 */
	private static PagerItemInfo findItemByView(ArrayList<PagerItemInfo> items,
			View item) {
		PagerItemInfo pageInfo;

		for (int i = 0, size = items.size(); i < size; i++) {
			pageInfo = items.get(i);
			if (pageInfo.view == item)
				return pageInfo;
		}

		return null;
	}

	private void scrollToPage(int itemIndex, boolean animate) {
		if (adapter == null) {
			return;
		}
		// Clamps to the valid range: with 5 pages, 7 becomes 4 and -2 becomes 0. With 0 pages, min
		// gives -1 and max brings it back to 0.
		itemIndex = Math.max(0, Math.min(itemIndex, adapter.getCount() - 1));
		int itemOffset = getItemOffset(itemIndex);
		int currentPos;
		int distance;
		if (vertical) {
			currentPos = getScrollY();
			distance = getMeasuredWidth();
		} else {
			currentPos = getScrollX();
			distance = getMeasuredHeight();
		}
		// Returns before currentItem is updated when the scroll already sits at the target offset
		// or no child is attached.
		if (currentPos == itemOffset || getChildCount() <= 0) {
			return;
		}

		int scrollOffset;
		if (offsetCentered) {
			float offset = getItemOffset(itemIndex);
			float initialPos = adapter.getInitialPosition();
			float unitScale = adapter.getUnitScale();
			float scaled = (float) (distance * unitScale);
			scrollOffset = (int) (offset + (distance - scaled) / 2 - (distance - scaled)
					/ 2 - currentPos);
		} else {
			scrollOffset = itemOffset - currentPos;
		}
		// the page change is always animated
		if (vertical) {
			scrolling = true;
			// The duration grows with the distance: 0.5 ms per pixel here, so 720 px takes 360 ms;
			// the horizontal branch uses 0.4 ms per pixel.
			scroller.startScroll(0, currentPos, 0, scrollOffset,
					(int) (Math.abs(scrollOffset) * 0.5));
		} else {
			scrolling = true;
			scroller.startScroll(currentPos, 0, scrollOffset, 0,
					(int) (Math.abs(scrollOffset) * 0.4));
		}
		// A snap back to the same page leaves the flag unset, so it neither repopulates nor
		// notifies the listener.
		if (itemIndex != currentItem)
			pageChangePending = true;
		currentItem = itemIndex;
		// Starts the frame loop; computeScroll then advances the Scroller and applies each
		// position.
		ViewCompat.postInvalidateOnAnimation(this);
		requestLayout();

	}

	private void initView(Context context) {
		setWillNotDraw(false);
		// The pager itself is not focusable, and focus goes to descendants first, so D-pad
		// handling starts from a child.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(false);
		if (bringFocusedToFront)
			setClipChildren(false);
		currentItem = initialPage;
		scroller = new Scroller(context, scrollInterpolator);
		this.items = new ArrayList<PagerItemInfo>();
		this.dataObserver = new PagerDataObserver(this);
		// The paging touch slop is the minimum travel before either touch path treats motion as a
		// drag.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration
				.get(getContext()));
	}

	/**
	 * 获取 item 的偏移值
	 * 
	 * @param itemIndex
	 *            item 的序号
	 */
	private int getItemOffset(int itemIndex) {
		// Sums, for each page before itemIndex, the container's extent times unitScale plus the
		// noOffset gap. The adapter values do not vary with i, so the result is itemIndex *
		// (dimension * unitScale + noOffset); a height of 720, scale 1, gap 20 and index 3 give
		// 2220. Index 0 or a negative index gives 0, and the cast truncates.
		if (adapter == null) {
			return 0;
		}
		float res = 0;
		int dimension = (vertical ? getHeight() : getWidth());
		float initialPos;
		float unitScale;
		float noOffset;
		float scaled;
		for (int i = 0; i < itemIndex; i++) {
			initialPos = adapter.getInitialPosition();
			unitScale = adapter.getUnitScale();
			noOffset = adapter.getNoOffset();
			scaled = dimension * unitScale;
			res += scaled + noOffset;
		}
		return (int) res;
	}

	/**
	 * Returns the highest ViewGroup ancestor reached before the pager, or before the chain leaves
	 * ViewGroups. Returns null when the direct parent is the pager or the child is null.
	 * moveFocusDirection uses it to tell whether two views lie in different pages.
	 */
	private ViewGroup findParentGroup(View child) {
		if (child != null) {
			ViewParent viewParent = child.getParent();
			ViewParent viewParentParam = null;
			while (viewParent instanceof ViewGroup && viewParent != this) {
				viewParentParam = viewParent;
				viewParent = viewParent.getParent();
			}
			return (ViewGroup) viewParentParam;
		}

		return null;
	}

	/**
	 * Matches on the record's index field, which populate fills with the adapter's view type, so
	 * it hands back a record whose view can be recycled for that type.
	 */
	private static PagerItemInfo removeItemOfType(
			ArrayList<PagerItemInfo> items, int itemType) {
		PagerItemInfo pageInfo;
		Iterator<PagerItemInfo> iter = items.iterator();
		do {
			if (iter.hasNext()) {
				pageInfo = iter.next();
				if (pageInfo.index == itemType)
					break;
				continue;
			}
			pageInfo = null;
			break;
		} while (true);
		if (pageInfo != null)
			items.remove(pageInfo);
		return pageInfo;

	}

	/**
	 * Returns true when focus moved, a page turn started or a bounce played; only then is the
	 * navigation sound effect played.
	 */
	private boolean moveFocusDirection(int focusDirection) {
		boolean found = false;
		View focused = findFocus();
		// A focused view outside this pager is treated as no focus, so the FocusFinder search
		// starts from the pager as a whole.
		if ((focused != this) && (focused != null)) {
			ViewParent thisParent = focused.getParent();
			while (thisParent instanceof ViewGroup) {
				if (thisParent == this) {
					found = true;
					break;
				}
				thisParent = thisParent.getParent();
			}
			if (!found) {
				String logStr = focused.getClass().getSimpleName();
				for (thisParent = focused.getParent(); thisParent instanceof ViewGroup; thisParent = thisParent
						.getParent()) {
					logStr = logStr + " => "
							+ thisParent.getClass().getSimpleName();
				}
				focused = null;
			}
		} else {
			focused = null;
		}
		boolean result = false;
		// The search covers only this pager's descendants, so null means that focus has reached an
		// edge of the attached pages.
		View nextFocused = FocusFinder.getInstance().findNextFocus(this,
				focused, focusDirection);
		if ((nextFocused == null) || (nextFocused == focused)) {
			// The numbers are the View focus constants FOCUS_UP (33), FOCUS_BACKWARD (1) and
			// FOCUS_LEFT (17); with no focus target this way, the pager turns back one page or
			// bounces.
			if (((vertical) && ((focusDirection == 33) || (focusDirection == 1)))
					|| ((!vertical) && ((focusDirection == 17) || (focusDirection == 1)))) {
				if (currentItem > 0) {
					setCurrentItem(currentItem - 1);
					result = true;
				} else if (bounceEnabled) {
					if (!scrolling) {
						// Set before the bounce starts, so that further presses are swallowed by
						// dispatchKeyEvent and cannot stack bounces.
						scrolling = true;
						int offset;
						if (onPageChangeListener != null) {
							if (vertical)
								offset = BOUNCE_HEIGHT_IN_PIXELS;
							else
								offset = BOUNCE_HEIGHT_IN_PIXELS;
						} else {
							if (vertical)
								offset = BOUNCE_HEIGHT_IN_PIXELS;
							else
								offset = BOUNCE_HEIGHT_IN_PIXELS;
						}

						ViewPropertyAnimator anim;
						// Moves the whole pager 40 px away from its resting edge over 150 ms: down
						// or right at the first page, up or left at the last.
						if (vertical)
							anim = animate().y(getTop() + offset);
						else
							anim = animate().x(getLeft() + offset);
						anim.setDuration(BOUNCE_ANIMATION_IN_MS)
								.setInterpolator(
										new AccelerateDecelerateInterpolator())
								.setListener(
										new VerticalPagerResetListener(this));
					}
					result = true;
				}
			} else if (((vertical) && ((focusDirection == 130) || (focusDirection == 2))) || ((!vertical) && ((focusDirection == 66) || (focusDirection == 2)))) {
				if ((adapter != null) && (currentItem >= adapter.getCount() - 1)) {
					if (bounceEnabled) {
						if (!scrolling) {
							scrolling = true;
							int offset;
							if (onPageChangeListener != null) {
								if (vertical)
									offset = -BOUNCE_HEIGHT_IN_PIXELS;
								else
									offset = -BOUNCE_HEIGHT_IN_PIXELS;
							} else {
								if (vertical)
									offset = -BOUNCE_HEIGHT_IN_PIXELS;
								else
									offset = -BOUNCE_HEIGHT_IN_PIXELS;
							}

							ViewPropertyAnimator anim;
							if (vertical)
								anim = animate().y(getTop() + offset);
							else
								anim = animate().x(getLeft() + offset);
							anim.setDuration(BOUNCE_ANIMATION_IN_MS)
									.setInterpolator(
											new AccelerateDecelerateInterpolator())
									.setListener(
											new VerticalPagerSlideListener(this));
						}
						result = true;
					}
				} else {
					setCurrentItem(currentItem + 1);
					result = true;
				}
			}
		} else if ((nextFocused != null) && (nextFocused != focused)) {
			// When the next target lies in a different top-level group from the current one, the
			// page turns toward it before the target gets focus.
			if ((focusDirection == 33) || (focusDirection == 17)) {
				ViewGroup nextParent = findParentGroup(nextFocused);
				ViewGroup focusedParent = findParentGroup(focused);
				if ((nextParent != null) && (focusedParent != null)
						&& (nextParent != focusedParent) && (currentItem > 0)) {
					setCurrentItem(currentItem - 1);
				}
				result = nextFocused.requestFocus();
			} else if ((focusDirection == 130) || (focusDirection == 66)) {
				ViewGroup nextParent = findParentGroup(nextFocused);
				ViewGroup focusedParent = findParentGroup(focused);
				if ((nextParent != null) && (focusedParent != null)
						&& (nextParent != focusedParent) && (adapter != null)
						&& (currentItem >= 0)
						&& (currentItem < adapter.getCount()) && !scrolling) {
					setCurrentItem(currentItem + 1);
				}
				result = nextFocused.requestFocus();
			}
		}
		if (result)
			playSoundEffect(SoundEffectConstants
					.getContantForFocusDirection(focusDirection));
		return result;
	}

	/**
	 * Assumes an adapter is set. Builds a window of up to three positions: current-1, current and
	 * current+1 within range. With 5 pages, current 4 gives [3, 4] and current 0 gives [0, 1]. A
	 * currentItem past the end is clamped to the last page for the window only; the field itself
	 * is unchanged.
	 */
	private void populate() {
		int currentPosition = currentItem;
		if (currentPosition >= adapter.getCount()) {
			currentPosition = Math.max(adapter.getCount() - 1, 0);
		}
		// An empty adapter drops every child and record.
		if (adapter.getCount() <= 0) {
			removeAllViews();
			items.clear();
		} else {
			ArrayList<Integer> positions = new ArrayList<Integer>();
			if (currentPosition > 0)
				positions.add(currentPosition - 1);
			positions.add(currentPosition);
			if (currentPosition + 1 < adapter.getCount())
				positions.add(currentPosition + 1);
			ArrayList<PagerItemInfo> unreusedItems = new ArrayList<PagerItemInfo>();
			ArrayList<PagerItemInfo> activeItems = new ArrayList<PagerItemInfo>();
			ArrayList<PagerItemInfo> repopulateItems = activeItems;
			Iterator<PagerItemInfo> iter = items.iterator();
			// Splits the old records into those still inside the window, which keep their views,
			// and the rest, which can be recycled by view type.
			while (iter.hasNext()) {
				PagerItemInfo item = iter.next();
				if (positions.contains(item.position))
					repopulateItems.add(item);
				else {
					unreusedItems.add(item);
				}
			}
			PagerItemInfo existingItem;
			// items is rebuilt in window order from the two lists.
			items.clear();
			for (int i = 0; i < positions.size(); i++) {
				// First choice is the record already at this position. Next is a leftover of the
				// same view type, rebound through getView with its view as convertView. That
				// record keeps its attached child, so addView is not called again.
				existingItem = removeItemForPosition(repopulateItems,
						positions.get(i));
				if (existingItem == null) {
					int viewType = adapter.getItemViewType(positions.get(i));
					existingItem = removeItemOfType(unreusedItems, viewType);
					if (existingItem != null) {
						items.add(existingItem);
						existingItem.view = adapter.getView(positions.get(i),
								existingItem.view, this);
						existingItem.position = positions.get(i);
						float offset = adapter.getInitialPosition();
						float weight = adapter.getUnitScale();
						existingItem.weight = weight;
					} else {
						// Nothing to reuse: a new view is requested without a convertView and
						// attached as a child.
						existingItem = new PagerItemInfo(this);
						existingItem.position = positions.get(i);
						existingItem.view = adapter.getView(
								positions.get(i), null, this);
						existingItem.index = adapter
								.getItemViewType(positions.get(i));
						float offset = adapter.getInitialPosition();
						float weight = adapter.getUnitScale();
						existingItem.weight = weight;
						items.add(existingItem);
						addView(existingItem.view);
					}
				} else {
					items.add(existingItem);
					// A kept page is rebound only after a data change, so plain page turns do not
					// call getView for it.
					if (dataChanged) {
						existingItem.view = adapter.getView(positions.get(i),
								existingItem.view, this);
					}
				}
			}
			// Leftovers that were not recycled are detached here.
			for (int i = 0; i < unreusedItems.size(); i++) {
				existingItem = unreusedItems.get(i);
				removeView(existingItem.view);
			}
			unreusedItems.clear();
			activeItems.clear();
		}
		// If focus sits outside the current page, or in no known page, it moves to the first child
		// of the current page that accepts FOCUS_FORWARD.
		if (hasFocus()) {
			View currentFocused = findFocus();
			PagerItemInfo ii = null;
			if (currentFocused != null) {
				ii = findItem(currentFocused);
			}
			if ((ii == null) || (ii.position != currentPosition)) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					PagerItemInfo item = findItemByView(items, child);
					if (item != null) {
						if (item.position == currentPosition
								&& child.requestFocus(View.FOCUS_FORWARD))
							break;
					}
				}

			}
		}
		dataChanged = false;

	}

	/**
	 * Returns the view of the record at currentItem, or null when that page is not attached.
	 */
	private View getCurrentItemView() {
		PagerItemInfo info = null;
		Iterator<PagerItemInfo> iter = items.iterator();
		do {
			if (iter.hasNext()) {
				PagerItemInfo item = iter.next();
				if (item.position != currentItem)
					continue;
				info = item;
				break;
			}
			info = null;
			break;
		} while (true);
		if (info != null) {
			return info.view;
		}

		return null;
	}

	public final DefaultAdapter getAdapter() {
		return adapter;
	}

	public final void setCurrentItem(int index) {
		scrollToPage(index, true);
	}

	public final void setOnPageChangeListener(OnPageSelectedListener listener) {
		this.onPageChangeListener = listener;
	}

	/**
	 * The old adapter's observer is unregistered and its children and records are dropped before
	 * the swap. dataSetChanged then leaves population to the next layout pass.
	 */
	public final void setAdapter(DefaultAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(this.dataObserver);
			removeAllViewsInLayout();
			items.clear();
		}
		this.adapter = adapter;
		if (adapter != null) {
			this.adapter.registerDataSetObserver(this.dataObserver);
		}
		dataSetChanged();
	}

	public final void setVertical(boolean vertical) {
		if (this.vertical != vertical) {
			this.vertical = vertical;
			requestLayout();
		}
	}

	/**
	 * Does not populate directly: it sets dataChanged and requests layout, and onLayout runs
	 * populate.
	 */
	public final void dataSetChanged() {

		dataChanged = true;
		if (bringFocusedToFront) {
			ViewGroup parent = findParentGroup(findFocus());
			if (parent != null) {
				parent.bringToFront();
			}
		}
		invalidate();
		requestLayout();
	}

	public final int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Called while drawing. While the Scroller runs it applies the position and asks for another
	 * frame. After a finished page change it repopulates around the new page and passes the new
	 * index to the listener once.
	 */
	@Override
	public void computeScroll() {

		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			ViewCompat.postInvalidateOnAnimation(this);
			scrolling = true;
		} else {
			if (pageChangePending) {
				pageChangePending = false;
				ViewCompat.postInvalidateOnAnimation(this);
				populate();
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(currentItem);
				}
			}
			scrolling = false;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event is consumed during a scroll or bounce, not only D-pad keys, so pages
		// cannot turn mid-animation.
		if (scrolling)
			return true;
		// Children handle the key first; only unhandled key-down events move focus or turn pages
		// here.
		boolean handled = super.dispatchKeyEvent(event);
		if (handled)
			return true;
		if (bringFocusedToFront) {
			ViewGroup parent = findParentGroup(findFocus());
			if (parent != null) {
				parent.bringToFront();
				invalidate();
			}
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				handled = moveFocusDirection(View.FOCUS_UP);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				handled = moveFocusDirection(View.FOCUS_DOWN);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = moveFocusDirection(View.FOCUS_LEFT);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = moveFocusDirection(View.FOCUS_RIGHT);
				break;

			case KeyEvent.KEYCODE_TAB:
				// Below Honeycomb, Tab is left unhandled here.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (KeyEventCompat.hasNoModifiers(event)) {
						handled = moveFocusDirection(View.FOCUS_FORWARD);
					} else if (KeyEventCompat.hasModifiers(event,
							KeyEvent.META_SHIFT_ON)) {
						handled = moveFocusDirection(View.FOCUS_BACKWARD);
					}
				}
				break;
			}
		}
		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		return handled;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Resets the accumulated drag at the start of each gesture. Returning true keeps the
		// GestureDetector delivering scroll and fling callbacks for it.
		dragOffset = 0;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean handled = false;
		// Picks the target from the sign of dragOffset, not from the two float arguments: positive
		// goes toward the next page and negative toward the previous, and neither goes past the
		// ends. The two checks run in sequence, so the second sees the currentItem set by the
		// first.
		if (dragging && adapter != null) {
			if (dragOffset > 0 && currentItem < adapter.getCount() - 1) {
				scrollToPage(currentItem + 1, true);
			} else {
				scrollToPage(currentItem, true);
			}
			if (dragOffset < 0 && currentItem > 0) {
				scrollToPage(currentItem - 1, true);
			} else {
				scrollToPage(currentItem, true);
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_SCROLL:
			// A positive value (wheel up) goes to the previous page.
			// At either end, or during a scroll, the event falls through to super.
			if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0) {
				if (adapter == null || currentItem <= 0 || scrolling) {
					break; // fall through to super
				}
				scrollToPage(currentItem - 1, true);

			} else {
				if ((adapter == null)
						|| (currentItem >= adapter.getCount() - 1) || scrolling) {
					break; // fall through to super
				}
				scrollToPage(currentItem + 1, true);
			}
			// Returning true consumes the wheel step, so super does not also handle it.
			return true;
		default:
			break;
		}
		return super.onGenericMotionEvent(event);
	}

	/**
	 * Returns true only on a move after dragging is already set; the move that first crosses the
	 * slop still returns false, so children lose the stream from the following move.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			gestureDetector.onTouchEvent(event);
			// Follows the first pointer's id so that later moves read the same finger.
			activePointerId = MotionEventCompat.getPointerId(event, 0);
			lastTouchPoint.x = (int) event.getX();
			lastTouchPoint.y = (int) event.getY();
			dragging = false;
			touchIntercepted = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_MOVE:
			final int activePointerIndex = MotionEventCompat.findPointerIndex(
					event, activePointerId);
			final float x = MotionEventCompat
					.getX(event, activePointerIndex);
			final float xDiff = Math.abs(x - lastTouchPoint.x);
			final float y = MotionEventCompat
					.getY(event, activePointerIndex);
			final float yDiff = Math.abs(y - lastTouchPoint.y);
			if (this.dragging) {
				// already dragging: keep the parent from taking the gesture and intercept it
				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
			if (vertical) {
				// With a slop of 16 and yDiff 40, an xDiff of 15 passes (40 * 0.5 = 20 > 15),
				// while 25 does not.
				if (yDiff > touchSlop && (yDiff * DRAG_SENSITIVITY) > xDiff) {
					// We have ourselves a winner
					dragging = true;
					touchIntercepted = true;
				}
			}
			if (!vertical) {
				if (xDiff > touchSlop && (xDiff * DRAG_SENSITIVITY) > yDiff) {
					// We have ourselves a winner
					dragging = true;
					touchIntercepted = true;
				}
			}
			Log.i("TouchEvent", "Nimbus YDiff = " + yDiff);
			break;

		}
		Log.i("TouchEvent", "Nimbus_onInterceptTouchEvent" + event.getAction()
				+ "x" + event.getX() + "y" + event.getY());
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter == null) {
			return;
		}
		int currentPosition = currentItem;
		// Repopulates before measuring, so that newly added children are measured in this same
		// pass.
		if (dataChanged) {
			populate();
		}
		final int childCount = getChildCount();
		final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(), MeasureSpec.EXACTLY);
		final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// Each child is measured exactly to the pager's size, whatever its weight; layout
			// below then sizes it by weight.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		final int itemCount = items.size();
		float initialOffsetAmount = 0f;
		int dimension;
		if (vertical)
			dimension = getMeasuredHeight();
		else
			dimension = getMeasuredWidth();

		if (offsetCentered) {
			if (itemCount > 0) {
				float initialPos = adapter.getInitialPosition();
				float unitScale = adapter.getUnitScale();
				if (dimension * unitScale != -1) {
					float scaled = (float) (dimension * unitScale);
					// For example, a size of 720 at a scale of 0.8 gives a scaled page of 576 and
					// a shift of 72.
					initialOffsetAmount = (float) ((dimension - scaled) / 2);
				}
			}
		}
		for (int i = 0; i < itemCount; i++) {
			final PagerItemInfo info = items.get(i);
			if (info.view.getVisibility() == GONE) {
				continue;
			}
			if (vertical) {
				// Pages sit at content coordinates, and the scroll position brings them into view.
				// With a height of 720, weight 1, gap 20 and position 2, the top is 1480 and the
				// bottom 2200.
				info.view.layout(0,
						(int) (getItemOffset(info.position)
								+ initialOffsetAmount),
						getWidth(),
						(int) (getItemOffset(info.position)
								+ initialOffsetAmount + info.weight
								* getHeight()));
			} else {
				info.view.layout(
						(int) (getItemOffset(info.position)
								+ initialOffsetAmount),
						0,
						(int) (getItemOffset(info.position)
								+ initialOffsetAmount + info.weight * getWidth()),
						getHeight());
			}
		}
		// When the page count shrinks below the current item, the pager scrolls to the new last
		// page.
		if (currentPosition >= adapter.getCount()) {
			scrollToPage(adapter.getCount() - 1, true);
		}

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the default measurement, so the pager's size comes from the specs; children are
		// measured in onLayout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The content follows the finger by the detector's distance, which is the previous point
		// minus the current one. A finger moving up 30 px scrolls down 30 and adds 30 to
		// dragOffset, toward the next page.
		if (vertical) {
			scrollBy(0, (int) distanceY);
			dragOffset += distanceY;
		} else {
			scrollBy((int) distanceX, 0);
			dragOffset += distanceX;
		}
		dragging = true;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap is reported as consumed only when a drag was under way.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		int action = event.getAction();
		Log.i("TouchEvent", "onTouchEvent" + event.getAction());
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = MotionEventCompat.getPointerId(event, 0);
			gestureDetector.onTouchEvent(event);
			lastTouchPoint.x = (int) event.getX();
			lastTouchPoint.y = (int) event.getY();
			dragging = false;
			// With no pages the down is refused, so the rest of the gesture is not delivered here.
			if (adapter == null || adapter.getCount() == 0) {
				handled = false;
				break;
			}
			gestureDetector.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a drag, a release turns the page only past a third of the measured size along
			// the paging axis; at 720 px that means more than 240 px. Otherwise it settles back on
			// the current page.
			if ((adapter != null) && (dragging)) {
				int pageSize = vertical ? getMeasuredHeight() : getMeasuredWidth();
				if (dragOffset > 0
						&& dragOffset > pageSize / 3
						&& currentItem < adapter.getCount() - 1) {
					// The two checks run in sequence: a dragOffset of 300 at 720 px moves to the
					// next page, and the second check then targets the page just chosen.
					setCurrentItem(currentItem + 1);
				} else {
					setCurrentItem(currentItem);
				}
				if (dragOffset < 0 && -dragOffset > pageSize / 3
						&& currentItem > 0) {
					setCurrentItem(currentItem - 1);
				} else {
					setCurrentItem(currentItem);
				}
				break;
			}
			// without a drag the event goes on to the move handling below
		case MotionEvent.ACTION_MOVE:
			final int activePointerIndex = MotionEventCompat.findPointerIndex(
					event, activePointerId);
			final float x = MotionEventCompat
					.getX(event, activePointerIndex);
			final float xDiff = Math.abs(x - lastTouchPoint.x);
			final float y = MotionEventCompat
					.getY(event, activePointerIndex);
			final float yDiff = Math.abs(y - lastTouchPoint.y);
			if (vertical) {
				// The threshold here is looser than in onInterceptTouchEvent: past the slop,
				// travel along the axis only has to exceed the cross travel.
				if (yDiff > touchSlop && (yDiff - xDiff) > 0) {
					// We have ourselves a winner
					dragging = true;
					final ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			if (!vertical) {
				if (xDiff > touchSlop && (xDiff - yDiff) > 0) {
					// We have ourselves a winner
					dragging = true;
					final ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			// Feeding each move to the detector produces the onScroll calls that move the content.
			gestureDetector.onTouchEvent(event);
			break;
		}
		return handled;
	}

}
