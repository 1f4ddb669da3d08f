package com.letv.tvos.appstore.application.imagecache;

/** 
* 抽象图片缓存类
*/
public abstract class AbstractImageCache{
	
	private MemoryCache memoryCache;
	/**
	 * 清除缓存
	 */
	public final void clearCache() {

		// memoryCache may not be set, so only clear it when present.
		if (memoryCache != null) {
			memoryCache.clear();
		}
	}

}
