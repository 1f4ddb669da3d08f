/*
 * Applies the app-details response to a DetailActivity and handles a failed request. On success,
 * the response model becomes the activity's appDetails and its pkg is overwritten with the
 * activity's own packageName. The response timestamp is stored as downloadStartTime, then the
 * details are bound, the product status is checked and message -111 is posted to the activity's
 * handler, in that order. On failure, the loading dialog is dismissed and, while the activity is
 * still alive, a ConfirmDialog2 is shown with a DialogActionHandler that wraps this listener.
 */
package com.letv.tvos.appstore.appmodule.detail;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class AppDetailsCompleteListener implements OnNetworkCompleteListener<AppDetailsModel> {
    final DetailActivity activity;
    final String label;

    AppDetailsCompleteListener(DetailActivity activity, String string) {
        this.activity = activity;
        this.label = string;
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<AppDetailsModel> request, String message) {
        // A result that arrives after the activity has begun finishing is dropped, so nothing is
        // written into a closing screen.
        if (this.activity != null && !this.activity.isFinishing()) {
            IResponse<AppDetailsModel> response = request.getResponseObject();
            this.activity.appDetails = response.getResp();
            // The package name the activity was opened with replaces any pkg in the response, so
            // every later step sees that value.
            this.activity.appDetails.pkg = this.activity.packageName;
            this.activity.downloadStartTime = response.getTimeStamp();
            if (!this.activity.isFinishing()) {
                DetailActivity.bindDetails(this.activity);
            }
            // The product status check runs after appDetails and downloadStartTime have been set
            // above, and it runs whether or not binding happened.
            DetailActivity.checkProductStatus(this.activity);
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-111));
        }
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<AppDetailsModel> request, String message) {
        this.activity.dismissLoadingDialog();
        if (this.activity != null && !this.activity.isFinishing()) {
            ConfirmDialog2.create(this.activity, new DialogActionHandler(this)).show();
        }
    }
}
