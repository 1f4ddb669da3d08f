/*
 * Finishes ManageActivity when the view it is attached to is clicked.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class ManageCloseListener implements View.OnClickListener {
	final ManageActivity activity;

	ManageCloseListener(ManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
