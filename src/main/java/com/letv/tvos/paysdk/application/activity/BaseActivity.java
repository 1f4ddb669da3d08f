/*
 * Base for the SDK's screens: each instance joins a shared static list from onCreate until
 * onDestroy, drops the title bar, goes fullscreen and routes clicks to the subclass's
 * onClickEvent. It holds at most one non-cancelable loading dialog, which showLoading replaces and
 * hideLoading dismisses; BaseFragment forwards its own loading calls here.
 */
package com.letv.tvos.paysdk.application.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.letv.tvos.paysdk.application.util.ToastUtil;
import com.letv.tvos.paysdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	private DialogFragment dialog;
	/**
	 * Shared by every subclass and holds strong references to each activity until its onDestroy
	 * removes it.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public final void showLoading() {
		// Dismisses the previous dialog first, so a second showLoading does not leave the earlier
		// one on screen with no reference to it.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		dialog = LoadingDialog.create();
		dialog.setCancelable(false);

		// Showing fails if the window is gone or state is saved; the error is only logged and the
		// field still points at the dialog, so hideLoading clears it.
		try {
			dialog.show(getFragmentManager(), "");
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public final void showToast(String message) {
		ToastUtil.showToast(this, message);
	}

	public final void hideLoading() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public abstract void onClickEvent(View v);

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		activities.remove(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
