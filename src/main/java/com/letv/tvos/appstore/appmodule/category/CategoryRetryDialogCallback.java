/*
 * Answers the retry dialog shown after the category list fails to load. Confirming calls
 * loadAppCategory with the same category name. Declining or going back closes the activity unless
 * it is already finishing.
 */
package com.letv.tvos.appstore.appmodule.category;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class CategoryRetryDialogCallback implements CancelableConfirmListener {
  final CategoryListCompleteListener listener;

  CategoryRetryDialogCallback(final CategoryListCompleteListener listener) {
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
    listener.activity.loadAppCategory(listener.categoryName);
  }

  @Override
  public final void onBack() {
    if (listener.activity != null && !listener.activity.isFinishing()) {
      listener.activity.finish();
    }
  }
}
