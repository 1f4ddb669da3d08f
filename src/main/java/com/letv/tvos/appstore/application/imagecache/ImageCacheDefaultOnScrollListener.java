/*
 * Pauses image fetching through BitmapManager while a list flings, and resumes it on any other
 * scroll state, idle or touch scrolling.
 */
package com.letv.tvos.appstore.application.imagecache;

import android.widget.AbsListView;

public class ImageCacheDefaultOnScrollListener  implements AbsListView.OnScrollListener{

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
	/***
	 * Pause image fetcher on fling
	 */
	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

		BitmapManager.pauseWork(true);
	} else {

		BitmapManager.pauseWork(false);
	}

}

@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	
	
}

}
