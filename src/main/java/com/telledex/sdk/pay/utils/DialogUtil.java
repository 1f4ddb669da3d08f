/*
 * Helpers that build and show the pay screens' dialogs and toasts. Each dialog is shown before it
 * is returned, so the caller keeps the reference and must dismiss it.
 */
package com.telledex.sdk.pay.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telledex.sdk.pay.R;

/**
 * 支付页面用到的对话框和提示
 */
public class DialogUtil {

	/** 加载中，调用方负责 cancel/dismiss */
	public static AlertDialog showLoading(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context).setView(new ProgressBar(context)).create();
		dialog.show();
		return dialog;
	}

	/** 确认对话框：确定按钮执行 listener（不会自动关闭），取消按钮关闭对话框 */
	public static Dialog showConfirmDialog(Context context, String msg, View.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(R.string.ensure, null)
				.setNegativeButton(R.string.cancel, null).create();
		dialog.show();
		// getButton only returns the button after show(). Setting the listener on the button
		// itself replaces the click handling that would dismiss the dialog, so the positive button
		// leaves it open until the listener closes it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener);
		return dialog;
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
