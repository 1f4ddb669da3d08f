/*
 * Holds a static DefaultImageCache and forwards clearCache to it, doing nothing while no cache is
 * set.
 */
package com.letv.tvos.appstore.application.imagecache;

/**
 * 控制ImageCache相关参数的一些属性
 */
public final class ImageCacheManager {

	private static DefaultImageCache cache;
	private static boolean enabled = true;
	
	/**
	 * 清除imagecache缓存
	 */
	public static void clearCache() {
		if (cache != null) {
			cache.clearCache();
		}
	}
	
}
