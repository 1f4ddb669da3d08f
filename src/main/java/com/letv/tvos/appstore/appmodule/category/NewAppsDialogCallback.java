/*
 * Answers the retry dialog of the new-apps screen. Confirming builds a new request and a new
 * NewAppsCompleteListener for the same category, exactly as the handler's message 1000 does.
 * Declining or going back closes the activity unless it is already finishing.
 */
package com.letv.tvos.appstore.appmodule.category;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.CancelableConfirmListener;

import java.util.List;

final class NewAppsDialogCallback implements CancelableConfirmListener {
  final NewAppsCompleteListener listener;

  NewAppsDialogCallback(final NewAppsCompleteListener listener) {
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
    listener.activity.showLoadingDialog();
    final IRequest<List<AppDetailsModel>> request = RequestMaker.getInstance().getNewAppsByCategoryNameRequest(listener.categoryName);
    final OnNetworkCompleteListener<List<AppDetailsModel>> l = new NewAppsCompleteListener(listener.activity, listener.categoryName);
    request.setOnNetworkCompleteListener(l);
    // Without a network, the new listener's failure path runs at once with null arguments. That
    // path hides the dialog and offers another retry, so the user can repeat until connected or
    // leave.
    if (listener.activity == null || DeviceUtil.isNetworkAvailable(listener.activity)) {
      request.start();
    } else {
      l.onNetworkCompleteFailed(null, null);
    }
  }

  @Override
  public final void onBack() {
    if (listener.activity != null && !listener.activity.isFinishing()) {
      listener.activity.finish();
    }
  }
}
