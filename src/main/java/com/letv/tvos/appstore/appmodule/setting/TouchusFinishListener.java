/*
 * Click listener that finishes its TouchusActivity on any click, regardless of the clicked view.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class TouchusFinishListener implements View.OnClickListener {
	final TouchusActivity activity;

	TouchusFinishListener(TouchusActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
