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

		// memoryCache must already be set, because there is no null check here.
		memoryCache.clear();
	}

}
