/*
 * Stateless static helpers. getSign builds the string to be signed from the method, the URL and
 * the key-sorted parameters. getNetDetailErrorDescription maps an error code to a user-facing
 * message through AppConfig.ErrorInfo and HadesErrorEnum. getMetaData reads application meta-data
 * from the manifest.
 */
package com.letv.tvos.paysdk.application.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.letv.tvos.paysdk.AppConfig;
import com.letv.tvos.paysdk.constant.HadesErrorEnum;

import java.util.Map;
import java.util.TreeMap;

public final class AppUtil {

	/**
	 * 待签名的字符串: 请求方式 + 地址 + 按 key 排序的参数 (key=value&...)
	 */
	public static String getSign(String httpMethod, String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		sb.append(httpMethod).append(url);
		// With null params the result is just the method followed by the URL.
		if (params != null) {
			boolean first = true;
			// Copying into a TreeMap orders the parameters by key, so map order does not change
			// the result. For example, GET, /x and {b=2, a=1} give GET/x?a=1&b=2.
			for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
				sb.append(first ? '?' : '&');
				// A null value contributes the key and an equals sign with nothing after it.
				sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
				first = false;
			}
		}
		return sb.toString();
	}

	/**
	 * 错误码的说明: 服务器错误码对应的提示, 其他为 HTTP 错误
	 */
	public static String getNetDetailErrorDescription(int code) {
		for (AppConfig.ErrorInfo info : AppConfig.ErrorInfo.values()) {
			// The first ErrorInfo with this code wins. Its description is then looked up as a
			// HadesErrorEnum code, and that enum's message is preferred over the raw description.
			if (info.getErrorCode() == code) {
				for (HadesErrorEnum error : HadesErrorEnum.values()) {
					if (error.getErrorCode().equals(info.getErrorDesc())) {
						return error.getErrorMessage() + "(" + code + ")";
					}
				}
				return info.getErrorDesc() + "(" + code + ")";
			}
		}
		// Codes not listed in ErrorInfo, such as plain HTTP statuses, fall back to a generic
		// failure text followed by the code.
		return "网络请求失败(" + code + ")";
	}

	/**
	 * manifest 中 application 的 meta-data
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null when there is no meta-data bundle, the key is absent or the package
			// lookup fails. Non-string values are converted with String.valueOf.
			if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
				return String.valueOf(appInfo.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
