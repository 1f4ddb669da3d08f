/*
 * Dialog fragment showing a loading view. Its layout and style are looked up by name in the host
 * app's package at run time, so that app must define the style "Transparent" and the layout
 * "dialog_letv_pay_loading".
 */
package com.letv.tvos.paysdk.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 加载中对话框; 布局和样式按名称在宿主包中查找
 */
public class LoadingDialog extends DialogFragment {

	public static LoadingDialog create() {
		return new LoadingDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The style is set here, before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_TITLE, getResources().getIdentifier("Transparent", "style", getActivity().getPackageName()));
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getResources().getIdentifier("dialog_letv_pay_loading", "layout", getActivity().getPackageName()), container, false);
	}
}
