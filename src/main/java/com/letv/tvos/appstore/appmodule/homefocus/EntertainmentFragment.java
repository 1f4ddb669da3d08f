/*
 * Shows the entertainment tab of the home screen: four title units that open category lists, three
 * focus images and up to six recommended apps. onFirstVisible starts the home request with a
 * HomeDataListener, and reloadData does the same after a failure; the listener posts a
 * LoadHomeDataTask that fills the lists held here and binds the views. initEvents registers two
 * local broadcast receivers that onDestroy unregisters. onResume and onPause register and
 * unregister the same four voice tags that interceptKeyEvent matches. D-pad presses at row edges
 * broadcast skip intents, and focus changes on a recommend tile resize it using the
 * RecommendViewHolder that LoadHomeDataTask stored as its tag.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.HomeFragment;
import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalRecommends;
import com.letv.tvos.appstore.appmodule.category.CategoryActivity;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.callback.DimensionListener;
import com.letv.tvos.appstore.widget.OnFocusStateListener;

import java.util.List;

public final class EntertainmentFragment extends HomeFragment implements View.OnKeyListener, LoginListener, OnFocusStateListener {
	/**
	 * Set by HomeDataListener from the response before the data is bound.
	 */
	long timeStamp;
	/**
	 * Focus items from the last response, filled by LoadHomeDataTask; only positions 0 to 2 get
	 * click listeners.
	 */
	List<HomeUniversalFocus> focusList;
	/**
	 * Recommendations ordered by LoadHomeDataTask as uninstalled, then alternate, then installed;
	 * the first six fill the push-app slots.
	 */
	List<HomeUniversalRecommends> recommendList;
	List<HomeUniversalRecommends> installedList;
	List<HomeUniversalRecommends> uninstalledList;
	List<HomeUniversalRecommends> alternateList;
	int pageIndex;
	Intent intent;
	/**
	 * Kept so onDestroy can unregister it; set to null once that succeeds.
	 */
	private FocusSkipReceiver leftRightReceiver;
	private FocusDownReceiver downReceiver;
	/**
	 * Set in onAttach by casting the hosting activity, so that activity must implement
	 * DimensionListener or the cast throws ClassCastException.
	 */
	DimensionListener host;

	@Override
	protected final void onFirstVisible() {
		// The request and its callbacks need an attached activity, so nothing is fetched if the
		// fragment is already detached.
		if (getActivity() != null) {
			int default_page_number = 1;
			// Requests page 1; reloadData makes the same call with the same arguments.
			IRequest<HomeUniversalModel> request = RequestMaker.getInstance().getVedioAppRequest(default_page_number,3);
			// One listener object serves both as the completion listener and as the one handed to
			// startRequest.
			HomeDataListener listener = new HomeDataListener(this);
			request.setOnNetworkCompleteListener(listener);
			this.startRequest(request, listener);
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.host = (DimensionListener) (activity);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_style1, container, false);
	}

	@Override
	protected final void initEvents() {
		this.titleUnit1Text.setText(getResources().getString(R.string.activity_main_vedio_music));
		this.titleUnit2Text.setText(getResources().getString(R.string.activity_main_vedio_vedio));
		this.titleUnit3Text.setText(getResources().getString(R.string.activity_main_vedio_prettypictures));
		this.titleUnit4Text.setText(getResources().getString(R.string.activity_main_more));
		this.titleUnit1Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_music));
		this.titleUnit2Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_movie));
		this.titleUnit3Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_photo));
		this.titleUnit4Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_classify_hay));
		this.titleUnit1Light.setFocusColor(getResources().getColor(R.color.good_title_unit1));
		this.titleUnit2Light.setFocusColor(getResources().getColor(R.color.good_title_unit1));
		this.titleUnit3Light.setFocusColor(getResources().getColor(R.color.good_title_unit1));
		this.titleUnit4Light.setFocusColor(getResources().getColor(R.color.good_title_unit1));
		// Pressing up from the first title unit or from any of the three ad images moves focus to
		// the rl_main_tab_vedio view.
		this.titleUnit1Light.setNextFocusUpId(R.id.rl_main_tab_vedio);
		this.adImage1Light.setNextFocusUpId(R.id.rl_main_tab_vedio);
		this.adImage2Light.setNextFocusUpId(R.id.rl_main_tab_vedio);
		this.adImage3Light.setNextFocusUpId(R.id.rl_main_tab_vedio);
		// Receives the left and right skip actions through the activity's LocalBroadcastManager,
		// including those this fragment sends from onKey.
		this.leftRightReceiver = new FocusSkipReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.letv.tvos.appstore.skip.right");
		filter.addAction("com.letv.tvos.appstore.skip.left");
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.leftRightReceiver, filter);
		// A separate receiver handles only the down skip action.
		this.downReceiver = new FocusDownReceiver(this);
		IntentFilter down_filter = new IntentFilter();
		down_filter.addAction("com.letv.tvos.appstore.skip.down");
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.downReceiver, down_filter);
	}

	@Override
	protected final void initData() {
		this.titleUnit4Light.setOnClickListener(this);
		// Only the first four views in lightViews get the key listener, even if the list is
		// longer.
		for ( int i = 0 ; i < this.lightViews.size() ; i++ ) {
			if ( i < 4 ) {
				this.lightViews.get(i).setOnKeyListener(this);
			}
		}
		// These two views, besides the first four light views, are where onKey reacts to a right
		// press.
		this.adImage3Light.setOnKeyListener(this);
		this.pushApp6Light.setOnKeyListener(this);
		// Setting titleUnit4Light again below has the same effect as the first call, since a view
		// keeps only one click listener.
		this.titleUnit1Light.setOnClickListener(this);
		this.titleUnit2Light.setOnClickListener(this);
		this.titleUnit3Light.setOnClickListener(this);
		this.titleUnit4Light.setOnClickListener(this);
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			switch (v.getId()) {
				case R.id.rl_title_unit1_light:
				case R.id.rl_title_unit2_light:
				case R.id.rl_title_unit3_light:
				case R.id.rl_title_unit4_light:
					Intent intent = new Intent("com.letv.tvos.appstore.skip.left");
					intent.putExtra("tab_type", 101);
					switch (v.getId()) {
						case R.id.rl_title_unit1_light:
						case R.id.rl_title_unit2_light:
						case R.id.rl_title_unit3_light:
							intent.putExtra("line_type", 300);
							break;
						case R.id.rl_title_unit4_light:
							intent.putExtra("line_type", 301);
							break;
					}
					LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
					break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			switch (v.getId()) {
				case R.id.rl_adimage_image3_light:
				case R.id.rl_pushapp_unit6_light:
					Intent intent = new Intent("com.letv.tvos.appstore.skip.right");
					intent.putExtra("tab_type", 101);
					switch (v.getId()) {
						case R.id.rl_adimage_image3_light:
							intent.putExtra("line_type", 300);
							break;
						case R.id.rl_pushapp_unit6_light:
							intent.putExtra("line_type", 301);
							break;
					}
					LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
					break;
			}
		}
		return false;
	}

	@Override
	public final void onViewClick(View v) {
		Intent intent = new Intent(getActivity(), CategoryActivity.class);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.rl_title_unit1_light:
				bundle.putString("catgName", "娱乐");
				bundle.putString("subCatgName", "音乐");
				break;
			case R.id.rl_title_unit2_light:
				bundle.putString("catgName", "娱乐");
				bundle.putString("subCatgName", "视频");
				break;
			case R.id.rl_title_unit3_light:
				bundle.putString("catgName", "娱乐");
				bundle.putString("subCatgName", "美图");
				break;
			case R.id.rl_title_unit4_light:
				bundle.putString("catgName", "娱乐");
				bundle.putString("subCatgName", "更多");
				break;
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Does nothing while titleUnit1Light is still null.
	 */
	public final void requestFirstFocus() {
		if (this.titleUnit1Light != null) {
			this.titleUnit1Light.requestFocus();
		}
	}

	@Override
	public final boolean interceptKeyEvent(int command, String tag, String result) {
		if (this.getResources().getString(R.string.voice_activity_main_vedio_life).equals(tag)) {
			if (this.titleUnit1Light != null) {
				this.titleUnit1Light.requestFocus();
				this.titleUnit1Light.performClick();
			}
			return true;
		} else if (this.getResources().getString(R.string.voice_activity_main_vedio_child).equals(tag)) {
			if (this.titleUnit2Light != null) {
				this.titleUnit2Light.requestFocus();
				this.titleUnit2Light.performClick();
			}
			return true;
		} else if (this.getResources().getString(R.string.voice_activity_main_vedio_health).equals(tag)) {
			if (this.titleUnit3Light != null) {
				this.titleUnit3Light.requestFocus();
				this.titleUnit3Light.performClick();
			}
			return true;
		} else if (this.getResources().getString(R.string.voice_activity_main_more).equals(tag)) {
			// Casts the host to MainActivity, so this branch needs that activity type.
			int currentPage = ((MainActivity) getActivity()).getCurrentPageIndex();
			if (currentPage != -1) {
				((MainActivity) getActivity()).refreshFragment(currentPage);
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Must name the same four strings that onPause unregisters and interceptKeyEvent compares,
		// so that registration and matching stay in step.
		this.registerEvents(this.getResources().getString(R.string.voice_activity_main_vedio_life),
				this.getResources().getString(R.string.voice_activity_main_vedio_child), this.getResources().getString(R.string.voice_activity_main_vedio_health),
				this.getResources().getString(R.string.voice_activity_main_more));
	}

	@Override
	public final void onPause() {
		super.onPause();
		this.unregisterEvents(this.getResources().getString(R.string.voice_activity_main_vedio_life),
				this.getResources().getString(R.string.voice_activity_main_vedio_child), this.getResources().getString(R.string.voice_activity_main_vedio_health),
				this.getResources().getString(R.string.voice_activity_main_more));
	}

	public final void reloadData() {
		// Same request as onFirstVisible but with no attached-activity check; ErrorDialogListener
		// makes that check before calling it.
		IRequest<HomeUniversalModel> request = RequestMaker.getInstance().getVedioAppRequest(1,3);
		HomeDataListener listener = new HomeDataListener(this);
		request.setOnNetworkCompleteListener(listener);
		this.startRequest(request, listener);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered in its own try block, so a failure on the first still lets
		// the second be unregistered; each field is cleared only on success.
		if (this.leftRightReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.leftRightReceiver);
				this.leftRightReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.downReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.downReceiver);
				this.downReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFocusStateChanged(View v, boolean isFocus) {
		// Expects v to be a push-app light whose parent is a RelativeLayout and whose tag holds
		// the RecommendViewHolder set by LoadHomeDataTask.
		RelativeLayout.LayoutParams view_params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		RecommendViewHolder holder = (RecommendViewHolder) v.getTag();
		// On focus the tile grows to dp_150 and scrolls its name as a marquee, and the description
		// appears. An installed app shows countText and hides the tag icon layout; an uninstalled
		// one shows the reverse.
		if (isFocus) {
			holder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			view_params.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
			v.setLayoutParams(view_params);
			if (AppUtils.isPackageInstalled(getActivity(), holder.recommend.getPkg())) {
				holder.countText.setVisibility(View.VISIBLE);
				holder.layout.setVisibility(View.GONE);
			} else {
				holder.countText.setVisibility(View.GONE);
				holder.layout.setVisibility(View.VISIBLE);
			}
			holder.descText.setVisibility(View.VISIBLE);
		} else {
			// On losing focus the tile returns to rl_unit_height with an end ellipsis and hides
			// all three optional views.
			holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
			view_params.height = getResources().getDimensionPixelSize(R.dimen.rl_unit_height);
			v.setLayoutParams(view_params);
			holder.layout.setVisibility(View.GONE);
			holder.countText.setVisibility(View.GONE);
			holder.descText.setVisibility(View.GONE);
		}
	}
}
