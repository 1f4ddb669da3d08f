/*
 * Handles the result of the request for a category's sub-category list. Success stores the list in
 * activity.categories and posts 111, which makes the handler show the category names. Failure
 * hides the loading dialog and opens a retry dialog; its callback passes this listener's
 * categoryName back to loadAppCategory.
 */
package com.letv.tvos.appstore.appmodule.category;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.category.model.CategoryInfo;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class CategoryListCompleteListener implements OnNetworkCompleteListener<List<CategoryInfo>> {
  final CategoryActivity activity;
  final String categoryName;

  CategoryListCompleteListener(final CategoryActivity activity, final String categoryName) {
    this.activity = activity;
    this.categoryName = categoryName;
  }

  @Override
  public final void onNetworkCompleteFailed(final IRequest<List<CategoryInfo>> originalRequest, final String errorInfo) {
    activity.dismissLoadingDialog();
    if (activity == null || activity.isFinishing()) {
      return;
    }

    ConfirmDialog2.create(activity, new CategoryRetryDialogCallback(this)).show();
  }

  @Override
  public final void onNetworkCompleteSuccess(final IRequest<List<CategoryInfo>> originalRequest, final String errorInfo) {
    // A result that arrives after the activity began finishing is dropped, and nothing is stored
    // or posted.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    final IResponse<List<CategoryInfo>> r = originalRequest.getResponseObject();
    activity.categories = r.getResp();
    activity.handler2.sendMessage(activity.handler2.obtainMessage(111));
  }
}
