/*
 * Shows one page of up to three recommended apps as fixed cards. onCreateView reads the page
 * number from the arguments set by newInstance. initView then builds three cards, storing each
 * card's holder as its tag and the card itself in items, and initEvents starts the network request
 * for that page. GuessYouLikeRequestListener stores the response in model, calls bindItem for each
 * returned app and hides unused cards. items and model are package-visible so that listener can
 * reach them, and focusFirstItem and focusLastItem request focus on the first or last card.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R.dimen;
import com.letv.tvos.appstore.R.drawable;
import com.letv.tvos.appstore.R.id;
import com.letv.tvos.appstore.R.layout;
import com.letv.tvos.appstore.R.string;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.model.GuessYouLikeAppsModel;
import com.letv.tvos.appstore.appmodule.setting.model.GuessYouLikeModel;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint(value={"ValidFragment"}) public final class GuessYouLikeFragment extends BaseFragment {
	private RelativeLayout container;
	// Installed package names, collected again on each load and passed to the guess request.
	private List<String> localPackageNames;
	// Response of the latest load. GuessYouLikeRequestListener sets it before bindItem reads its
	// app list by position.
	GuessYouLikeModel model;
	// Page number read from the "page" argument in onCreateView. GuessYouLikePagerAdapter creates
	// pages as position + 1, so the first page is 1.
	private int page;
	// Holder of the card most recently built in initView. Each card keeps its own holder as its
	// view tag, which is what bindItem reads.
	private GuessYouLikeItemHolder holder;
	// The three cards in left-to-right order. The index equals the app position in the response,
	// and both bindItem and the request listener rely on this when binding or hiding cards.
	List<View> items;
	private LayoutParams starLayoutParams;

	public GuessYouLikeFragment() {
		super();
		this.items = new ArrayList<View>();
	}

	// Obtains the loading dialog, which the request listener dismisses later, and gathers
	// installed package names. It then starts a guess request whose listener remembers the page so
	// a retry can ask for the same page.
	private void loadRecommendations(int page, int count) {
		this.getLoadingDialog();
		this.localPackageNames = AppSimpleInfoModel.getAllLocalAppPackageNames(this.getActivity());
		IRequest<GuessYouLikeModel> request = RequestMaker.getInstance().getGuessRequest(page, count, this.localPackageNames);
		request.setOnNetworkCompleteListener(new GuessYouLikeRequestListener(this, page));
		request.start();
	}

	// The count argument is ignored; a page always requests three apps.
	static void reload(GuessYouLikeFragment fragment, int page, int count) {
		fragment.loadRecommendations(page, 3);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void initView(View view) {
		// Builds exactly three cards inside the container; the loop leaves through return once
		// index reaches 3.
		this.container = (RelativeLayout)view.findViewById(id.rl_guessyoulike_fragment);
		int index;
		for(index = 0; true; ++index) {
			if(index >= 3) {
				return;
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((this.getResources().getDimensionPixelSize(dimen.dp_310)), (this.getResources()
					.getDimensionPixelSize(dimen.dp_439)));
			// Card i starts at i times (card width + gap). For example, if dp_310 resolves to 310
			// px and dp_7 to 7 px, the cards start at 0, 317 and 634.
			params.leftMargin = (this.getResources().getDimensionPixelSize(dimen.dp_310) + this.getResources().getDimensionPixelSize(dimen.dp_7)) * index;
			// Inflated without a parent, so the RelativeLayout params set below decide the card's
			// size and placement.
			MetroView itemView = (MetroView)LayoutInflater.from(this.getActivity()).inflate(layout.guessyoulike_item, (ViewGroup)null);
			this.holder = new GuessYouLikeItemHolder();
			this.holder.titleImage = (ImageView)(itemView.findViewById(id.iv_guessyoulike_item_titleimg));
			this.holder.appIcon = (AsyncImageView)(itemView.findViewById(id.iv_guessyoulike_item_appicon));
			this.holder.appName = (TextView)(itemView.findViewById(id.tv_guessyoulike_item_apptext));
			this.holder.iconsContainer = (LinearLayout)(itemView.findViewById(id.ll_guessyoulike_item_icons));
			this.holder.bottomLayout = (RelativeLayout)(itemView.findViewById(id.rl_guessyoulike_item_bottom));
			this.holder.starsContainer = (LinearLayout)itemView.findViewById(id.ll_guessyoulike_item_stars);
			this.holder.downloadCountText = (TextView)itemView.findViewById(id.tv_guessyoulike_item_downloadcount);
			this.holder.categoriesText = (TextView)itemView.findViewById(id.tv_guessyoulike_item_categories);
			this.holder.subCategoriesText = (TextView)itemView.findViewById(id.tv_guessyoulike_item_subcategories);
			this.holder.star1 = (ImageView)itemView.findViewById(id.iv_guess_star1);
			this.holder.star2 = (ImageView)itemView.findViewById(id.iv_guess_star2);
			this.holder.star3 = (ImageView)itemView.findViewById(id.iv_guess_star3);
			this.holder.star4 = (ImageView)itemView.findViewById(id.iv_guess_star4);
			this.holder.star5 = (ImageView)itemView.findViewById(id.iv_guess_star5);
			this.starLayoutParams = new LayoutParams(this.getResources().getDimensionPixelSize(dimen.dp_24), this.getResources().getDimensionPixelSize(dimen.dp_24));
			// Bottom strip colour by position is blue, yellow, orange; bindItem uses the same
			// colour order for the top image and stars.
			switch(index) {
				case 0: {
					this.holder.bottomLayout.setBackgroundResource(drawable.guessyoulike_bottom_blue);
					break;
				}
				case 1: {
					this.holder.bottomLayout.setBackgroundResource(drawable.guessyoulike_bottom_yellow);
					break;
				}
				case 2: {
					this.holder.bottomLayout.setBackgroundResource(drawable.guessyoulike_bottom_orange);
					break;
				}
			}

			// The holder is stored as the tag so bindItem can recover any card's views from items
			// alone.
			itemView.setTag(this.holder);
			itemView.setLayoutParams(params);
			this.container.addView(itemView);
			this.items.add(itemView);
		}
	}

	@Override
	protected final void initEvents() {
		// The response handler binds into items, so this relies on initView having filled the
		// three cards first.
		this.loadRecommendations(this.page, 3);
	}

	@Override
	public final void onViewClick(View view) {
	}

	public final void focusLastItem() {
		if(this.items != null && this.items.size() > 0) {
			this.items.get(this.items.size() - 1).requestFocus();
		}
	}

	public final void focusFirstItem() {
		if(this.items != null && this.items.size() > 0) {
			this.items.get(0).requestFocus();
		}
	}

	// The page travels in the arguments Bundle so it is kept with the fragment; onCreateView reads
	// it back.
	public static GuessYouLikeFragment newInstance(int page) {
		GuessYouLikeFragment guessYouLikeFragment = new GuessYouLikeFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("page", page);
		guessYouLikeFragment.setArguments(arguments);
		return guessYouLikeFragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		// getArguments must be non-null here, so the fragment has to be created through
		// newInstance.
		this.page = this.getArguments().getInt("page");
		return inflater.inflate(layout.fragment_guessyoulike, null);
	}


	// Fills card position from model.getApps().get(position), and does nothing while the fragment
	// is not added, since getResources and getActivity need an attached fragment. The caller must
	// keep position below both the card count and the app count.
	void bindItem(int position) {
		if(this.isAdded()) {
			GuessYouLikeItemHolder itemHolder = (GuessYouLikeItemHolder)this.items.get(position).getTag();
			GuessYouLikeAppsModel app = this.model.getApps().get(position);
			if(app != null) {
				// The app's package name is kept as the name view's tag.
				itemHolder.appName.setTag(app.getPkg());
				itemHolder.appName.setText(app.getName());
				// ranklist_downloadcount is used as a format string taking the download count text
				// as its one argument.
				itemHolder.downloadCountText.setText(String.format(this.getResources().getString(string.ranklist_downloadcount), new Object[]{app.getDownloadCountString()}));
				itemHolder.categoriesText.setText(app.getCategories());
				itemHolder.subCategoriesText.setText(app.getSubCategories());
				// The icon is loaded from the app's URL at a dp_100 square size, with icon_default
				// passed as the resource argument.
				itemHolder.appIcon.displayRoundedWithResource(this.getResources().getDimensionPixelOffset(dimen.dp_100), this.getResources().getDimensionPixelOffset(dimen.dp_100), app.getIconUrl(), drawable.icon_default);
				AppUtils.addTagIcons(this.getActivity(), itemHolder.iconsContainer, this.getResources().getDimensionPixelOffset(dimen.dp_6), app.getOperType());
				// The top image and the full and half star colours follow the card position,
				// matching the bottom colours from initView. Empty stars are white on all three
				// cards.
				switch(position) {
					case 0: {
						itemHolder.titleImage.setImageResource(drawable.guessyoulike_top_blue);
						AppUtils.setRatingImages(app.getScore(), drawable.guessyoulike_star_blue, drawable.star_half_blue, drawable.guessyoulike_star_white, itemHolder.star1, itemHolder.star2, itemHolder.star3, itemHolder.star4, itemHolder.star5);
						break;
					}
					case 1: {
						itemHolder.titleImage.setImageResource(drawable.guessyoulike_top_yellow);
						AppUtils.setRatingImages(app.getScore(), drawable.guessyoulike_star_yellow, drawable.star_half_yellow, drawable.guessyoulike_star_white, itemHolder.star1, itemHolder.star2, itemHolder.star3, itemHolder.star4, itemHolder.star5);
						break;
					}
					case 2: {
						itemHolder.titleImage.setImageResource(drawable.guessyoulike_top_orange);
						AppUtils.setRatingImages(app.getScore(), drawable.guessyoulike_star_orange, drawable.star_half_orange, drawable.guessyoulike_star_white, itemHolder.star1, itemHolder.star2, itemHolder.star3, itemHolder.star4, itemHolder.star5);
					}
				}
			}

			// The click and focus listeners are attached even when app is null. The click listener
			// captures app and position for the detail screen and event tracking.
			this.items.get(position).setOnClickListener(new GuessYouLikeItemClickListener(this, app, position));

			this.items.get(position).setOnFocusChangeListener(new GuessYouLikeFocusListener(this, itemHolder));
		}
	}
}
