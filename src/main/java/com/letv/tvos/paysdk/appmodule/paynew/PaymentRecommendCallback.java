/*
 * Handles the outcome of the network request for a PaymentRecommendModel on behalf of a
 * PayHomeActivity. Both paths hide the loading indicator first and end by calling
 * PayHomeActivity.showPayHome, so the pay home opens whether or not a recommendation arrived; only
 * success stores the response in activity.paymentRecommend beforehand.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.paynew.model.GameCenterErrorModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentRecommendModel;

final class PaymentRecommendCallback implements
        OnNetworkCompleteListener<PaymentRecommendModel> {

    final PayHomeActivity activity;

    PaymentRecommendCallback(PayHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkCompleteFailed(
            IRequest<PaymentRecommendModel> request, String message,
            int responseCode) {
        activity.hideLoading();
        try {
            // A message that is not valid JSON for GameCenterErrorModel, or that parses to a null
            // model, throws here and falls through to the generic toast.
            GameCenterErrorModel model = new Gson().fromJson(message,
                    GameCenterErrorModel.class);
            PayHomeActivity.showError(activity,
                    String.valueOf(model.code), model.msg);
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("Error：数据获取失败");
        } finally {
            // Runs after either the error dialog or the toast, so on failure the home screen still
            // opens with paymentRecommend left as it was.
            PayHomeActivity.showPayHome(activity);
        }
    }

    @Override
    public void onNetworkCompleteSuccess(
            IRequest<PaymentRecommendModel> request, String message) {
        activity.hideLoading();
        activity.paymentRecommend = request.getResponseObject();
        PayHomeActivity.showPayHome(activity);
    }

}
