/*
 * Stores image files named "<name>.image" in the app's external pictures directory and reads them
 * back as Bitmaps. getImageCachePath turns the last segment of an image URL into such a path, and
 * saveImageToLocal writes bytes to a given path after a free-space check, then trims that
 * directory with removeCache. getBitmapFromCache refreshes a file's modification time on each
 * read, so removeCache's oldest-first deletion drops the images that have gone longest unread. The
 * resolved directory is kept in a shared static field after the first successful lookup.
 */
package com.letv.tvos.appstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ImageCache {

	private static final int CACHE_SIZE = 10;// 10M
	private static final int MB_2_BYTE = 1024 * 1024;
	private static String filePath;

	/**
	 * 判断图片是否已缓存到本地
	 */
	public static boolean isFile2Local(Context context, String url) {
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			File file = new File(url);
			// Only the last path segment of the URL names the cache file, so two URLs ending in
			// the same file name share one entry.
			String path = getImageCachePath(context, file.getName());
			if (!TextUtils.isEmpty(path)) {
				File cacheFile = new File(path);
				result = cacheFile.exists();
			}
		}
		return result;
	}

	/**
	 * 判断图片是否已缓存到指定目录
	 */
	public static boolean isFile2Local(Context context, String url, String basePath) {
		boolean result = false;
		// Unlike the two-argument overload, this uses the whole url up to its first dot, so
		// "icon.png" under base "/x" checks "/x/icon.image". A url without a dot returns false.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(basePath) && url.indexOf('.') != -1) {
			String path = new StringBuilder(basePath).append("/")
					.append(url.substring(0, url.indexOf('.'))).append(".image").toString();
			if (!TextUtils.isEmpty(path)) {
				File cacheFile = new File(path);
				result = cacheFile.exists();
			}
		}
		return result;
	}

	/**
	 * 从cache中获取Bitmap
	 */
	public static Bitmap getBitmapFromCache(Context context, String url) {
		if (url != null) {
			File file = new File(url);
			String path = getImageCachePath(context, file.getName());
			if (!TextUtils.isEmpty(path)) {
				File cacheFile = new File(path);
				try {
					if (cacheFile.exists()) {
						// Touching the modification time on every read keeps recently viewed
						// images out of removeCache's oldest-first deletion.
						cacheFile.setLastModified(System.currentTimeMillis());
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Equal source and target densities keep BitmapFactory from scaling the
						// decoded image.
						options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
						options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
						FileInputStream inputStream = new FileInputStream(cacheFile);
						try {
							return BitmapFactory.decodeStream(inputStream, null, options);
						} finally {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static boolean saveImageToLocal(byte[] cacheDatas, String fileCachePath) {
		FileOutputStream outputStream = null;
		boolean success = false;
		try {
			File file = new File(fileCachePath);
			if (null != file.getParentFile()) {
				// Free space is measured in whole megabytes on the external storage root, and a
				// save is refused when less than 10 MB remain.
				if (getfreeSpaceOnSd() < CACHE_SIZE) {
					return false;
				}
				file.createNewFile();
			}
			outputStream = new FileOutputStream(file);
			outputStream.write(cacheDatas);
			outputStream.flush();
			// The directory is trimmed after each write, and success becomes true only once
			// writing and trimming finish without an IOException.
			removeCache(file.getParentFile().getPath());
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	public static String getImageCachePath(Context context, String imageName) {
		String filePath = getCacheFilePath(context);
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		StringBuilder fileCachePath = new StringBuilder(filePath);
		File dir = new File(fileCachePath.toString());
		if (!dir.exists()) {
			dir.mkdir();
		}
		// For example, "abc" becomes "abc.jpg" and then "<dir>/abc.image", while "a.b.png" becomes
		// "<dir>/a.image" because everything from the first dot is dropped.
		if (imageName.indexOf('.') == -1) {
			imageName += ".jpg";
		}
		fileCachePath.append("/").append(imageName.substring(0, imageName.indexOf('.'))).append(".image");

		return fileCachePath.toString();
	}

	private static String getCacheFilePath(Context context) {
		// While getExternalFilesDir returns null the static field stays null, so the lookup is
		// repeated on the next call.
		if (TextUtils.isEmpty(filePath)) {
			File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if(file == null) {
				filePath = null;
			} else {
				filePath = file.getPath();
			}
		}
		return filePath;
	}

	public static void clearCache(Context context) {
		String filePath = getCacheFilePath(context);
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File dir = new File(filePath);
		deleteRecursively(dir);
	}

	/**
	 * Children are deleted first so a directory is empty before its own delete. The result reports
	 * only whether the top-level file itself was removed.
	 */
	private static boolean deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/**
	 * 删除指定路径的缓存文件
	 */
	public static boolean clearCacheByPath(String filePath) {
		boolean isSuccess = false;
		try {
			if (!TextUtils.isEmpty(filePath)) {
				File dir = new File(filePath);
				// A path that does not exist counts as success, while an empty path returns false.
				if (!dir.exists()) {
					isSuccess = true;
				} else {
					isSuccess = deleteRecursively(dir);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 针对叠加的缓存文件进行管理,不足10M则不清理，大于10进行50%比例部分清理
	 */
	private static void removeCache(String filePath) {
		File dir = new File(filePath);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}
		if (dirSize > MB_2_BYTE * CACHE_SIZE) {
			// For example, with 7 files totalling over 10 MB, removeFactor is (int)(3.5 + 1) = 4,
			// and the ascending sort by modification time makes those four the oldest.
			int removeFactor = (int) ((files.length) * 0.5 + 1);
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * 获取SD卡的剩余可用空间大小，返回MB
	 */
	private static int getfreeSpaceOnSd() {
		return getfreeSpaceWithPath(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * 获取指定路径所在空间的剩余可用容量大小,返回MB
	 */
	private static int getfreeSpaceWithPath(String filePath) {
		StatFs stat = new StatFs(filePath);
		// The block count is widened to double before multiplying, so large volumes don't overflow
		// int. For example, 5000 free blocks of 4096 bytes give 20,480,000 / 1,048,576 ≈ 19.5,
		// which is truncated to 19 MB.
		double SDFreeSize = ((double) stat.getAvailableBlocks()) * stat.getBlockSize() / (MB_2_BYTE);
		return (int) SDFreeSize;
	}
}
