/*
 * Reports store events to the server: terminal activation, completed downloads and app installs
 * each fill the static fields of their parameter class with device and app values, then start the
 * matching Api request, while Event hands tracking points to the statistics SDK agent. Only the
 * activation report acts on its result; the others ignore success and error alike.
 */
package com.letv.tvos.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.letv.tvos.appstore.ChannelManager;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_APPINSTALL;
import com.letv.tvos.appstore.config.P_DOWNLOAD;
import com.letv.tvos.appstore.config.P_TERMINALACTIVIATED;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.statistics.Agent;
import com.telledex.sdk.statistics.utils.Utils;

public class Statistics {

	/**
	 * 终端激活
	 * 
	 * @param context
	 */
	public static void TerminalActiviated(final Context context) {
		// Eid holds the MAC address from the SDK's Utils.
		P_TERMINALACTIVIATED.Eid.setValue(Utils.getMac(context));
		
		// If either lookup throws NameNotFoundException, the rest of the try is skipped, the trace
		// is printed and the report is still sent.
		try {
			P_TERMINALACTIVIATED.PackageName
					.setValue(ChannelManager
							.getPackageNameAndCpidAndDeviceChannel(context));
			P_TERMINALACTIVIATED.VersionCode.setValue(""
					+ com.letv.tvos.appstore.util.Utils.getVersionCode(context));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		P_TERMINALACTIVIATED.Resolution.setValue(""
				+ com.letv.tvos.appstore.util.Utils.getDisplayMetrics(context));
		P_TERMINALACTIVIATED.OsVersion.setValue(Utils.getOsVersion(context));
		P_TERMINALACTIVIATED.Memo.setValue("");

		Api.terminalActiviated(context, new ApiTask.OnApiResult() {
			@Override
			public void onSuccess(final NetConfig.NetAction action, final Object obj) {
				// Only a Boolean true result marks the upload as done: UPLOAD_DATA is set in the
				// private letv_app_store preferences, and commit() writes it synchronously.
				if (obj instanceof Boolean) {
					if ((Boolean) obj) {
						LogCat.d("statics", "obj==" + obj);
						SharedPreferences share = context
								.getSharedPreferences("letv_app_store", Context.MODE_PRIVATE);
						share.edit().putBoolean("UPLOAD_DATA", true).commit();
					}
				}
			}

			@Override
			public void onError(final NetConfig.NetAction action, final int error) {
			}
		});
	}

	/**
	 * APP下载量统计;
	 * 
	 * @param context
	 * @param packageName
	 * @param versionCode
	 */
	public static void DownloadCount(final Context context,
			final String packageName, final String versionCode) {
		// String concatenation turns a null argument into the text "null" rather than failing.
		P_DOWNLOAD.Eid.setValue("" + Utils.getMac(context));
		P_DOWNLOAD.PackageName.setValue("" + packageName);
		P_DOWNLOAD.VersionCode.setValue("" + versionCode);
		try {
			// The market version here comes from the SDK's Utils, while the other reports use the
			// app's own Utils for their version code.
			P_DOWNLOAD.MarketVersionCode.setValue("" + Utils.getVersionCode(context));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The status is fixed, so this report only ever says the download completed.
		P_DOWNLOAD.DownloadStatus.setValue("COMPLETED");
		P_DOWNLOAD.Memo.setValue("");

		Api.DownLoad(context, new ApiTask.OnApiResult() {
			@Override
			public void onSuccess(final NetConfig.NetAction action, final Object obj) {
			}

			@Override
			public void onError(final NetConfig.NetAction action, final int error) {
			}

		});
	}

	/**
	 * APP安装量统计
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void installCount(final Context context,
			final String packageName) {
		P_APPINSTALL.Eid.setValue(Utils.getMac(context));
		P_APPINSTALL.PackageName.setValue("" + packageName);
		try {
			P_APPINSTALL.VersionCode.setValue(""
					+ com.letv.tvos.appstore.util.Utils.getVersionCode(context));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Install status is always the text "true"; failed installs are not reported from here.
		P_APPINSTALL.InstallStatus.setValue("true");
		P_APPINSTALL.Resolution.setValue(""
				+ com.letv.tvos.appstore.util.Utils.getDisplayMetrics(context));
		P_APPINSTALL.OsVersion.setValue("" + Utils.getOsVersion(context));
		P_APPINSTALL.Memo.setValue("");

		Api.AppInstall(context, new ApiTask.OnApiResult() {
			@Override
			public void onSuccess(final NetConfig.NetAction action, final Object obj) {
			}

			@Override
			public void onError(final NetConfig.NetAction action, final int error) {
			}

		});
	}

	/**
	 * 打点类
	 * 
	 * @param context
	 * @param sourceId
	 * @param navigation
	 * @param event
	 * @param data
	 */
	public static void Event(final Context context, final int sourceId,
			final String navigation, final String event, final String data) {
		Agent.onEvent(context, sourceId, navigation, event, data);
	}

}
