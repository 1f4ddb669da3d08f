/*
 * Removes the voice hints from the sort menu when its dialog closes. For each of the four menu
 * layouts it calls removeVoiceViews with the voice string paired with that layout. The pairs match
 * those VoiceHintShowListener adds when the dialog shows, so each hint added on show is removed
 * with the same string on dismiss.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;

final class VoiceHintDismissListener implements DialogInterface.OnDismissListener {
  final CategoryActivity activity;
  final RelativeLayout hotLayout;
  final RelativeLayout newLayout;
  final RelativeLayout categoryALayout;
  final RelativeLayout starLayout;

  VoiceHintDismissListener(final CategoryActivity activity, final RelativeLayout hotLayout, final RelativeLayout newLayout, final RelativeLayout categoryALayout, final RelativeLayout starLayout) {
    this.activity = activity;
    this.hotLayout = hotLayout;
    this.newLayout = newLayout;
    this.categoryALayout = categoryALayout;
    this.starLayout = starLayout;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
    activity.removeVoiceViews(hotLayout, activity.getResources().getString(R.string.voice_category_hot));
    activity.removeVoiceViews(newLayout, activity.getResources().getString(R.string.voice_category_new));
    activity.removeVoiceViews(categoryALayout, activity.getResources().getString(R.string.voice_category_a));
    activity.removeVoiceViews(starLayout, activity.getResources().getString(R.string.voice_category_star));
  }
}
