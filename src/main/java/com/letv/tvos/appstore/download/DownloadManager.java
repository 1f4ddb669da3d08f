/*
 * Sends download commands as broadcasts limited to this app's package, each carrying a cmd value
 * plus task extras, and init starts DownloadService. The add overloads build a target file path
 * from the storage directory, the id and reserve values, while delete and deleteAll send other cmd
 * values. doUpdateDownLoad and doAppDownLoad set request parameters, call the server, and on a
 * successful reply pass the returned URL to add. getAll reads straight from DownloadService
 * instead of sending a broadcast.
 */
package com.letv.tvos.appstore.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_APPDOWNLOAD;
import com.letv.tvos.appstore.config.P_CHECKUNPDATE;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.AppUpdateModel;
import com.letv.tvos.appstore.model.DownloadModel;
import com.letv.tvos.appstore.util.Utils;

import java.util.ArrayList;

public class DownloadManager {
	static final String TAG = "DownloadManager";

	/**
	 * 添加下载任务
	 */
	public static void add(Context context, String url, String id,
			String reserve1, Long timeStamp) {
		Intent i = new Intent("com.letv.downloadmanager");
		// setPackage limits delivery to receivers inside this app.
		i.setPackage(context.getPackageName());
		i.putExtra("cmd", 0);
		i.putExtra("url", url);
		i.putExtra("reserve1", reserve1);
		String path = Utils.getStorageDir(context);
		// With no storage directory, the path extra is left out but id and url are still sent.
		if (path != null) {
			// For a storage dir "/data/dl", id "com.a", reserve1 "1.2" and timeStamp 42, the path
			// is "/data/dl/com.a-1.2-42.apk", and a null timeStamp appears as "null".
			i.putExtra("path", path + "/" + id + "-"
					+ reserve1 + "-" + timeStamp + ".apk");
		}
		i.putExtra("id", id);
		Log.i(TAG, "添加下载任务:" + "id=" + id + ";url=" + url + "path:" + path);
		context.sendBroadcast(i);
	}

	/**
	 * Names the file from reserve1 and reserve2 instead of a timestamp, and doAppDownLoad uses it
	 * with the version name and app id.
	 */
	public static void add(Context context, String url, String id,
			String reserve1, String reserve2) {
		Intent i = new Intent("com.letv.downloadmanager");
		i.setPackage(context.getPackageName());
		i.putExtra("cmd", 0);
		i.putExtra("url", url);
		i.putExtra("reserve1", reserve1);
		i.putExtra("reserve2", reserve2);
		String path = Utils.getStorageDir(context);
		if (path != null) {
			i.putExtra("path", path + "/" + id + "-"
					+ reserve1 + "-" + reserve2 + ".apk");
		}
		i.putExtra("id", id);
		Log.i(TAG, "添加下载任务:" + "id=" + id + ";url=" + url + "path:" + path);
		context.sendBroadcast(i);
	}

	/**
	 * reserve3 is sent but is not part of the file name, so calls that differ only in reserve3 get
	 * the same path.
	 */
	public static void add(Context context, String url, String id,
			String reserve1, String reserve2, String reserve3) {
		Intent i = new Intent("com.letv.downloadmanager");
		i.setPackage(context.getPackageName());
		i.putExtra("cmd", 0);
		i.putExtra("url", url);
		i.putExtra("reserve1", reserve1);
		i.putExtra("reserve2", reserve2);
		i.putExtra("reserve3", reserve3);
		String path = Utils.getStorageDir(context);
		if (path != null) {
			i.putExtra("path", path + "/" + id + "-"
					+ reserve1 + "-" + reserve2 + ".apk");
		}
		i.putExtra("id", id);
		Log.i(TAG, "添加下载任务:" + "id=" + id + ";url=" + url + "path:" + path);
		context.sendBroadcast(i);
	}

	/**
	 * 初始化下载器
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		Intent i = new Intent(context, DownloadService.class);
		context.startService(i);
		Log.i(TAG, "DownladManager初始化：成功");
	}

	/**
	 * 删除所有下载任务
	 * 
	 * @param context
	 */
	public static void deleteAll(Context context) {
		Intent i = new Intent("com.letv.downloadmanager");
		i.setPackage(context.getPackageName());
		// Carries no id, unlike delete, which sends cmd 1 together with the task id.
		i.putExtra("cmd", 2);
		context.sendBroadcast(i);
	}

	/**
	 * 删除下载任务
	 * 
	 * @param id
	 */
	public static void delete(Context context, String id) {
		Intent i = new Intent("com.letv.downloadmanager");
		i.setPackage(context.getPackageName());
		i.putExtra("cmd", 1);
		i.putExtra("id", id);
		context.sendBroadcast(i);
	}

	/**
	 * 获取所有下载信息
	 * 
	 * @return
	 */
	public static ArrayList<DownloadInfo> getAll() {
		// A direct static call into the service, so it needs no broadcast round trip and works
		// only within this process.
		return DownloadService.getAll();
	}

	/**
	 * 检查更新并下载新版本
	 * 
	 * @param context
	 */

	public static void doUpdateDownLoad(final Context context, final AppInfoModel appModel) {
		String pkg = appModel.getPackageName();
		// CheckAppVersion takes no package or version argument, so these values are set
		// beforehand.
		P_CHECKUNPDATE.Packagename.setValue("" + pkg);
		P_CHECKUNPDATE.VersionCode.setValue("" + appModel.getVersionCode());
		Api.CheckAppVersion(context, new ApiTask.OnApiResult() {

			@Override
			public void onSuccess(NetConfig.NetAction action, Object result) {
				if (result instanceof AppUpdateModel) {
					AppUpdateModel appUpdatemodel = (AppUpdateModel) result;
					String url = appUpdatemodel.getApk();
					// The package name becomes the task id, the version name and app id form the
					// file name, and "0" is sent as reserve3.
					DownloadManager.add(context, url,
							appModel.getPackageName(),
							appModel.getVersionName(),
							Long.toString(appModel.getAppId()), "0");

				}
			}

			// Errors are ignored, so no download starts and the caller is not told.
			@Override
			public void onError(NetConfig.NetAction action, int code) {

			}
		});

	}

	public static void doAppDownLoad(boolean loading,
			final Context context, final AppInfoModel model) {

		long appId = model.getAppId();
		P_APPDOWNLOAD.AppID.setValue("" + appId);
		float unitPrice = model.getUnitPrice();
		// A token is sent only when the price is above zero; a missing authToken is sent as the
		// string "null".
		if (unitPrice > 0) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"letv_app_store", Context.MODE_PRIVATE);
			String authToken = sharedPreferences.getString(
					"authToken", null);
			P_APPDOWNLOAD.Token.setValue("" + authToken);
		}

		Api.appDownload(context, new ApiTask.OnApiResult() {
			@Override
			public void onSuccess(NetConfig.NetAction action, Object result) {
				if (result instanceof DownloadModel) {
					DownloadModel appDownloadModel = (DownloadModel) result;
					String url = appDownloadModel.getDownloadUrl();
					// Negative app ids get no download broadcast, even after a successful reply.
					if (model.getAppId() >= 0) {
						DownloadManager.add(context, url,
								model.getPackageName(),
								model.getVersionName(),
								Long.toString(model.getAppId()));
					}
				}
			}

			@Override
			public void onError(NetConfig.NetAction action, int code) {

			}
		});

	}

}
