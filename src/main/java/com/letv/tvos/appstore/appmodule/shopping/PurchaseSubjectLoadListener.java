/*
 * Receives a page of purchase subjects for PurchaseSubjectActivity. On success it appends the list
 * to the activity's subjects, refreshes the adapter and sets canLoadMore so the scroll listener
 * may request the next page. After the first page it also moves focus to hideLayout. On failure it
 * dismisses the loading dialog and shows a retry dialog whose positive action calls loadSubjects
 * again.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.shopping.model.PurchaseSubjectModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class PurchaseSubjectLoadListener implements OnNetworkCompleteListener<List<PurchaseSubjectModel>> {

    final PurchaseSubjectActivity activity;


    PurchaseSubjectLoadListener(PurchaseSubjectActivity purchaseSubjectActivity) {
        activity = purchaseSubjectActivity;
    }


    @Override
    public final void onNetworkCompleteFailed(IRequest<List<PurchaseSubjectModel>> iRequest, String str) {
        activity.dismissLoadingDialog();
        if (activity != null) {
            ConfirmDialog2.create(activity, new PurchaseSubjectDialogListener(this)).show();
        }
    }


    @Override
    public final void onNetworkCompleteSuccess(IRequest<List<PurchaseSubjectModel>> iRequest, String str) {
        List list = (List) iRequest.getResponseObject().getResp();
        // A null payload adds nothing, but the adapter refresh and the canLoadMore reset below
        // still run.
        if (list != null) {
            activity.subjects.addAll(list);
        }
        if (activity.subjects != null) {
            // With pageIndex at 1 (the first page) focus is left alone; only later pages move
            // focus to hideLayout.
            if (activity.pageIndex > 1 && activity != null) {
                activity.setHideLayoutFocusable(true);
                activity.focusHideLayout();
            }
            activity.adapter.notifyDataSetChanged();
            activity.canLoadMore = true;
        }
        activity.dismissLoadingDialog();
    }
}
