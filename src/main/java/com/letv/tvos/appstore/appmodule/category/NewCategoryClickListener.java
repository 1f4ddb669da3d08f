/*
 * Menu choice that switches the category screen to sortLatest ordering. It sets sortType first
 * because the reload reads activity.sortType, then relabels the menu, shows the loading dialog,
 * reloads the current category and sub-category, and closes the menu dialog.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.app.Dialog;
import android.view.View;

import com.letv.tvos.appstore.R;

final class NewCategoryClickListener implements View.OnClickListener {
  final Dialog dialog;
  final CategoryActivity activity;

  NewCategoryClickListener(final CategoryActivity activity, final Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View v) {
    activity.sortType = CategoryActivity.sortLatest;
    activity.menuText.setText(activity.getResources().getString(R.string.category_new));
    activity.showLoadingDialog();
    activity.loadCategoryApps(activity.categoryName, activity.subCategoryName, activity.sortType);
    dialog.dismiss();
  }
}
