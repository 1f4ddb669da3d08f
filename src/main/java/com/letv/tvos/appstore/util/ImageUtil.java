package com.letv.tvos.appstore.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 图片下载到本地缓存（ImageCache 的目录）
 */
public class ImageUtil {

	/**
	 * 下载 url 的图片并存入 ImageCache，成功返回 true
	 */
	public static boolean downloadBitmapFromURL(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String path = ImageCache.getImageCachePath(context, new File(url).getName());
		if (path == null) {
			return false;
		}
		byte[] data = HttpUtil.downBytes(url);
		if (data == null) {
			return false;
		}
		return ImageCache.saveImageToLocal(data, path);
	}
}
