/*
 * Receives the outcome of the fragment's home-page request. On success it copies the response
 * timestamp into the fragment and posts an ApplyDataRunnable 150 ms later to fill the views. On
 * failure it shows a retry dialog whose buttons are handled by RetryCallback.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.os.Handler;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class AppRequestListener implements OnNetworkCompleteListener<HomeUniversalModel> {
    final AppTabFragment fragment;

    AppRequestListener(AppTabFragment appTabFragment) {
        this.fragment = appTabFragment;
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<HomeUniversalModel> request, String responseMsg) {
        this.fragment.timeStamp = request.getResponseObject().getTimeStamp();
        // The timestamp is stored at once, but the views are filled only after the delay.
        // ApplyDataRunnable must therefore recheck that the fragment is still attached.
        new Handler().postDelayed(new ApplyDataRunnable(this, (HomeUniversalModel) request.getResponseObject().getResp()), 150);
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<HomeUniversalModel> iRequest, String errorType) {
        // Skips the dialog when the fragment no longer has an activity to show it in.
        if (this.fragment.getActivity() != null) {
            ConfirmDialog2 create = ConfirmDialog2.create(this.fragment.getActivity(), new RetryCallback(this));
            try {
                create.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
