/*
 * Finishes the AppManageActivity it was built with when the attached view is clicked.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final AppManageActivity activity;
	
	FinishClickListener(AppManageActivity appManageActivity) {
		activity = appManageActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
