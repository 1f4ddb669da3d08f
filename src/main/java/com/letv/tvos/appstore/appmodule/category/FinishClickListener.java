/*
 * Closes the new-apps screen; NewListActivity attaches it to its title area.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final NewListActivity activity;

  FinishClickListener(final NewListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.finish();
  }
}
