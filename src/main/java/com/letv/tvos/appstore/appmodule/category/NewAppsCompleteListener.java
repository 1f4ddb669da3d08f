/*
 * Handles the result of one new-apps request on NewListActivity. Success caches the list under the
 * category name and posts 117 with that name, so the handler shows the list and its count.
 * Failure, or any exception while reading the response, hides the loading dialog and opens a retry
 * dialog; its callback sends the same request again.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.os.Message;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class NewAppsCompleteListener implements OnNetworkCompleteListener<List<AppDetailsModel>> {
  final NewListActivity activity;
  final String categoryName;

  NewAppsCompleteListener(final NewListActivity activity, final String categoryName) {
    this.activity = activity;
    this.categoryName = categoryName;
  }

  @Override
  public final void onNetworkCompleteFailed(final IRequest<List<AppDetailsModel>> originalRequest, final String errorInfo) {
    // The finishing check runs first here, so a closed screen gets neither the dismissal nor a
    // dialog.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.dismissLoadingDialog();
    ConfirmDialog2.create(activity, new NewAppsDialogCallback(this)).show();
  }

  @Override
  public final void onNetworkCompleteSuccess(final IRequest<List<AppDetailsModel>> originalRequest, final String errorInfo) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // Any exception while reading the response ends here. Nothing is cached; the retry dialog opens.
    try {
      final IResponse<List<AppDetailsModel>> r = originalRequest.getResponseObject();
      List<AppDetailsModel> list = r.getResp();
      // Prefixing "" makes a null name the key "null", the same form NewListActivity's containsKey
      // check builds.
      activity.cache.put("" + categoryName, list);
      final Message message = new Message();
      message.obj = categoryName;
      message.what = 117;
      activity.handler3.sendMessage(message);
    } catch (Exception e) {
      onNetworkCompleteFailed(originalRequest, errorInfo);
    }
  }
}
