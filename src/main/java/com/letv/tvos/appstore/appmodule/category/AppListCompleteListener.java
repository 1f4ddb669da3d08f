/*
 * Handles the result of one app-list request, keeping the three values it was made with so a retry
 * can repeat it. On success it stores the list as the activity's current apps, caches it, and
 * posts -111, which makes CategoryActivityHandler call reloadAppsByCategory. On failure it hides
 * the loading dialog and opens a retry dialog through AppListDialogCallback.
 */
package com.letv.tvos.appstore.appmodule.category;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class AppListCompleteListener implements OnNetworkCompleteListener<List<AppDetailsModel>> {
  final CategoryActivity activity;
  final String label;
  final String category;
  final String suffix;

  /**
   * The retry calls loadCategoryApps(label, category, suffix), which is the categoryName,
   * sub-category and sort-type order the handler uses, so category holds the sub-category and
   * suffix the sort type.
   */
  AppListCompleteListener(final CategoryActivity activity, final String category, final String suffix, final String label) {
    this.activity = activity;
    this.label = label;
    this.category = category;
    this.suffix = suffix;
  }

  @Override
  public final void onNetworkCompleteFailed(final IRequest<List<AppDetailsModel>> originalRequest, final String errorInfo) {
    activity.dismissLoadingDialog();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    ConfirmDialog2.create(activity, new AppListDialogCallback(this)).show();
  }

  @Override
  public final void onNetworkCompleteSuccess(final IRequest<List<AppDetailsModel>> originalRequest, final String errorInfo) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    final IResponse<List<AppDetailsModel>> r = originalRequest.getResponseObject();
    activity.apps = r.getResp();
    // A null or empty sub-category is cached under the same literal that the focus listener looks
    // up, e.g. that literal plus the sort type, because the handler turns that name into an empty
    // sub-category.
    if (category != null && !category.equals("")) {
      activity.appCache.put(category + suffix, activity.apps);
    } else {
      activity.appCache.put("全部" + suffix, activity.apps);
    }
    activity.handler2.sendMessage(activity.handler2.obtainMessage(-111));
  }
}
