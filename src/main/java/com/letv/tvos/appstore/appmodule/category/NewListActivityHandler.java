/*
 * Carries out the new-apps screen's two steps on the handler's thread. Message 1000 shows the
 * loading dialog and requests the category named in msg.obj, or reports failure at once when there
 * is no network. Message 117 reads that category's list from the activity cache, writes its size
 * into the matching tab title, and installs a new adapter for the grid.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.category.adapter.NewAppAdapter;

import java.util.List;

final class NewListActivityHandler extends Handler {
  final NewListActivity activity;

  NewListActivityHandler(final NewListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
      case 1000:
        activity.showLoadingDialog();
        final String categoryName = (String) msg.obj;
        final IRequest<List<AppDetailsModel>> request = RequestMaker.getInstance().getNewAppsByCategoryNameRequest(categoryName);
        final OnNetworkCompleteListener<List<AppDetailsModel>> listener = new NewAppsCompleteListener(activity, categoryName);
        request.setOnNetworkCompleteListener(listener);
        // The request starts when the activity is null or the network is up; otherwise the
        // listener's failure path runs with nulls, which shows the retry dialog.
        if (activity == null || DeviceUtil.isNetworkAvailable(activity)) {
          request.start();
        } else {
          listener.onNetworkCompleteFailed(null, null);
        }
        break;
      case 117:
        final String message = (String) msg.obj;
        List<AppDetailsModel> list = activity.cache.get(message);
        // The count appears only for a non-empty list; e.g. 12 apps under the tag of gameLayout
        // format new_game with "(12)".
        if (list != null && list.size() > 0) {
          if ("游戏".equals(message)) {
            activity.gameText.setText(String.format(activity.getResources().getString(R.string.new_game), "(" + list.size() + ")"));
          } else if ("应用".equals(message)) {
            activity.appText.setText(String.format(activity.getResources().getString(R.string.new_app), "(" + list.size() + ")"));
          } else if ("娱乐".equals(message)) {
            activity.funText.setText(String.format(activity.getResources().getString(R.string.new_entertainment), "(" + list.size() + ")"));
          }
        }
        // The adapter is replaced on every 117, so the grid shows the list of the most recent
        // message.
        activity.adapter = new NewAppAdapter(activity, list, R.layout.item_new_app);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.productListLayout.setVisibility(View.VISIBLE);
        activity.dismissLoadingDialog();
        break;
      default:
        break;
    }
  }
}
