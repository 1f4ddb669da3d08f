/*
 * Answers the retry dialog shown after an app-list request fails. Confirming calls
 * loadCategoryApps again with the failed listener's three values in their original order.
 * Declining or pressing back closes the activity unless it is already finishing.
 */
package com.letv.tvos.appstore.appmodule.category;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class AppListDialogCallback implements CancelableConfirmListener {
  final AppListCompleteListener listener;

  AppListDialogCallback(final AppListCompleteListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onNegative() {
    if (listener.activity != null && !listener.activity.isFinishing()) {
      listener.activity.finish();
    }
  }

  @Override
  public final void onPositive() {
    listener.activity.loadCategoryApps(listener.label, listener.category, listener.suffix);
  }

  @Override
  public final void onBack() {
    if (listener.activity != null && !listener.activity.isFinishing()) {
      listener.activity.finish();
    }
  }
}
