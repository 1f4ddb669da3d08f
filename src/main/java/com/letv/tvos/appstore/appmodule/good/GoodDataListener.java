/*
 * Handles the good-apps request made for a GoodFragment and writes the results into the fragment's
 * fields. On success, it stores the server timestamp, binds and loads up to three focus slots, and
 * sorts the recommends into uninstalled, alternate and installed lists. It then joins those lists
 * into allRecommends and calls bindRecommendViews. On failure, it logs the message and, while the
 * fragment still has an activity, shows a retry dialog driven by RetryDialogListener.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.util.Log;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.ArrayList;

final class GoodDataListener implements OnNetworkCompleteListener<HomeUniversalModel> {
    final GoodFragment fragment;

    GoodDataListener(GoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<HomeUniversalModel> request, String message) {
        // serverTime is later passed to SubjectActivity when the subject title unit is clicked.
        this.fragment.serverTime = request.getResponseObject().getTimeStamp();
        HomeUniversalModel model = request.getResponseObject().getResp();
        this.fragment.focusList = model.getFocus();
        if (this.fragment.focusList != null) {
            // At most three focus entries are used: five entries give 3 slots and two give 2, and
            // slot 3 then keeps whatever listener and image it had.
            int length = this.fragment.focusList.size() > 3 ? 3 : this.fragment.focusList.size();
            for (int i = 0; i < length; i++) {
                switch (i) {
                    case 0:
                        GoodFragment.bindFocusClick(this.fragment, this.fragment.focusList.get(i), this.fragment.adImage1Light, i);
                        break;
                    case 1:
                        GoodFragment.bindFocusClick(this.fragment, this.fragment.focusList.get(i), this.fragment.adImage2Light, i);
                        break;
                    case 2:
                        GoodFragment.bindFocusClick(this.fragment, this.fragment.focusList.get(i), this.fragment.adImage3Light, i);
                        break;
                    default:
                        break;
                }
                // The click listener for a slot is already bound at this point, so a failed image
                // load leaves that slot clickable with the default image.
                try {
                    this.fragment.adImages.get(i).displayRoundedWithResource(this.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_width), this.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_height), this.fragment.focusList.get(i).getImgUrl(), R.drawable.focus_default);
                } catch (Exception e) {
                    // a focus image that cannot be shown is skipped
                }
            }
        }
        // Fresh lists are made for every response, so a retry does not add to the results of an
        // earlier load.
        this.fragment.uninstalledRecommends = new ArrayList<>();
        this.fragment.installedRecommends = new ArrayList<>();
        this.fragment.alternateRecommends = new ArrayList<>();
        for (int i = 0; i < model.getRecommend().size(); i++) {
            // The installed check comes first, so an installed app flagged alternate goes into
            // installedRecommends.
            if (AppUtils.isPackageInstalled(this.fragment.getActivity(), model.getRecommend().get(i).getPkg())) {
                this.fragment.installedRecommends.add(model.getRecommend().get(i));
            } else {
                if (model.getRecommend().get(i).isAlternate()) {
                    this.fragment.alternateRecommends.add(model.getRecommend().get(i));
                } else {
                    this.fragment.uninstalledRecommends.add(model.getRecommend().get(i));
                }
            }
        }
        // The order is uninstalled, then alternate, then installed: with A installed, B alternate
        // and C neither, allRecommends becomes C, B, A, so the first six slots favor apps not yet
        // on the device.
        this.fragment.allRecommends = new ArrayList<>();
        this.fragment.allRecommends.addAll(this.fragment.uninstalledRecommends);
        this.fragment.allRecommends.addAll(this.fragment.alternateRecommends);
        this.fragment.allRecommends.addAll(this.fragment.installedRecommends);
        GoodFragment.bindRecommendViews(this.fragment);
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<HomeUniversalModel> request, String message) {
        Log.i("ooo", "加载数据失败>>>" + message);
        // With no activity, the fragment is detached and no dialog is shown.
        if (this.fragment.getActivity() != null) {
            ConfirmDialog2 dialog = ConfirmDialog2.create(this.fragment.getActivity(), new RetryDialogListener(this));
            // Any exception from show is printed and not passed on, so a failed dialog does not
            // end this callback.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
