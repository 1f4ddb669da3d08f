/*
 * Fills the game page from a loaded HomeUniversalModel. It stores the focus list on the fragment,
 * gives focus tiles 0 to 2 a click listener chosen by focus type, and loads each focus image
 * rounded. It then splits the recommendations into three buckets, joins them in display order, and
 * binds up to six recommendation slots. GameAppListener posts it to run with a 150 ms delay. Its
 * only shared state is the fragment fields it overwrites: focusList, recomList,
 * recomInstalledList, recomExchgList and recomAllList.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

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

final class FocusBinder implements Runnable {
    final HomeUniversalModel model;
    final GameAppListener listener;

    FocusBinder(GameAppListener gameAppListener, HomeUniversalModel homeUniversalModel) {
        this.listener = gameAppListener;
        this.model = homeUniversalModel;
    }

    @Override
    public final void run() {
        // The runnable fires after a delay, so the fragment may be detached by then. With no
        // activity, the resource and package lookups below cannot run, so binding is skipped
        // entirely.
        if (!this.listener.fragment.isAdded() || this.listener.fragment.getActivity() == null) {
            return;
        }
        // Counter for the recommendation slot loop further down.
        int i = 0;
        this.listener.fragment.focusList = this.model.getFocus();
        // A null focus list skips tile binding, but recommendations are still bound below.
        if (this.listener.fragment.focusList != null) {
            // Indices 0, 1 and 2 map to adImage1Light, adImage2Light and adImage3Light, and each
            // case repeats the same type dispatch. The image load after the switch runs for every
            // entry.
            for (int position = 0; position < this.listener.fragment.focusList.size(); position++) {
                switch (position) {
                    case 0:
                        RelativeLayout focusView = this.listener.fragment.adImage1Light;
                        HomeUniversalFocus focus = (HomeUniversalFocus) this.listener.fragment.focusList.get(position);
                        // "sub" opens a subject, "ad" opens an ad, and "app" opens a game. "part"
                        // branches on the detail type: 1 for a product, 2 for a purchase subject.
                        // Any other type, or "part" with a null detail or another detail type,
                        // calls no setOnClickListener, so the view keeps whatever listener it had.
                        if ("sub".equals(focus.getType())) {
                            focusView.setOnClickListener(new SubjectClickListener(this.listener.fragment, focus, position));
                        } else if ("ad".equals(focus.getType())) {
                            focusView.setOnClickListener(new AdClickListener(this.listener.fragment, focus, position));
                        } else if ("app".equals(focus.getType())) {
                            focusView.setOnClickListener(new GameFocusClickListener(this.listener.fragment, focus, position));
                        } else if ("part".equals(focus.getType()) && focus.getDetail() != null) {
                            switch (focus.getDetail().getType()) {
                                case 1:
                                    focusView.setOnClickListener(new ProductFocusClickListener(this.listener.fragment, focus, position));
                                    break;
                                case 2:
                                    focusView.setOnClickListener(new PurchaseSubjectFocusClickListener(this.listener.fragment, focus, position));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 1:
                        focusView = this.listener.fragment.adImage2Light;
                        focus = (HomeUniversalFocus) this.listener.fragment.focusList.get(position);
                        if ("sub".equals(focus.getType())) {
                            focusView.setOnClickListener(new SubjectClickListener(this.listener.fragment, focus, position));
                        } else if ("ad".equals(focus.getType())) {
                            focusView.setOnClickListener(new AdClickListener(this.listener.fragment, focus, position));
                        } else if ("app".equals(focus.getType())) {
                            focusView.setOnClickListener(new GameFocusClickListener(this.listener.fragment, focus, position));
                        } else if ("part".equals(focus.getType()) && focus.getDetail() != null) {
                            switch (focus.getDetail().getType()) {
                                case 1:
                                    focusView.setOnClickListener(new ProductFocusClickListener(this.listener.fragment, focus, position));
                                    break;
                                case 2:
                                    focusView.setOnClickListener(new PurchaseSubjectFocusClickListener(this.listener.fragment, focus, position));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 2:
                        focusView = this.listener.fragment.adImage3Light;
                        focus = (HomeUniversalFocus) this.listener.fragment.focusList.get(position);
                        if ("sub".equals(focus.getType())) {
                            focusView.setOnClickListener(new SubjectClickListener(this.listener.fragment, focus, position));
                        } else if ("ad".equals(focus.getType())) {
                            focusView.setOnClickListener(new AdClickListener(this.listener.fragment, focus, position));
                        } else if ("app".equals(focus.getType())) {
                            focusView.setOnClickListener(new GameFocusClickListener(this.listener.fragment, focus, position));
                        } else if ("part".equals(focus.getType()) && focus.getDetail() != null) {
                            switch (focus.getDetail().getType()) {
                                case 1:
                                    focusView.setOnClickListener(new ProductFocusClickListener(this.listener.fragment, focus, position));
                                    break;
                                case 2:
                                    focusView.setOnClickListener(new PurchaseSubjectFocusClickListener(this.listener.fragment, focus, position));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                ((AsyncImageView) this.listener.fragment.adImages.get(position)).displayRoundedWithResource(this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_width), this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_height), ((HomeUniversalFocus) this.listener.fragment.focusList.get(position)).getImgUrl(), R.drawable.focus_default);
            }
        }
        // The lists are recreated on every run, so a reload never mixes in entries from an earlier
        // response.
        this.listener.fragment.recomList = new ArrayList();
        this.listener.fragment.recomInstalledList = new ArrayList();
        this.listener.fragment.recomExchgList = new ArrayList();
        int index = 0;
        // An installed package wins over the alternate flag. For example, A (not installed), B
        // (installed and alternate) and C (alternate) give recomList [A], recomInstalledList [B]
        // and recomExchgList [C].
        while (index < this.model.getRecommend().size()) {
            if (AppUtils.isPackageInstalled(this.listener.fragment.getActivity(), ((HomeUniversalRecommends) this.model.getRecommend().get(index)).getPkg())) {
                this.listener.fragment.recomInstalledList.add(this.model.getRecommend().get(index));
            } else if (((HomeUniversalRecommends) this.model.getRecommend().get(index)).isAlternate()) {
                this.listener.fragment.recomExchgList.add(this.model.getRecommend().get(index));
            } else {
                this.listener.fragment.recomList.add(this.model.getRecommend().get(index));
            }
            index++;
        }
        // Display order is regular uninstalled apps, then alternates, then installed apps, so
        // installed apps are the first cut by the six-slot cap. With 5 regular, 2 alternate and 1
        // installed, the slots show the 5 regular apps plus the first alternate.
        this.listener.fragment.recomAllList = new ArrayList();
        this.listener.fragment.recomAllList.addAll(this.listener.fragment.recomList);
        this.listener.fragment.recomAllList.addAll(this.listener.fragment.recomExchgList);
        this.listener.fragment.recomAllList.addAll(this.listener.fragment.recomInstalledList);
        // At most six recommendation slots are shown
        int size = this.listener.fragment.recomAllList.size() > 6 ? 6 : this.listener.fragment.recomAllList.size();
        // With fewer than six recommendations, the slots past the list size get no new holder, tag
        // or listener in this run.
        while (i < size) {
            // Each holder pairs the recommendation with the views looked up by key in
            // pushAppViewMaps at the same index. It is stored as the light view's tag, and
            // onFocusStateChanged reads it from there.
            RecommendViewHolder recommendViewHolder = new RecommendViewHolder();
            recommendViewHolder.recommend = (HomeUniversalRecommends) this.listener.fragment.recomAllList.get(i);
            recommendViewHolder.iconView = (AsyncImageView) this.listener.fragment.pushAppViewMaps.get(i).get("iv_icon");
            recommendViewHolder.nameView = (TextView) this.listener.fragment.pushAppViewMaps.get(i).get("tv_name");
            recommendViewHolder.lineView = (TextView) this.listener.fragment.pushAppViewMaps.get(i).get("tv_line");
            recommendViewHolder.installedView = (TextView) this.listener.fragment.pushAppViewMaps.get(i).get("tv_installok");
            recommendViewHolder.iconsLayout = (LinearLayout) this.listener.fragment.pushAppViewMaps.get(i).get("ll_icons");
            recommendViewHolder.iconView.displayRoundedWithResource(this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65), this.listener.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65), ((HomeUniversalRecommends) this.listener.fragment.recomAllList.get(i)).getIconUrl(), R.drawable.icon_default);
            recommendViewHolder.nameView.setText(((HomeUniversalRecommends) this.listener.fragment.recomAllList.get(i)).getName());
            AppUtils.addTagIcons(this.listener.fragment.getActivity(), recommendViewHolder.iconsLayout, this.listener.fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_6), recommendViewHolder.recommend.getOperType());
            this.listener.fragment.pushAppLights.get(i).setTag(recommendViewHolder);
            // The fragment acts as focus listener, resizing the slot and showing install state as
            // focus moves.
            this.listener.fragment.pushAppLights.get(i).setFocusListener(this.listener.fragment);
            this.listener.fragment.pushAppLights.get(i).setOnClickListener(new RecommendClickListener(this.listener.fragment));
            i++;
        }
    }
}
