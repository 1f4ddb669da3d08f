/*
 * Deferred task posted by ManagedAppAdapter for the isSelected restore: it focuses the bound cell,
 * then makes the adapter's list container unfocusable.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

final class SelectedItemFocusRunnable implements Runnable {
    final ManagedAppAdapter adapter;
    final AppViewHolder holder;

    SelectedItemFocusRunnable(ManagedAppAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.itemView.requestFocus();
        // listContainer comes only from updateData, which must run before this task does.
        adapter.listContainer.setFocusable(false);
    }
}
