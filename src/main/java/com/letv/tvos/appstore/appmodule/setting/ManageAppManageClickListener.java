/*
 * Opens AppManageActivity from ManageActivity on click, storing the intent in the activity's
 * shared launchIntent field before starting it.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;

final class ManageAppManageClickListener implements View.OnClickListener {
    final ManageActivity activity;

    ManageAppManageClickListener(ManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.launchIntent = new Intent(this.activity, AppManageActivity.class);
        this.activity.startActivity(this.activity.launchIntent);
    }
}
