package com.letv.tvos.appstore.appmodule.home;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalRecommends;
import com.letv.tvos.appstore.widget.AsyncImageView;

import java.util.ArrayList;

final class ApplyDataRunnable implements Runnable {
    final AppRequestListener listener;
    final HomeUniversalModel model;

    ApplyDataRunnable(AppRequestListener appRequestListener, HomeUniversalModel homeUniversalModel) {
        this.listener = appRequestListener;
        this.model = homeUniversalModel;
    }

    @Override
    public final void run() {
        if (!this.listener.fragment.isAdded() || this.listener.fragment.getActivity() == null) {
            return;
        }
        RelativeLayout adImage1Light;
        this.listener.fragment.focusList = this.model.getFocus();
        if (this.listener.fragment.focusList != null) {
            for (int i = 0; i < this.listener.fragment.focusList.size(); i++) {
                switch (i) {
                    case 0:
                        HomeUniversalFocus homeUniversalFocus = (HomeUniversalFocus) this.listener.fragment.focusList.get(i);
                        adImage1Light = this.listener.fragment.adImage1Light;
                        if ("sub".equals(homeUniversalFocus.getType())) {
                            adImage1Light.setOnClickListener(new SubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                        } else {
                            if ("ad".equals(homeUniversalFocus.getType())) {
                                adImage1Light.setOnClickListener(new AdClickListener(this.listener.fragment, homeUniversalFocus, i));
                            } else {
                                if ("app".equals(homeUniversalFocus.getType())) {
                                    adImage1Light.setOnClickListener(new HomeFocusAppClickListener(this.listener.fragment, homeUniversalFocus, i));
                                } else {
                                    if ("part".equals(homeUniversalFocus.getType()) && homeUniversalFocus.getDetail() != null) {
                                        switch (homeUniversalFocus.getDetail().getType()) {
                                            case 1:
                                                adImage1Light.setOnClickListener(new HomeFocusProductClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                            case 2:
                                                adImage1Light.setOnClickListener(new HomeFocusSubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        homeUniversalFocus = (HomeUniversalFocus) this.listener.fragment.focusList.get(i);
                        adImage1Light = this.listener.fragment.adImage2Light;
                        if ("sub".equals(homeUniversalFocus.getType())) {
                            adImage1Light.setOnClickListener(new SubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                        } else {
                            if ("ad".equals(homeUniversalFocus.getType())) {
                                adImage1Light.setOnClickListener(new AdClickListener(this.listener.fragment, homeUniversalFocus, i));
                            } else {
                                if ("app".equals(homeUniversalFocus.getType())) {
                                    adImage1Light.setOnClickListener(new HomeFocusAppClickListener(this.listener.fragment, homeUniversalFocus, i));
                                } else {
                                    if ("part".equals(homeUniversalFocus.getType()) && homeUniversalFocus.getDetail() != null) {
                                        switch (homeUniversalFocus.getDetail().getType()) {
                                            case 1:
                                                adImage1Light.setOnClickListener(new HomeFocusProductClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                            case 2:
                                                adImage1Light.setOnClickListener(new HomeFocusSubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        homeUniversalFocus = (HomeUniversalFocus) this.listener.fragment.focusList.get(i);
                        adImage1Light = this.listener.fragment.adImage3Light;
                        if ("sub".equals(homeUniversalFocus.getType())) {
                            adImage1Light.setOnClickListener(new SubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                        } else {
                            if ("ad".equals(homeUniversalFocus.getType())) {
                                adImage1Light.setOnClickListener(new AdClickListener(this.listener.fragment, homeUniversalFocus, i));
                            } else {
                                if ("app".equals(homeUniversalFocus.getType())) {
                                    adImage1Light.setOnClickListener(new HomeFocusAppClickListener(this.listener.fragment, homeUniversalFocus, i));
                                } else {
                                    if ("part".equals(homeUniversalFocus.getType()) && homeUniversalFocus.getDetail() != null) {
                                        switch (homeUniversalFocus.getDetail().getType()) {
                                            case 1:
                                                adImage1Light.setOnClickListener(new HomeFocusProductClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                            case 2:
                                                adImage1Light.setOnClickListener(new HomeFocusSubjectClickListener(this.listener.fragment, homeUniversalFocus, i));
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                ((AsyncImageView) this.listener.fragment.adImages.get(i)).displayRoundedWithResource(this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_width), this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_height), ((HomeUniversalFocus) this.listener.fragment.focusList.get(i)).getImgUrl(), R.drawable.focus_default);
            }
        }
        this.listener.fragment.commonRecommends = new ArrayList();
        this.listener.fragment.installedRecommends = new ArrayList();
        this.listener.fragment.alternateRecommends = new ArrayList();
        for (int i2 = 0; i2 < this.model.getRecommend().size(); i2++) {
            if (AppUtils.isPackageInstalled(this.listener.fragment.getActivity(), ((HomeUniversalRecommends) this.model.getRecommend().get(i2)).getPkg())) {
                this.listener.fragment.installedRecommends.add(this.model.getRecommend().get(i2));
            } else if (((HomeUniversalRecommends) this.model.getRecommend().get(i2)).isAlternate()) {
                this.listener.fragment.alternateRecommends.add(this.model.getRecommend().get(i2));
            } else {
                this.listener.fragment.commonRecommends.add(this.model.getRecommend().get(i2));
            }
        }
        // Not-installed apps first, then alternates, installed apps last
        this.listener.fragment.sortedRecommends = new ArrayList();
        this.listener.fragment.sortedRecommends.addAll(this.listener.fragment.commonRecommends);
        this.listener.fragment.sortedRecommends.addAll(this.listener.fragment.alternateRecommends);
        this.listener.fragment.sortedRecommends.addAll(this.listener.fragment.installedRecommends);
        int size = this.listener.fragment.sortedRecommends.size() > 6 ? 6 : this.listener.fragment.sortedRecommends.size();
        for (int i3 = 0; i3 < size; i3++) {
            RecommendViewHolder viewHolder = new RecommendViewHolder();
            viewHolder.recommend = this.listener.fragment.sortedRecommends.get(i3);
            viewHolder.image = (AsyncImageView) this.listener.fragment.pushAppViewMaps.get(i3).get("iv_icon");
            viewHolder.titleView = (TextView) this.listener.fragment.pushAppViewMaps.get(i3).get("tv_name");
            viewHolder.infoView = (TextView) this.listener.fragment.pushAppViewMaps.get(i3).get("tv_line");
            viewHolder.descView = (TextView) this.listener.fragment.pushAppViewMaps.get(i3).get("tv_installok");
            viewHolder.container = (LinearLayout) this.listener.fragment.pushAppViewMaps.get(i3).get("ll_icons");
            viewHolder.image.displayRoundedWithResource(this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65), this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65), this.listener.fragment.sortedRecommends.get(i3).getIconUrl(), R.drawable.icon_default);
            viewHolder.titleView.setText(this.listener.fragment.sortedRecommends.get(i3).getName());
            AppUtils.addTagIcons(this.listener.fragment.getActivity(), viewHolder.container, this.listener.fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_6), viewHolder.recommend.getOperType());
            this.listener.fragment.pushAppLights.get(i3).setTag(viewHolder);
            this.listener.fragment.pushAppLights.get(i3).setFocusListener(this.listener.fragment);
            this.listener.fragment.pushAppLights.get(i3).setOnClickListener(new HomeRecommendClickListener(this.listener.fragment));
        }
    }
}
