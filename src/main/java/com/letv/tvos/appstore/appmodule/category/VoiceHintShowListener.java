/*
 * Adds voice hints to the four sort-menu layouts when the dialog appears, pairing each layout with
 * its own voice string resource, then enters the activity's voice scene. VoiceHintDismissListener
 * removes the same layout and string pairs when the dialog closes, so the two listeners must keep
 * their pairs in step.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;

final class VoiceHintShowListener implements DialogInterface.OnShowListener {
  final CategoryActivity activity;
  final RelativeLayout hotLayout;
  final RelativeLayout newLayout;
  final RelativeLayout categoryALayout;
  final RelativeLayout starLayout;

  VoiceHintShowListener(final CategoryActivity activity, final RelativeLayout hotLayout, final RelativeLayout newLayout, final RelativeLayout categoryALayout, final RelativeLayout starLayout) {
    this.activity = activity;
    this.hotLayout = hotLayout;
    this.newLayout = newLayout;
    this.categoryALayout = categoryALayout;
    this.starLayout = starLayout;

  }

  @Override
  public final void onShow(final DialogInterface dialog) {
    // The hint strings are read from resources on each show, so they follow the current
    // configuration.
    activity.addVoiceViews(hotLayout, activity.getResources().getString(R.string.voice_category_hot));
    activity.addVoiceViews(newLayout, activity.getResources().getString(R.string.voice_category_new));
    activity.addVoiceViews(categoryALayout, activity.getResources().getString(R.string.voice_category_a));
    activity.addVoiceViews(starLayout, activity.getResources().getString(R.string.voice_category_star));

    AndroidApplication.isSupported();
    // The voice scene is entered only after all four hints have been added.
    activity.enterVoiceScene();

  }
}
