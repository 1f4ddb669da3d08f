/*
 * Reads a package's signatures as text and compares a package signature with one from the data
 * server, logging an event when they differ.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.HashMap;

public final class PackageSignatureUtil {
	/**
	 * Joins the package's signatures as character strings.
	 */
	public static String getAppSignature(Context context, String packageName) {
		String signature = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		Signature[] signs = null;
		StringBuilder builder = new StringBuilder();
		try {
			// A missing package or null signatures list throws here; the catch logs it and the
			// method returns "".
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			signs = pi.signatures;
			for (Signature sig : signs) {
				builder.append(sig.toCharsString());
			}
			signature = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signature;
	}
	
	public static boolean checkSignature(Context context, String packageName, String label, String dataServerSignature, String packageSignature) {
		boolean isPass = true;
		// A null or empty package signature passes with no comparison; otherwise both strings must
		// be equal, so "A" against "B" returns false and tracks signatures_not_same.
		if (packageSignature != null && !packageSignature.equals("")) {
			isPass = packageSignature.equals(dataServerSignature);
		}
		if (!isPass) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("packageName", packageName);
			data.put("name", label);
			StatisticsUtil.trackEvent(context, "signatures_not_same", data);
		}
		return isPass;
	}
}
