/*
 * Runs once, after a delay, for the tile the adapter was asked to focus: it focuses that item
 * view, then clears the pending-focus flag on the hosting SubjectActivity.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import com.letv.tvos.appstore.appmodule.subject.SubjectActivity;

final class FocusDelayTask
		implements Runnable {
	final SubjectAdapter2 adapter;
	final SubjectViewHolder2 holder;

	FocusDelayTask(SubjectAdapter2 adapter, SubjectViewHolder2 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void run() {
		this.holder.itemView.requestFocus();
		((SubjectActivity) this.adapter.context).setPendingFocus(false);
	}
}
