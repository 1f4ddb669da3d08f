package com.letv.tvos.appstore.application.imagecache;

import android.graphics.Bitmap;

/**
 * The BitmapProcessor interface can be used to process/manipulate bitmap
 * images before they are added to the cache.
 * <p>
 * Implementations of this interface must implement the
 * BitmapProcessor.processBitmap method. An instance of the
 * BitmapProcessor can then be passed along to the
 * BitmapManager.loadImage method.
 * 
 */
public interface BitmapProcessor {
	/**
	 * Method used for processing bitmaps. You must override this method and
	 * implement any bitmap processing work here.
	 * 
	 * @param bitmap
	 *            The bitmap to process.
	 * @return The processed bitmap result to be put in the memory and disk
	 *         caches.
	 */
	public Bitmap processBitmap(Bitmap bitmap);

	/**
	 * Method used for getting a string identifier representing any processing
	 * done by this BitmapProcessor instance. The result is used to create a
	 * unique disk/memory cache key to store the result of the processBitmap
	 * method.
	 * 
	 * @return A string identifying the processing being done in the
	 *         processBitmap method.
	 */
	public String getExternalKey();
}
