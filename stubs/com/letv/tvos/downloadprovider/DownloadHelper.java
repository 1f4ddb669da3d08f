/*
 * Stand-in for the TV's download library (com.letv.tvos.downloadprovider), which can't be had:
 * hands the app's changes of a package's DownloadAppInfo back to the library.
 */
package com.letv.tvos.downloadprovider;

public class DownloadHelper {

	public void putDownloadInfo(String packageName, DownloadAppInfo info) {
		DownloadManager.appInfos.put(packageName, info);
	}
}
