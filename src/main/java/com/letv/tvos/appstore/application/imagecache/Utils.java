package com.letv.tvos.appstore.application.imagecache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Class containing some static utility methods.
 */
public class Utils {
	/**
	 * Static helpers only. This class is never instantiated.
	 */
	private Utils() {
	};

	/**
	 * 判断当前系统版本Build.VERSION.SDK_INT大于或等于规定的版本号返回true
	 * 
	 * @return 如果是froyo (2.2) and higher, returns true
	 */
	public static boolean hasFroyo() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed
		// behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * 判断当前系统版本Build.VERSION.SDK_INT大于或等于规定的版本号返回true
	 * 
	 * @return 如果是gingerbread (2.3) and higher, returns true
	 */
	public static boolean hasGingerbread() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed
		// behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * 判断当前系统版本Build.VERSION.SDK_INT大于或等于规定的版本号返回true
	 * 
	 * @return 如果是honeycomb (3.0) and higher, returns true
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 判断当前系统版本Build.VERSION.SDK_INT大于或等于规定的版本号返回true
	 * 
	 * @return 如果是honeycomb MR1 (3.1) and higher, returns true
	 */
	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * 扩展存储器缓存路径 当8<=(版本号)且系统提供了外部缓存目录时，路径为/mnt/sdcard/Android/data/<application
	 * package>/cache 目录；否则以扩展存储器下的 storedata 为目录。
	 * 
	 * @param context
	 *            context The context to use
	 * @return The external cache dir
	 */
	public static File getExternalCacheDir(Context context) {
		if (hasFroyo()) {
			// This can return null when shared storage is unavailable, which leads to the fallback
			// below.
			File dirFile = context.getExternalCacheDir();
			if (dirFile != null) {
				return dirFile;
			}
		}

		// Before Froyo, or without a system cache dir, construct the external cache dir ourselves
		File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/storedata");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}
	
	/** Check if external storage is built-in or removable.
	 * @return True if external storage is removable (like an SD card), false otherwise. 
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		// Before API 9 there is no way to ask, so storage counts as removable.
		if (Utils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}
	/**
	 * 读写扩展存储器路径 以传入的context为上下文，获取扩展存储器路径，并创建以传入的key为名的目录，在此目录下存取数据。
	 * 
	 * @param context
	 *            The context to use
	 * @param key
	 *            The key to use as a filename
	 * @return The external cache dir
	 */
	public static File getExternalCacheDir(Context context, String key) {
		// For example, key "thumbs" gives "<external cache dir>/thumbs", created if it is missing.
		final File diskCacheDir = new File(getExternalCacheDir(context).getPath() + File.separator + key);
		
		/**在外部缓存目录下 创建以key为名的目录*/
		if(!diskCacheDir.exists()){
			
			diskCacheDir.mkdirs();
			
		}
		return diskCacheDir;
	}
	
	/**
	 * Check if external storage is mounted or not removable.
	 * 
	 * @return True if external storage is mounted or built-in, false otherwise.
	 */
	public static boolean isAvailableExternalStorage() {
		// True when storage is mounted. Built-in storage also counts even when it is not mounted.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Utils.isExternalStorageRemovable();
		
	}
}
