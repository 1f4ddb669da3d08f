/*
 * Static front end to a MemoryCache backed by a DiskCache named thumbs. getInstance builds the
 * shared cache once, sizing it from the app's image_thumbnail_size dimension resource.
 * displayImage works out a target size from the ImageView and hands everything to the cache.
 * getInstance must have run first, since displayImage uses the static cacheManager directly.
 */
package com.letv.tvos.paysdk.application.imagecache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 异步加载图片的ImageLoader 缓存分为2级内存缓存，磁盘缓存
 * 
 */
public final class ImageLoader2 {
	private static MemoryCache cacheManager;
	private static ImageLoader2 instance;

	public static synchronized ImageLoader2 getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader2();

			if (cacheManager == null) {
				DiskCache fileCache = new DiskCache(context, "thumbs");
				String name = "image_thumbnail_size";
				// The dimen is found by name at runtime; if the app lacks it, getIdentifier
				// returns 0 and getDimensionPixelSize throws.
				int width = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(name,
						"dimen", context.getPackageName()));
				cacheManager = new MemoryCache(context, width);
				cacheManager.setDiskCache(fileCache);
			}
		}

		return instance;
	}

	public static boolean displayImage(final String url, final ImageView imageView, final DisplayOptions options,
			ImageCallback imageCallback, boolean showLoadingAnimation, final Drawable defaultDrawable,
			ImageListener imageListener, boolean memoryCacheOnly) {
		// 1920 is used for any side whose size is unknown. Example: layout width 300 with
		// WRAP_CONTENT height gives 300 by 1920. Measured size is read only when there are no
		// layout params.
		int parentWidth = 1920;
		int parentHeight = 1920;

		if (imageView != null) {
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			if (lp != null) {
				if (lp.width > 0) {
					parentWidth = lp.width;
				}
				if (lp.height > 0) {
					parentHeight = lp.height;
				}
			} else {
				if (imageView.getWidth() > 0) {
					parentWidth = imageView.getWidth();
				}
				if (imageView.getHeight() > 0) {
					parentHeight = imageView.getHeight();
				}
			}
		}

		return cacheManager.displayImage(url, imageView, options, imageCallback, showLoadingAnimation, defaultDrawable,
				imageListener, memoryCacheOnly, parentWidth, parentHeight);
	}
}
