package com.letv.tvos.appstore.application.util;

/**
 * 下载地址相关的工具类.
 */
public final class UrlUtil {

	/**
	 * The part of a url that goes into a file name: its file name without the extension.
	 */
	public static String toFileNamePart(String url) {
		String name = FileNameUtil.getFileName(url);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
