/*
 * Handles the confirm dialog for AppDetailsCompleteListener. The positive button retries the
 * detail request with the holder's label. The negative button and the back key both close the
 * activity unless it is already finishing.
 */
package com.letv.tvos.appstore.appmodule.detail;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class DialogActionHandler implements CancelableConfirmListener {

	final AppDetailsCompleteListener holder;

	DialogActionHandler(AppDetailsCompleteListener holder) {
		this.holder = holder;

	}

	@Override
	public final void onNegative() {
		// The null and finishing checks keep a late dialog callback from finishing an activity
		// twice.
		if (holder.activity != null && !holder.activity.isFinishing()) {
			holder.activity.finish();
		}
	}

	@Override
	public final void onPositive() {
		holder.activity.requestDetail(holder.label);
	}

	@Override
	public final void onBack() {
		if (holder.activity != null && !holder.activity.isFinishing()) {
			holder.activity.finish();
		}
	}
}
