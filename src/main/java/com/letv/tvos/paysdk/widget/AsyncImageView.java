/*
 * Image view that fetches a picture by URL through the shared image loader, passing along its own
 * display options, callback and cache flags, and can drop its background when a drawable is set.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.letv.tvos.paysdk.application.imagecache.DisplayOptions;
import com.letv.tvos.paysdk.application.imagecache.ImageCallback;
import com.letv.tvos.paysdk.application.imagecache.ImageLoader2;
import com.letv.tvos.paysdk.application.imagecache.RecyclingImageView;

public class AsyncImageView extends RecyclingImageView {
	private int radius;
	private int scaleX;
	private int scaleY;
	private boolean clearBackground;
	private DisplayOptions options;
	private ImageCallback callback = null;
	/**
	 * Defaults mean memory cache is used and disk cache is enabled; both go straight to
	 * displayImage.
	 */
	private boolean skipMemoryCache = false;
	private boolean diskCacheEnabled = true;

	public AsyncImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The result is whatever displayImage returns; the two null arguments leave those loader
	 * settings unset.
	 */
	public final boolean loadImage(final String url) {
		// make sure the loader is set up for this context before loading
		ImageLoader2.getInstance(getContext());
		return ImageLoader2.displayImage(url, this, options, callback, skipMemoryCache, null,
				null, diskCacheEnabled);
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		// Removing the background before the image is applied leaves only the new drawable
		// visible.
		if (clearBackground) {
			setBackgroundDrawable(null);
		}
		super.setImageDrawable(drawable);
	}

	@Override
	public String toString() {
		return "[mRadius=" + radius + ", mScaleX=" + scaleX + ", mScaleY=" + scaleY + "]";
	}
}
