package com.letv.tvos.appstore.application.util;

/**
 * 由下载地址得到文件名: the last path segment of the url, without its query, with the characters a
 * file name can't hold replaced by '_'.
 */
public final class FileNameUtil {

	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.replaceAll("[^\\w.\\-]", "_");
	}
}
