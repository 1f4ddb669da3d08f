/*
 * Wraps a String-keyed LruCache of RecyclingBitmap; clear evicts every entry and logs when debug
 * is on, doing nothing if the cache was never created.
 */
package com.letv.tvos.appstore.application.imagecache;

import android.graphics.Bitmap.CompressFormat;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.letv.tvos.appstore.DebugConfig;

/**
 * 内存缓存
 */
public final class MemoryCache {

	/**
	 * 图片压缩格式
	 */
	private static final CompressFormat COMPRESS_FORMAT = CompressFormat.JPEG;
	/**
	 * 内存缓存对象
	 */
	private LruCache<String, RecyclingBitmap> memoryCache;

	
	/**
	 * 清除缓存
	 */
	final public void clear() {
		if (memoryCache != null) {
			memoryCache.evictAll();
			if (DebugConfig.debugEnabled)
				Log.d("ImageCache", "Memory cache cleared");
		}
	}

}
