/*
 * Click handler for update grid items: it reads the AppUpdateViewHolder stored as the clicked
 * view's tag and opens the update dialog for it.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final AppUpdateActivity activity;

    ItemClickListener(AppUpdateActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        Object viewHolderObj = v.getTag();
        // Views without such a tag are ignored.
        if (viewHolderObj != null && viewHolderObj instanceof AppUpdateViewHolder) {
            AppUpdateViewHolder viewHolder = (AppUpdateViewHolder) viewHolderObj;
            activity.showUpdateDialog(viewHolder);
        }
    }
}
