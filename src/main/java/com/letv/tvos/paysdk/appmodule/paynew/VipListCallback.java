/*
 * Handles the outcome of the VIP list request on behalf of a VipChooseActivity, hiding the loading
 * indicator first in both cases. On failure, the body is parsed as a GameCenterErrorModel and
 * shown through showError, with a toast if parsing fails. On success, a non-empty list is wrapped
 * in a VipAdapter and set on the activity's viewPager. Unlike PaymentRecommendCallback, a failure
 * opens no further screen.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;
import com.letv.tvos.paysdk.appmodule.paynew.adapter.VipAdapter;
import com.letv.tvos.paysdk.appmodule.paynew.model.GameCenterErrorModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.VipModel;

import java.util.List;

final class VipListCallback implements
        OnNetworkCompleteListener<List<VipModel>> {

    final VipChooseActivity activity;

    VipListCallback(VipChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<List<VipModel>> request,
                                        String message, int responseCode) {
        activity.hideLoading();
        try {
            // A body that cannot be parsed, or that yields a null model, throws and ends in the
            // generic toast instead of showError.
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
    public void onNetworkCompleteSuccess(IRequest<List<VipModel>> request,
                                         String response) {
        activity.hideLoading();
        List<VipModel> models = request.getResponseObject();
        // A null or empty list leaves the pager's current adapter in place and shows the user
        // nothing.
        if (models != null && !models.isEmpty()) {
            VipAdapter vipAdapter = new VipAdapter(activity, models, activity);
            activity.viewPager.setAdapter(vipAdapter);
        }
    }

}
