/*
 * Receives the rank list response for the fragment's page. On success it fills up to three headers
 * and grids, one per rank list in response order. Each list's name becomes its title and a
 * registered event key, and each list gets an adapter with rank 1, 2 or 3. On page 0 it focuses
 * the first row of the first grid, then resets the fragment's state. The loading dialog closes
 * immediately on failure and one second after success.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.os.Handler;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListItemModel;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListModel;

import java.util.List;

class RankListLoadCallback implements OnNetworkCompleteListener<RankListModel> {
    final RankListFragment fragment;

    RankListLoadCallback(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<RankListModel> request, String errorMessage) {
        // On failure the headers and grids are left as they were; only the dialog is closed.
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<RankListModel> request,
                                         String errorMessage) {
        List<RankListItemModel> listsModel = request.getResponseObject().getResp().getItems();
        // Each block runs only if the list has enough entries: one list fills the first header,
        // two fill the second as well, and any list beyond the third is ignored.
        if (listsModel != null && listsModel.size() > 0) {
            fragment.headerOne.setVisibility(View.VISIBLE);
            fragment.titleViewOne.setText(listsModel.get(0).getRankName());
            // The rank name registered here is the title that interceptKeyEvent later matches and
            // onDestroyView unregisters.
            fragment.registerEvents(new String[]{listsModel.get(0).getRankName()});
            // Clears the current icon before loading so a previous image does not remain visible
            // while the new one loads.
            fragment.iconViewOne.setImageResource(0);
            fragment.iconViewOne.loadImageWithPlaceholder(listsModel.get(0)
                    .getIconUrl(), R.drawable.icon_default);
            // The rank number 1 feeds the adapter's id block, keeping this grid's row ids apart
            // from those of the other two grids on the page.
            fragment.adapterOne = new RankListAdapter(fragment, fragment.getActivity(), listsModel.get(0).getApps(), 1);
            fragment.gridOne.setAdapter(fragment.adapterOne);
        }
        if (listsModel != null && listsModel.size() >= 2) {
            fragment.headerTwo.setVisibility(View.VISIBLE);
            fragment.titleViewTwo.setText(listsModel.get(1).getRankName());
            fragment.registerEvents(new String[]{listsModel.get(1).getRankName()});
            fragment.iconViewTwo.setImageResource(0);
            fragment.iconViewTwo.loadImageWithPlaceholder(listsModel.get(1)
                    .getIconUrl(), R.drawable.icon_default);
            fragment.adapterTwo = new RankListAdapter(fragment, fragment.getActivity(), listsModel.get(1).getApps(), 2);
            fragment.gridTwo.setAdapter(fragment.adapterTwo);
        }
        if (listsModel != null && listsModel.size() >= 3) {
            fragment.headerThree.setVisibility(View.VISIBLE);
            fragment.titleViewThree.setText(listsModel.get(2).getRankName());
            fragment.registerEvents(new String[]{listsModel.get(2).getRankName()});
            fragment.iconViewThree.setImageResource(0);
            fragment.iconViewThree.loadImageWithPlaceholder(listsModel.get(2)
                    .getIconUrl(), R.drawable.icon_default);
            fragment.adapterThree = new RankListAdapter(fragment, fragment.getActivity(), listsModel.get(2).getApps(), 3);
            fragment.gridThree.setAdapter(fragment.adapterThree);
        }

        // Only the first page takes initial focus, on the first row of its first grid, and only if
        // that row already has a view.
        if (fragment.page == 0) {
            if (fragment.gridOne.getItemView(0) != null) {
                fragment.gridOne.getItemView(0).requestFocus();
            }
        }

        fragment.resetState();

        /**
         * 完成数据加载，延迟1000ms
         */
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so the dialog is closed on the
        // thread that delivered this callback.
        handler.postDelayed(new FinishLoadingTask(this), 1000);
    }
}
