/*
 * Binds one home response to the fragment's views after HomeDataListener's 150 ms delay. It gives
 * each focus slot a click listener and a rounded image, splits the recommendations into
 * uninstalled, alternate and installed lists, and fills up to six push-app slots from the merged
 * list. Each slot gets a RecommendViewHolder tag, and the fragment becomes its focus listener, so
 * onFocusStateChanged can read that tag later.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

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

final class LoadHomeDataTask implements Runnable {

	final HomeUniversalModel model;

	final HomeDataListener listener;

	LoadHomeDataTask(HomeDataListener listener, HomeUniversalModel model) {
		this.listener = listener;
		this.model = model;
	}

	@Override
	public final void run() {
		// The fragment can be detached during the delay, and every later step needs its activity
		// and resources, so in that case the task does nothing.
		if (!listener.fragment.isAdded() || listener.fragment.getActivity() == null) {
			return;
		}
		this.listener.fragment.focusList = model.getFocus();

		// A null focus list skips only the focus slots; the recommendations are still bound.
		if (listener.fragment.focusList != null) {
			for ( int i = 0 ; i < listener.fragment.focusList.size() ; i++ ) {

				// Positions 0, 1 and 2 choose a listener for adImage1Light, adImage2Light and
				// adImage3Light from the item type. After the switch, the image at adImages index
				// i is loaded rounded at rl_adimage_width by rl_adimage_height, with focus_default
				// as placeholder.
				switch (i) {
					case 0:
						HomeUniversalFocus info1 = listener.fragment.focusList.get(i);
						RelativeLayout rlAdImage1Light = listener.fragment.adImage1Light;
						// sub gets SubjectClickListener, ad gets AdFocusClickListener and app gets
						// AppDetailClickListener. part chooses by detail type: 1 gets
						// ProductClickListener and 2 gets PurchaseSubjectClickListener. Any other
						// type, a null detail or another detail type leaves the view's previous
						// listener in place.
						if ("sub".equals(info1.getType())) {
							rlAdImage1Light.setOnClickListener(new SubjectClickListener(listener.fragment, info1, i));
						} else if ("ad".equals(info1.getType())) {
							rlAdImage1Light.setOnClickListener(new AdFocusClickListener(listener.fragment, info1, i));
						} else if ("app".equals(info1.getType())) {
							rlAdImage1Light.setOnClickListener(new AppDetailClickListener(listener.fragment, info1, i));
						} else if ("part".equals(info1.getType())) {
							if (null != info1.getDetail()) {
								switch (info1.getDetail().getType()) {
									case 1:
										rlAdImage1Light.setOnClickListener(new ProductClickListener(listener.fragment, info1, i));
										break;
									case 2:
										rlAdImage1Light.setOnClickListener(new PurchaseSubjectClickListener(listener.fragment, info1, i));
								}
							}
						}
						break;
					case 1:
						HomeUniversalFocus info2 = listener.fragment.focusList.get(i);
						RelativeLayout rlAdImage2Light = listener.fragment.adImage2Light;
						if ("sub".equals(info2.getType())) {
							rlAdImage2Light.setOnClickListener(new SubjectClickListener(listener.fragment, info2, i));
						} else if ("ad".equals(info2.getType())) {
							rlAdImage2Light.setOnClickListener(new AdFocusClickListener(listener.fragment, info2, i));
						} else if ("app".equals(info2.getType())) {
							rlAdImage2Light.setOnClickListener(new AppDetailClickListener(listener.fragment, info2, i));
						} else if ("part".equals(info2.getType())) {
							if (null != info2.getDetail()) {
								switch (info2.getDetail().getType()) {
									case 1:
										rlAdImage2Light.setOnClickListener(new ProductClickListener(listener.fragment, info2, i));
										break;
									case 2:
										rlAdImage2Light.setOnClickListener(new PurchaseSubjectClickListener(listener.fragment, info2, i));
								}

							}
						}
						break;
					case 2:
						HomeUniversalFocus info3 = listener.fragment.focusList.get(i);
						RelativeLayout rlAdImage3Light = listener.fragment.adImage3Light;
						if ("sub".equals(info3.getType())) {
							rlAdImage3Light.setOnClickListener(new SubjectClickListener(listener.fragment, info3, i));
						} else if ("ad".equals(info3.getType())) {
							rlAdImage3Light.setOnClickListener(new AdFocusClickListener(listener.fragment, info3, i));
						} else if ("app".equals(info3.getType())) {
							rlAdImage3Light.setOnClickListener(new AppDetailClickListener(listener.fragment, info3, i));
						} else if ("part".equals(info3.getType())) {
							if (null != info3.getDetail()) {
								switch (info3.getDetail().getType()) {
									case 1:
										rlAdImage3Light.setOnClickListener(new ProductClickListener(listener.fragment, info3, i));
										break;
									case 2:
										rlAdImage3Light.setOnClickListener(new PurchaseSubjectClickListener(listener.fragment, info3, i));
								}
							}
						}
						break;
				}
				((AsyncImageView) listener.fragment.adImages
						.get(i))
						.displayRoundedWithResource(
								listener.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_width),
								listener.fragment.getResources().getDimensionPixelOffset(R.dimen.rl_adimage_height),
								listener.fragment.focusList.get(i).getImgUrl(), R.drawable.focus_default);
			}
		}

		// Fresh lists each run, so a reload replaces the previous buckets instead of appending to
		// them.
		listener.fragment.uninstalledList = new ArrayList<HomeUniversalRecommends>();// 未安装的推荐应用列表
		listener.fragment.installedList = new ArrayList<HomeUniversalRecommends>();// 已安装的推荐应用列表
		listener.fragment.alternateList = new ArrayList<HomeUniversalRecommends>();
		// Installation is checked first, so an installed app lands in installedList even when it
		// is marked alternate.
		for ( int i = 0 ; i < model.getRecommend().size() ; i++ ) {// 根据已安装-未安装-替代分类
			if (AppUtils.isPackageInstalled(listener.fragment.getActivity(), model.getRecommend().get(i).getPkg())) {
				listener.fragment.installedList.add(model.getRecommend().get(i));
			} else if (model.getRecommend().get(i).isAlternate()) {
				listener.fragment.alternateList.add(model.getRecommend().get(i));
			} else {
				listener.fragment.uninstalledList.add(model.getRecommend().get(i));
			}
		}
		// Example: recommendations A installed, B alternate and C neither give recommendList C, B,
		// A, so apps not yet installed take the first slots.
		listener.fragment.recommendList = new ArrayList<HomeUniversalRecommends>();// 推荐应用列表
		listener.fragment.recommendList.addAll(listener.fragment.uninstalledList);// 先添加未安装的
		listener.fragment.recommendList.addAll(listener.fragment.alternateList); // 再添加替代的
		// 再添加已安装的
		listener.fragment.recommendList.addAll(listener.fragment.installedList);

		// Caps at six push-app slots: 9 items fill 6 slots, while 4 items fill slots 0 to 3 and
		// leave the rest as they were.
		int count = (listener.fragment.recommendList.size() > 6) ? 6 : listener.fragment.recommendList.size();
		for ( int i = 0 ; i < count ; i++ ) {
			// The holder gathers one slot's views from pushAppViewMaps by key, alongside the
			// recommendation they show.
			RecommendViewHolder holder = new RecommendViewHolder();
			holder.recommend = listener.fragment.recommendList.get(i);
			holder.image = (AsyncImageView) listener.fragment.pushAppViewMaps.get(i).get("iv_icon");
			holder.nameText = (TextView) listener.fragment.pushAppViewMaps.get(i).get("tv_name");
			holder.descText = (TextView) listener.fragment.pushAppViewMaps.get(i).get("tv_line");
			holder.countText = (TextView) listener.fragment.pushAppViewMaps.get(i).get("tv_installok");
			holder.layout = (LinearLayout) listener.fragment.pushAppViewMaps.get(i).get("ll_icons");

			holder.image.displayRoundedWithResource(
					listener.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65),
					listener.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65),
					listener.fragment.recommendList.get(i).getIconUrl(), R.drawable.icon_default);
			holder.nameText.setText(listener.fragment.recommendList.get(i).getName());
			// Adds tag icons for the value of getOperType into the slot's icon layout, spaced by
			// dp_6.
			AppUtils.addTagIcons(
					listener.fragment.getActivity(),
					holder.layout,
					listener.fragment.getActivity().getResources()
							.getDimensionPixelOffset(R.dimen.dp_6), holder.recommend.getOperType());
			// The tag must be in place before focus events arrive, because onFocusStateChanged
			// casts it to RecommendViewHolder; each slot gets its own new RecommendClickListener.
			listener.fragment.pushAppLights.get(i).setTag(holder);
			listener.fragment.pushAppLights.get(i).setFocusListener(listener.fragment);
			listener.fragment.pushAppLights.get(i).setOnClickListener(
					new RecommendClickListener(listener.fragment));
		}
	}
}
