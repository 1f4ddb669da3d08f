/*
 * Exposes one shared ImageFetcher, built on the first getInstance with a disk cache directory
 * named thumbs and a memory cache sized to 70% of app memory. loadImage and reInitDiskCache
 * delegate to that fetcher, and pauseWork lets scroll listeners halt or resume fetching. Before
 * getInstance has run, these calls do nothing and loadImage returns false.
 */
package com.letv.tvos.appstore.application.imagecache;

import android.content.Context;
import android.widget.ImageView;

import com.letv.tvos.appstore.R;

public class BitmapManager {

	private static final String IMAGE_CACHE_DIR = "thumbs";

	private static BitmapManager mBitmapManager;
	/**
	 * Static, so it is shared across any BitmapManager instance and init builds it only once.
	 */
	private static ImageFetcher mImageFetcher;

	public static synchronized BitmapManager getInstance(final Context context) {
		/***
		 * Get single instance of BitmapManager. Create and initialize an
		 * ImageFetcher.
		 */
		if (mBitmapManager == null) {
			mBitmapManager = new BitmapManager();
			mBitmapManager.init(context);
		}

		return mBitmapManager;
	}

	public static void pauseWork(boolean pauseWork) {
		if (mImageFetcher != null) {

			mImageFetcher.setPauseWork(pauseWork);
		}
	}

	public void init(final Context context) {
		if (mImageFetcher == null) {
			ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
			// Thumbnail size in pixels comes from the image_thumbnail_size dimension resource.
			int mImageThumbSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
			imageCacheParams.setMemCacheSizePercent(0.7f); // Set memory cache
															// to 70% of app
															// memory
			mImageFetcher = new ImageFetcher(context, mImageThumbSize);
			mImageFetcher.addImageCache(imageCacheParams);
		}
	}

	public void loadImage(String url) {

	}

	public boolean loadImage(String data, ImageView imageView) {

		return loadImage(data, imageView, null);
	}

	public boolean loadImage(String data, ImageView imageView, BitmapProcessor bitmapProcessor) {

		if (mImageFetcher != null) {
			return mImageFetcher.loadImage(data, imageView, bitmapProcessor);
		}
		return false;
	}

	public void reInitDiskCache() {
		if (mImageFetcher != null) {
			mImageFetcher.reInitDiskCache();
		}
	}
}
