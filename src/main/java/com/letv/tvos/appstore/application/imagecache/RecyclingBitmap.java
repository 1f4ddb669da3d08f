package com.letv.tvos.appstore.application.imagecache;

import android.graphics.Bitmap;

/**
 * A cached bitmap that knows whether it is still cached or shown; it is recycled when it is
 * neither.
 */
public final class RecyclingBitmap implements Recycling {
	private final Bitmap bitmap;
	private boolean cached;
	private int displayCount;

	public RecyclingBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public synchronized void setIsCached(boolean isCached) {
		cached = isCached;
		recycleIfUnused();
	}

	@Override
	public synchronized void setIsDisplayed(boolean isDisplayed) {
		displayCount += isDisplayed ? 1 : -1;
		recycleIfUnused();
	}

	private void recycleIfUnused() {
		if (!cached && displayCount <= 0 && bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
