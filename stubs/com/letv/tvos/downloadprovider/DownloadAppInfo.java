/*
 * Stand-in for the TV's download library (com.letv.tvos.downloadprovider), which can't be had:
 * what the library knows of one package's download, kept in DownloadManager.getAppInfos().
 */
package com.letv.tvos.downloadprovider;

public class DownloadAppInfo {

	/** state of the package (the app sets 10 when the quiet install failed) */
	public int d;

	/** error code of the failed install */
	public int l;
}
