/*
 * Receives the result of the rank list request. On success it builds a RankListPagerAdapter sized
 * to the returned total page count, installs it on the pager and sets the starting arrow
 * visibility. On failure, or when the activity calls it directly while offline, it shows a
 * ConfirmDialog2 whose buttons RankListErrorListener handles.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.view.View;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class RankListLoadListener implements OnNetworkCompleteListener<RankListModel> {
    RankListLoadListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<RankListModel> request, String info) {
        if (activity != null) {
            ConfirmDialog2 dialog = ConfirmDialog2.create(activity, new RankListErrorListener(this));
            try {
                // Any exception from show is caught and logged instead of leaving the callback.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<RankListModel> request, String info) {
        // A null response body leaves the page without an adapter, so the pager, the arrows and
        // both arrow click listeners stay inactive.
        RankListModel result = (RankListModel) request.getResponseObject().getResp();
        if (result != null) {
            activity.pagerAdapter = new RankListPagerAdapter(activity, activity.getSupportFragmentManager(),
                    result.getTotalPage());
            activity.viewPager.setAdapter(activity.pagerAdapter);
            // A single page hides both arrows; more than one page starts on page 0 with only the
            // right arrow shown. A count of 0 or less changes no visibility.
            if (result.getTotalPage() == 1) {
                activity.leftArrow.setVisibility(View.INVISIBLE);
                activity.rightArrow.setVisibility(View.INVISIBLE);
            } else if (result.getTotalPage() > 1) {
                // 设置右边箭头显示
                activity.leftArrow.setVisibility(View.INVISIBLE);
                activity.rightArrow.setVisibility(View.VISIBLE);
            }
            // Keeps every page of the adapter alive in the pager.
            activity.viewPager.setOffscreenPageLimit(result.getTotalPage());
        }
    }

    final RankListActivity activity;
}
