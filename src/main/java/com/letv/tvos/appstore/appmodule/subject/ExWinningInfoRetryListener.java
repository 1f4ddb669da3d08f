/*
 * Does the same hand-off as the first winning-info request, but with message -113, and it also
 * posts after a failure. On failure the message is sent without touching winningInfo; on success
 * it is sent only after storing the response, and only while the activity is not finishing.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.subject.model.WinningInfo;

final class ExWinningInfoRetryListener implements OnNetworkCompleteListener<WinningInfo> {
    final ExSubjectDetailActivity activity;

    ExWinningInfoRetryListener(ExSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<WinningInfo> request, String message) {
        this.activity.uiHandler.sendMessage(this.activity.uiHandler.obtainMessage(-113));
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<WinningInfo> request, String message) {
        if (this.activity != null && !this.activity.isFinishing()) {
            IResponse<WinningInfo> iResponse = request.getResponseObject();
            this.activity.winningInfo = iResponse.getResp();
            this.activity.uiHandler.sendMessage(this.activity.uiHandler.obtainMessage(-113));
        }
    }
}
