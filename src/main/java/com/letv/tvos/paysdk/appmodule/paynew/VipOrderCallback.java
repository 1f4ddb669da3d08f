/*
 * Handles the outcome of creating a VIP order for the sku given when the callback was built.
 * Failures are reported as in VipListCallback: an error dialog, or a toast if the body cannot be
 * parsed. On success, the returned backUrl and the sku are written into the activity's order
 * object. That object is then passed to PayHomeActivity.start2 with the activity's userName and
 * "goods_vip".
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.paynew.model.GameCenterErrorModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.VipOrderModel;

final class VipOrderCallback implements
        OnNetworkCompleteListener<VipOrderModel> {

    final VipChooseActivity activity;
    /**
     * Fixed at construction, so the order is tagged with the sku chosen when the request was made,
     * not the one current when the response arrives.
     */
    private final String sku;

    VipOrderCallback(VipChooseActivity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<VipOrderModel> request,
                                        String message, int responseCode) {
        activity.hideLoading();
        try {
            GameCenterErrorModel model = new Gson().fromJson(message,
                    GameCenterErrorModel.class);
            VipChooseActivity.showError(activity, String
                    .valueOf(model.code), model.msg);
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("Error：数据获取失败");
        }
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<VipOrderModel> request,
                                         String response) {
        activity.hideLoading();
        VipOrderModel model = request.getResponseObject();
        // A null response object ends the flow with the loading indicator hidden and no message or
        // navigation.
        if (model != null) {
            // The activity's order object is changed in place, so the callback URL and sku stay on
            // it after start2 is called.
            activity.order.setCallback(model.backUrl);
            activity.order.setSku(sku);
            PayHomeActivity.start2(activity, activity.order,
                    activity.userName, "goods_vip");
        }
    }
}
