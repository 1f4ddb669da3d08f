/*
 * Applies one home response to the fragment's views after AppRequestListener's delay. It stores
 * the focus items, binds each of the first three to an ad image with a click listener chosen by
 * item type, and loads every item's image. It then splits the recommendations by install state and
 * alternate flag, orders them, and binds up to six to the push-app tiles, each with a
 * RecommendViewHolder as its tag. The fragment's lists are replaced on every run, so a retry
 * overwrites earlier data.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.widget.AsyncImageView;

import java.util.ArrayList;

final class ApplyDataRunnable implements Runnable {
    final AppRequestListener listener;
    /**
     * Response body. getRecommend() is read without a null check, so the model must supply a list,
     * even an empty one.
     */
    final HomeUniversalModel model;

    ApplyDataRunnable(AppRequestListener appRequestListener, HomeUniversalModel homeUniversalModel) {
        this.listener = appRequestListener;
        this.model = homeUniversalModel;
    }

    @Override
    public final void run() {
        // The run happens 150 ms after the response, when the fragment may already be detached;
        // reading its resources or activity then would fail, so the run ends here.
        if (!this.listener.fragment.isAdded() || this.listener.fragment.getActivity() == null) {
            return;
        }
        RelativeLayout adLight;
        this.listener.fragment.focusList = this.model.getFocus();
        // A null focus list leaves the ad images and their listeners as they were.
        if (this.listener.fragment.focusList != null) {
            // Only indices 0 to 2 get a click listener, but the image call after the switch runs
            // for every index, so each index needs a matching entry in adImages.
            for (int i = 0; i < this.listener.fragment.focusList.size(); i++) {
                // The three cases differ only in which ad image they bind.
                switch (i) {
                    case 0:
                        HomeUniversalFocus homeUniversalFocus = this.listener.fragment.focusList.get(i);
                        adLight = this.listener.fragment.adImage1Light;
                        // Listener by type: "sub" gets SubjectClickListener, "ad" AdClickListener,
                        // and "app" HomeFocusAppClickListener. "part" with a detail gets the
                        // product listener for detail type 1 and the subject listener for detail
                        // type 2. Any other combination sets nothing, so the view keeps whatever
                        // listener it had before.
                        if ("sub".equals(homeUniversalFocus.getType())) {
                            adLight.setOnClickListener(new SubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                        } else {
                            if ("ad".equals(homeUniversalFocus.getType())) {
                                adLight.setOnClickListener(new AdClickListener(this.listener.fragment, homeUniversalFocus, i));
                            } else {
                                if ("app".equals(homeUniversalFocus.getType())) {
                                    adLight.setOnClickListener(new HomeFocusAppClickListener(this.listener.fragment, homeUniversalFocus, i));
                                } else {
                                    if ("part".equals(homeUniversalFocus.getType()) && homeUniversalFocus.getDetail() != null) {
                                        switch (homeUniversalFocus.getDetail().getType()) {
                                            case 1:
                                                adLight.setOnClickListener(new HomeFocusProductClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                            case 2:
                                                adLight.setOnClickListener(new HomeFocusSubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        homeUniversalFocus = this.listener.fragment.focusList.get(i);
                        adLight = this.listener.fragment.adImage2Light;
                        if ("sub".equals(homeUniversalFocus.getType())) {
                            adLight.setOnClickListener(new SubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                        } else {
                            if ("ad".equals(homeUniversalFocus.getType())) {
                                adLight.setOnClickListener(new AdClickListener(this.listener.fragment, homeUniversalFocus, i));
                            } else {
                                if ("app".equals(homeUniversalFocus.getType())) {
                                    adLight.setOnClickListener(new HomeFocusAppClickListener(this.listener.fragment, homeUniversalFocus, i));
                                } else {
                                    if ("part".equals(homeUniversalFocus.getType()) && homeUniversalFocus.getDetail() != null) {
                                        switch (homeUniversalFocus.getDetail().getType()) {
                                            case 1:
                                                adLight.setOnClickListener(new HomeFocusProductClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                            case 2:
                                                adLight.setOnClickListener(new HomeFocusSubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        homeUniversalFocus = this.listener.fragment.focusList.get(i);
                        adLight = this.listener.fragment.adImage3Light;
                        if ("sub".equals(homeUniversalFocus.getType())) {
                            adLight.setOnClickListener(new SubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                        } else {
                            if ("ad".equals(homeUniversalFocus.getType())) {
                                adLight.setOnClickListener(new AdClickListener(this.listener.fragment, homeUniversalFocus, i));
                            } else {
                                if ("app".equals(homeUniversalFocus.getType())) {
                                    adLight.setOnClickListener(new HomeFocusAppClickListener(this.listener.fragment, homeUniversalFocus, i));
                                } else {
                                    if ("part".equals(homeUniversalFocus.getType()) && homeUniversalFocus.getDetail() != null) {
                                        switch (homeUniversalFocus.getDetail().getType()) {
                                            case 1:
                                                adLight.setOnClickListener(new HomeFocusProductClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                            case 2:
                                                adLight.setOnClickListener(new HomeFocusSubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                // Loads the item's image, rounded to the ad image dimensions, with focus_default
                // passed as the resource.
                this.listener.fragment.adImages.get(i).displayRoundedWithResource(this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_width), this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_height), this.listener.fragment.focusList.get(i).getImgUrl(), R.drawable.focus_default);
            }
        }
        // New lists on each run, so items from an earlier response never carry over.
        this.listener.fragment.commonRecommends = new ArrayList();
        this.listener.fragment.installedRecommends = new ArrayList();
        this.listener.fragment.alternateRecommends = new ArrayList();
        for (int i = 0; i < this.model.getRecommend().size(); i++) {
            // Install state is tested first, so an installed app flagged alternate still goes to
            // installedRecommends. For example, [A installed, B alternate, C plain] gives common
            // [C], alternate [B] and installed [A], which sort to [C, B, A].
            if (AppUtils.isPackageInstalled(this.listener.fragment.getActivity(), this.model.getRecommend().get(i).getPkg())) {
                this.listener.fragment.installedRecommends.add(this.model.getRecommend().get(i));
            } else if (this.model.getRecommend().get(i).isAlternate()) {
                this.listener.fragment.alternateRecommends.add(this.model.getRecommend().get(i));
            } else {
                this.listener.fragment.commonRecommends.add(this.model.getRecommend().get(i));
            }
        }
        // Not-installed apps first, then alternates, installed apps last
        this.listener.fragment.sortedRecommends = new ArrayList();
        this.listener.fragment.sortedRecommends.addAll(this.listener.fragment.commonRecommends);
        this.listener.fragment.sortedRecommends.addAll(this.listener.fragment.alternateRecommends);
        this.listener.fragment.sortedRecommends.addAll(this.listener.fragment.installedRecommends);
        // Caps the binding at six. Eight sorted items bind indices 0 to 5, while four items bind 0
        // to 3 and leave later tiles with their previous content and listeners.
        int size = this.listener.fragment.sortedRecommends.size() > 6 ? 6 : this.listener.fragment.sortedRecommends.size();
        for (int i = 0; i < size; i++) {
            // The holder ties the item to its tile views; as the tile's tag, onFocusStateChanged
            // reads it back.
            RecommendViewHolder viewHolder = new RecommendViewHolder();
            viewHolder.recommend = this.listener.fragment.sortedRecommends.get(i);
            // Each tile's views are looked up by name in that tile's map in pushAppViewMaps.
            viewHolder.image = (AsyncImageView) this.listener.fragment.pushAppViewMaps.get(i).get("iv_icon");
            viewHolder.titleView = (TextView) this.listener.fragment.pushAppViewMaps.get(i).get("tv_name");
            viewHolder.infoView = (TextView) this.listener.fragment.pushAppViewMaps.get(i).get("tv_line");
            viewHolder.descView = (TextView) this.listener.fragment.pushAppViewMaps.get(i).get("tv_installok");
            viewHolder.container = (LinearLayout) this.listener.fragment.pushAppViewMaps.get(i).get("ll_icons");
            viewHolder.image.displayRoundedWithResource(this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65), this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65), this.listener.fragment.sortedRecommends.get(i).getIconUrl(), R.drawable.icon_default);
            viewHolder.titleView.setText(this.listener.fragment.sortedRecommends.get(i).getName());
            // The tag icons built from getOperType() go into ll_icons; onFocusStateChanged shows
            // that container only for apps that are not installed.
            AppUtils.addTagIcons(this.listener.fragment.getActivity(), viewHolder.container, this.listener.fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_6), viewHolder.recommend.getOperType());
            this.listener.fragment.pushAppLights.get(i).setTag(viewHolder);
            // Focus changes go to the fragment's onFocusStateChanged, which resizes the tile and
            // toggles its details.
            this.listener.fragment.pushAppLights.get(i).setFocusListener(this.listener.fragment);
            this.listener.fragment.pushAppLights.get(i).setOnClickListener(new HomeRecommendClickListener(this.listener.fragment));
        }
    }
}
