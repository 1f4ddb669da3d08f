/*
 * Receives the result of the game page request started by GameHomeFragment. On success it stores
 * the server timestamp on the fragment and posts a FocusBinder to bind the content 150 ms later.
 * On failure, if the fragment still has an activity, it shows a retry dialog handled by
 * ErrorDialogListener.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.os.Handler;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class GameAppListener implements OnNetworkCompleteListener<HomeUniversalModel> {
    final GameHomeFragment fragment;

    GameAppListener(GameHomeFragment gameHomeFragment) {
        this.fragment = gameHomeFragment;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<HomeUniversalModel> request, String message) {
        if (this.fragment.getActivity() != null) {
            ConfirmDialog2 loadDataErrorDialog = ConfirmDialog2.create(this.fragment.getActivity(), new ErrorDialogListener(this));
            // show() can throw when the window is no longer valid; the exception is logged and
            // dropped so the callback does not crash.
            try {
                loadDataErrorDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<HomeUniversalModel> request, String message) {
        // Set before the binder runs, because AdClickListener reads timeStamp to pick its
        // not-logged-in toast.
        this.fragment.timeStamp = request.getResponseObject().getTimeStamp();
        HomeUniversalModel homeUniversalModel = (HomeUniversalModel) request.getResponseObject().getResp();
        // new Handler() binds to the calling thread's looper, so this callback must arrive on the
        // main thread for the binder to touch views.
        new Handler().postDelayed(new FocusBinder(this, homeUniversalModel), 150);
    }
}
