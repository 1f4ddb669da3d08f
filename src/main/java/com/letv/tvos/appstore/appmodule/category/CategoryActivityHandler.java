/*
 * Runs the category screen's posted work: 1000 loads the apps of the sub-category named in
 * msg.obj, 111 shows the category names once they have arrived, and -111 redraws the app list
 * after it has been cached.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.os.Handler;
import android.os.Message;

final class CategoryActivityHandler extends Handler {
  final CategoryActivity activity;

  CategoryActivityHandler(final CategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
      case 1000:
        String name = (String) msg.obj;
        // The focus listener sets arg1 to 2 only for lists that are not cached, so only those
        // loads show a dialog.
        if (msg.arg1 == 2) {
          activity.showLoadingDialog();
        }
        // Null or the literal becomes an empty sub-category, which AppListCompleteListener caches
        // under that literal plus the sort type.
        if (name == null || name.equals("全部")) {
          activity.loadCategoryApps(activity.categoryName, "", activity.sortType);
        } else {
          activity.loadCategoryApps(activity.categoryName, name, activity.sortType);
        }
        break;
      case 111:
        activity.showCategoryName();
        break;
      case -111:
        activity.reloadAppsByCategory();
        break;
      default:
        break;
    }
  }
}
