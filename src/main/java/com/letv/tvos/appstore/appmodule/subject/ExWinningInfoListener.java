/*
 * Stores the winning-info response on ExSubjectDetailActivity and hands further work to the
 * activity's UI handler as message -112. The response is written to the shared winningInfo field
 * before the message is queued, so the handler reads the new value.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.subject.model.WinningInfo;

final class ExWinningInfoListener implements OnNetworkCompleteListener<WinningInfo> {
    final ExSubjectDetailActivity activity;

    ExWinningInfoListener(ExSubjectDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are dropped: no message is sent and winningInfo keeps its previous value.
     */
    @Override
    public void onNetworkCompleteFailed(IRequest<WinningInfo> request, String message) {
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<WinningInfo> request, String message) {
        // A finishing activity gets neither the new value nor the message.
        if (this.activity != null && !this.activity.isFinishing()) {
            IResponse<WinningInfo> iResponse = request.getResponseObject();
            this.activity.winningInfo = iResponse.getResp();
            this.activity.uiHandler.sendMessage(this.activity.uiHandler.obtainMessage(-112));
        }
    }
}
