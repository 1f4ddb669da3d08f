package com.letv.tvos.appstore.application.imagecache;

/**
 * Interface that must be implemented by drawables that use a cached bitmap.
 * Allowing the cached bitmap to be notified that it is no longer being
 * displayed or cached.
 * 
 */
public interface Recycling {
	/**
	 * Notify the cached state to update its internal state for a drawable
	 * whether the bitmap is *in the cache*
	 * 
	 * @param isCached
	 *            If true bitmap is in the cache, if false bitmap is not in
	 *            the cache.
	 */
	public void setIsCached(boolean isCached);

	/**
	 * Notify the displayed state to update its internal state for a drawable
	 * whether the bitmap is *in use*
	 * 
	 * @param isDisplayed
	 *            If true bitmap is displayed (in use), if false bitmap is not
	 *            displayed (not in use).
	 */
	public void setIsDisplayed(boolean isDisplayed);
}
