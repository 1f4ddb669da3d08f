/*
 * Opens the update dialog for a list item through UpdateFragment.showUpdateDialog; the clicked
 * view's tag must be an AppUpdateViewHolder, and views with any other tag or none are ignored.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.view.View;

final class UpdateItemClickListener implements View.OnClickListener {

    final UpdateFragment fragment;

    UpdateItemClickListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof AppUpdateViewHolder) {
            final AppUpdateViewHolder viewHolder = (AppUpdateViewHolder) view.getTag();
            UpdateFragment.showUpdateDialog(fragment, viewHolder);
        }
    }
}
