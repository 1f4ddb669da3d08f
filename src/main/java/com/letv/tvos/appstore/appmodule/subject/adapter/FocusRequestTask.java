/*
 * Delayed task that the adapter posts the first time position 0 is bound; it only moves focus to
 * that item view and changes no activity state.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

final class FocusRequestTask
		implements Runnable {
	final SubjectAdapter2 adapter;
	final SubjectViewHolder2 holder;

	FocusRequestTask(final SubjectAdapter2 adapter, final SubjectViewHolder2 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void run() {
		this.holder.itemView.requestFocus();
	}
}
