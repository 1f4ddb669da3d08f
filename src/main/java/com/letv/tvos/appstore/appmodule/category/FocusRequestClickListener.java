/*
 * Gives focus to whichever view was clicked; the stored activity plays no part in the click.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.view.View;

final class FocusRequestClickListener implements View.OnClickListener {
  final CategoryActivity activity;

  FocusRequestClickListener(final CategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    v.requestFocus();
  }
}
