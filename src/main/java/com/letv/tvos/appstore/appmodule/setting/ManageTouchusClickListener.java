/*
 * Opens TouchusActivity from ManageActivity on click, storing the intent in the activity's shared
 * launchIntent field first.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;

final class ManageTouchusClickListener implements View.OnClickListener {
    final ManageActivity activity;
    ManageTouchusClickListener(ManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.launchIntent = new Intent(this.activity,TouchusActivity.class);
        this.activity.startActivity(this.activity.launchIntent);
    }
}
