/*
 * Shows a short toast, doing nothing when the context is null.
 */
package com.letv.tvos.paysdk.application.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	public static void showToast(Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
