package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚到底部时通知加载下一页；加载完成前（unLock 之前）不再通知
 */
public class AutoRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollBottomListener onScrollBottomListener;
	private boolean isLock = false;

	public AutoRefreshListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public AutoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public AutoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		this.onScrollBottomListener = listener;
	}

	/**
	 * 一页加载完（成功或失败）后解锁
	 */
	public void unLock() {
		isLock = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLock
				&& onScrollBottomListener != null) {
			isLock = true;
			onScrollBottomListener.onScrollBottom();
		}
	}

	public interface OnScrollBottomListener {
		public void onScrollBottom();
	}
}
