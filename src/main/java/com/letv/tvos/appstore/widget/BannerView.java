/*
 * A vertically paging, endlessly looping banner whose pages are views from a LoopAdapter.
 * pageOffset is an unbounded page index, and each page is laid out at position times the view
 * height. A Scroller animates scrollY to pageOffset times height, and computeScroll applies each
 * step of that animation. updatePages keeps a window of three BannerItems around the offset and
 * recycles the others. Touch events go through onInterceptTouchEvent and onTouchEvent into a
 * GestureDetector, whose onScroll drags the content and adds to dragOffset. On release, dragOffset
 * decides between slideToNext, slideToPrevious and snapBack.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerView extends FrameLayout implements GestureDetector.OnGestureListener {

	/**
	 * pageOffset wrapped into the adapter range [0, count) by updatePages.
	 */
	int currentPosition;

	public LoopAdapter adapter;

	private Scroller scroller;

	/**
	 * Last scroll origin, recorded when an animation starts and on each computeScroll step.
	 */
	int scrollStartX = 0;

	int scrollStartY = 0;

	/**
	 * The live window of BannerItems, each keyed by an unbounded position (which may be negative)
	 * rather than an adapter index.
	 */
	public List<BannerItem> pages;

	/**
	 * Set when any scroll animation starts; computeScroll clears it only once the scroller has
	 * finished and a pageListener is set.
	 */
	private boolean isAnimating = false;

	/**
	 * Becomes true once a move passes the touch slop; it gates onScroll, onFling and the release
	 * handling.
	 */
	private boolean isDragging = false;

	private boolean isVertical = true;

	private DataSetObserver dataSetObserver = new BannerDataObserver(this);

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(this.getContext());
		this.scrollStartX = 0;
		this.scrollStartY = 0;
		this.pageOffset = 0;
		this.pages = new ArrayList<BannerItem>();
		this.lastPage = -1;
		this.gestureDetector = new GestureDetector(this.getContext(), this);
	}

	/**
	 * Advances one page and animates the remaining distance; this does nothing with fewer than two
	 * items. Example: with height 400, pageOffset going from 2 to 3 and scrollY 900, dy is 1200 -
	 * 900 = 300.
	 */
	private void slideToNext() {
		if (this.adapter == null || this.adapter.getCount() <= 1) {
			return;
		}
		this.pageOffset++;

		this.isAnimating = true;
		this.updatePages(this.pageOffset);
		this.scrollStartX = this.getScrollX();
		this.scrollStartY = this.getScrollY();
		this.scroller.startScroll(this.scrollStartX, this.scrollStartY, 0,
				this.getMeasuredHeight() * this.pageOffset - scrollStartY);
		if (this.pageListener != null) {
			BannerMarker listener = this.pageListener;
			int position = this.currentPosition;
		}
		this.postInvalidate();
	}

	/**
	 * Unbounded page index; it goes negative after sliding back past the first page.
	 */
	int pageOffset;

	/**
	 * Rebuilds the three-page window around position, reusing views that fall out of range as the
	 * adapter's convertView.
	 */
	final void updatePages(int position) {
		if (this.adapter != null) {
			// wrap the endless page offset into the adapter's range
			int currentPage = position % (this.adapter.getCount());
			// Java % keeps the sign, so negatives need one more wrap. Example: count 5, position
			// -7 gives -2, then -2 + 5 = 3; position 12 gives 2.
			if(currentPage < 0)
					currentPosition = currentPage % this.adapter.getCount()
							+ this.adapter.getCount();
			else currentPosition = currentPage % this.adapter.getCount();
		}

		// Pages more than one step from the target can no longer be seen.
		LinkedList<BannerItem> pagesToTrash = new LinkedList<BannerItem>();
		for (BannerItem page : this.pages) {
			if (Math.abs(position - page.position) > 1) {
				pagesToTrash.add(page);
			}
		}

		for (BannerItem page : pagesToTrash) {
			if (page.view != null) {
				this.removeView(page.view);
			}
		}
		this.pages.removeAll(pagesToTrash);

		for (int i = -1; i < 2; i++) {
			int currentTargetPosition = position + i;
			BannerItem itemView = this.findPageAt(currentTargetPosition);
			if (itemView == null) {
				// A trashed item's view was already removed above; it is handed back to the
				// adapter for rebinding and then re-added.
				if (pagesToTrash.size() > 0) {
					itemView = pagesToTrash.getFirst();
					pagesToTrash.removeFirst();
					itemView.position = position + i;
				} else {
					itemView = new BannerItem(this);
					itemView.position = position + i;
				}
				itemView.needRefresh = true;
				this.pages.add(itemView);
				if (adapter != null) {
					itemView.view = adapter.getView(itemView.position,
							itemView.view, this);
				}
				if (itemView.view != null) {
					this.addView(itemView.view);
				}
			} else {
				// Pages still in the window are rebound in place and are not added to the view
				// again.
				itemView.view = adapter.getView(itemView.position,
						itemView.view, this);
			}
		}

		// Needed so that onLayout moves the views to their new positions.
		this.requestLayout();
	}

	// Jumps back to the first page without animation.
	static void resetPages(BannerView view, int position) {
		// The scroll origin is zeroed before rebuilding, so the page at position 0 appears at
		// scrollY 0.
		view.pageOffset = 0;
		view.scrollStartX = 0;
		view.scrollStartY = 0;
		view.scrollTo(view.scrollStartX, view.scrollStartY);
		view.updatePages(view.pageOffset);
		if (view.pageListener != null) {
			BannerMarker listener = view.pageListener;
			int current = view.currentPosition;
		}
	}

	/**
	 * Linear search over the window; returns null when no page holds that position.
	 */
	private BannerItem findPageAt(int position) {
		for (BannerItem item : this.pages) {
			if (item.position == position) {
				return item;
			}
		}
		return null;
	}

	private void slideToPrevious() {
		if (this.adapter == null || this.adapter.getCount() <= 1) {
			return;
		}
		this.pageOffset--;

		this.isAnimating = true;
		this.updatePages(this.pageOffset);
		this.scrollStartX = this.getScrollX();
		this.scrollStartY = this.getScrollY();
		this.scroller.startScroll(this.scrollStartX, this.scrollStartY, 0,
				this.getMeasuredHeight() * this.pageOffset - scrollStartY);
		if (this.pageListener != null) {
			BannerMarker listener = this.pageListener;
			int position = this.currentPosition;
		}
		this.postInvalidate();
	}

	/**
	 * Animates back to the current page's top, pageOffset times height, without changing the page.
	 */
	private void snapBack() {
		if (this.adapter == null || this.adapter.getCount() <= 1) {
			return;
		}
		this.isAnimating = true;
		this.scrollStartX = this.getScrollX();
		this.scrollStartY = this.getScrollY();
		this.scroller.startScroll(this.scrollStartX, this.scrollStartY, 0,
				this.getMeasuredHeight() * this.pageOffset - scrollStartY);
		if (this.pageListener != null) {
			BannerMarker listener = this.pageListener;
			int position = this.currentPosition;
		}
		this.postInvalidate();
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		int width = arg3 - arg1;
		int height = arg4 - arg2;
		for (BannerItem item : this.pages) {
			if (item.view != null) {
				item.view.layout(0, item.position * height, width,
						(item.position + 1) * height);
			}
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, its current point becomes the scroll, and invalidate schedules
		// the next step.
		if (!this.scroller.isFinished()) {
			if (this.scroller.computeScrollOffset()) {
				int x, y;
				x = this.scroller.getCurrX();
				y = this.scroller.getCurrY();
				this.scrollStartX = x;
				this.scrollStartY = y;
				this.scrollTo(x, y);
				invalidate();
			}
		} else {
			invalidate();
			if (this.isAnimating && this.pageListener != null) {
				this.isAnimating = false;
				BannerMarker listener = this.pageListener;
				int position = this.currentPosition;
			}
		}
	}

	BannerMarker pageListener;

	private GestureDetector gestureDetector;

	private Point touchDownPoint = new Point();

	/**
	 * Pointer id captured on ACTION_DOWN in onInterceptTouchEvent; move handling uses it to find
	 * the pointer index.
	 */
	private int activePointerId = -1;

	/**
	 * Sum of onScroll distances since onDown. It is positive when the finger moves up, which leads
	 * to the next page.
	 */
	private float dragOffset = 0;

	private int lastPage;

	@Override
	public boolean onDown(MotionEvent arg0) {
		this.dragOffset = 0;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings count only after a drag has been recognised.
		if (!this.isDragging) {
			return false;
		}
		if (this.adapter == null) {
			return false;
		}

		if (this.dragOffset > 0 && this.adapter.getCount() > 0) {
			this.slideToNext();
		} else {
			this.snapBack();
		}
		
		if (this.dragOffset < 0 && this.adapter.getCount() > 0) {
			this.slideToPrevious();
		} else {
			this.snapBack();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (this.isDragging) {
			if (this.isVertical) {
				Log.i("onScroll", "onScroll" + distanceX + ":" + distanceY);
				this.scrollBy(0, (int) (distanceY));
				this.dragOffset = this.dragOffset + distanceY;
			} else {
				this.scrollBy((int) distanceX, 0);
				this.dragOffset = this.dragOffset + distanceX;
			}
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return true;
	}

	/**
	 * Scaled paging slop from the platform configuration; it is read while the field is
	 * initialised.
	 */
	private int touchSlop = ViewConfigurationCompat
			.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.i("TouchEvent", "BannerView_onInterceptTouchEvent" + ev.getAction());
		ViewParent parent = getParent();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down event is fed here because, once this view intercepts, onTouchEvent never
			// receives that ACTION_DOWN, and onDown must still reset dragOffset.
			this.gestureDetector.onTouchEvent(ev);
			this.touchDownPoint.x = (int) ev.getX();
			this.touchDownPoint.y = (int) ev.getY();
			this.activePointerId = MotionEventCompat.getPointerId(ev, 0);
			this.isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
					this.activePointerId);
			final float xc = Math.abs(MotionEventCompat.getX(ev, pointerIndex)
					- this.touchDownPoint.x);
			final float yc = Math.abs(MotionEventCompat.getY(ev, pointerIndex)
					- this.touchDownPoint.y);
			if (this.isVertical) {
				if (yc > this.touchSlop && yc * .5 > xc) {
					this.isDragging = true;
					if (parent != null) {
						// Stops ancestors such as scrolling lists from taking the drag away.
						parent.requestDisallowInterceptTouchEvent(true);
					}
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("TouchEvent", "BannerView onTouchEvent x" + event.getX() + "y"
				+ event.getY());
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			this.gestureDetector.onTouchEvent(event);
			this.touchDownPoint.x = (int) event.getX();
			this.touchDownPoint.y = (int) event.getY();
			this.isDragging = false;
			if (adapter == null || adapter.getCount() == 0) {
				return false;
			}
			this.gestureDetector.onTouchEvent(event);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = MotionEventCompat.findPointerIndex(event,
					this.activePointerId);
			final float xc = Math.abs(MotionEventCompat.getX(event, pointerIndex)
					- this.touchDownPoint.x);
			final float yc = Math.abs(MotionEventCompat.getY(event, pointerIndex)
					- this.touchDownPoint.y);
			if (this.isVertical) {
				// The threshold here is looser than during interception: vertical only has to
				// exceed horizontal.
				if (yc > this.touchSlop && yc > xc) {
					this.isDragging = true;
					ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			Log.i("TouchEvent", "Banner YDiff = " + yc);
			this.gestureDetector.onTouchEvent(event);
		}

		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if(adapter != null) {
			if (isDragging) {
				// A drag must pass a third of the height to change page. Example: with height 600,
				// dragOffset 250 slides to the next page while 150 snaps back.
				if (this.dragOffset > 0 && this.dragOffset > this.getMeasuredHeight() / 3 && this.adapter.getCount() > 0) {
					this.slideToNext();
				} else {
					this.snapBack();
				}

				if (this.dragOffset < 0  && -this.dragOffset > this.getMeasuredHeight() / 3 && this.adapter.getCount() > 0) {
					this.slideToPrevious();
				} else {
					this.snapBack();
				}
			} 
			}
		}
			break;
		}
		// Every other event is reported as consumed.
		return true;
	}

}
