/*
 * Receives the outcome of one message request. On failure it closes the loading dialog and, if the
 * activity is still alive, offers a retry dialog wired to RetryDialogListener. On success it
 * stores the response list in the activity and posts what -111 to its handler for display.
 * requestCode is kept so that a retry repeats the same request.
 */
package com.letv.tvos.appstore.appmodule.message;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.message.model.MessageModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class NetworkListener implements OnNetworkCompleteListener<List<MessageModel>> {
    final int requestCode;
    final MessageListActivity activity;

    NetworkListener(MessageListActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<List<MessageModel>> request, String errmsg) {
        // Runs before the finishing check, so the loading dialog is dismissed even while the
        // activity closes.
        activity.dismissLoadingDialog();
        if(activity != null && !activity.isFinishing()) {
            ConfirmDialog2.create(activity, new RetryDialogListener(this)).show();
        }
    }
    @Override
    public final void onNetworkCompleteSuccess(IRequest<List<MessageModel>> request,
        String message) {
        if(activity != null && !activity.isFinishing()) {
            IResponse<List<MessageModel>> response = request.getResponseObject();
            activity.messages = response.getResp();
            // Display is left to the handler; the loading dialog stays up until ActivityHandler
            // closes it.
            activity.handler6.sendMessage(activity.handler6.obtainMessage(-111));
        }
    }
}
