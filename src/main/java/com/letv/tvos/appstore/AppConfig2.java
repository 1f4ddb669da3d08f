/*
 * Static, mutable settings read across the app: a debug switch, the storage root and image cache
 * paths, and two cache lifetimes held in milliseconds.
 */
package com.letv.tvos.appstore;

public final class AppConfig2
{
	public static boolean debug = false;
	public static String rootDir = "/LetvStore/";
	//图片缓存dir
	public static String imageCacheDir = "/LetvStore/imgloader/Cache";
	// 一般的数据进行缓存的会设置成 5分钟
	public static long shortCacheMillis = 1000 * 60 * 5;
	// 较少变化的数据进行缓存，一般设置成 30分钟
	public static long longCacheMillis = 1000 * 60 * 30;
}
