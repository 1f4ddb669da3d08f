/*
 * Opens GuessYouLikeActivity from ManageActivity on click through the activity's shared
 * launchIntent field, then records the clicked_enter_interest statistics event.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

final class ManageGuessLikeClickListener implements View.OnClickListener {
    final ManageActivity activity;

    ManageGuessLikeClickListener(ManageActivity manageActivity) {
        this.activity = manageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.launchIntent = new Intent(this.activity, GuessYouLikeActivity.class);
        this.activity.startActivity(this.activity.launchIntent);
        StatisticsUtil.trackEvent(this.activity, "clicked_enter_interest");
    }
}
