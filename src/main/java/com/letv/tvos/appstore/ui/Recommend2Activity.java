/*
 * Shows either a single recommendation category or a ranking screen with category tabs, both
 * inside a RecommendFragment2 found in the layout. initView reads the FirstRecommendModel passed
 * in the intent and labels the back button with its name. The ranking path runs when the activity
 * was launched from desktop download with no category name, or when the name equals the
 * ranking-list label. That path fetches categories with Api.getRankingList and fills a TabBarView,
 * and choosing a tab passes its view id, which is the category id, to the fragment. Any other case
 * asks the fragment to show the model directly. A failed or non-ranking result hides the content
 * and focuses a retry button that repeats the fetch.
 */
package com.letv.tvos.appstore.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.FirstRecommendModel;
import com.letv.tvos.appstore.model.RankingListModel;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.TabBarView;

import java.util.ArrayList;

public class Recommend2Activity extends BaseActivity implements TabBarView.OnTabChoosedListener {
	private TabBarView tabbar;
	RecommendFragment2 mRecommendFragment;
	FirstRecommendModel mModel;
	private boolean isFromDesktopDownload = false;
	private Button bt_retry_load_date;
	private RelativeLayout rl_retry_load_date_view;
	private LinearLayout rl_view_container;

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_recommend2);
		final View floatView = findViewById(R.id.view_global_float);
		mRecommendFragment = (RecommendFragment2) getSupportFragmentManager()
				.findFragmentById(R.id.frag_recommend);
		mRecommendFragment.setOnLoadDataListsnere(new RecommendFragment2.OnLoadDataListener() {

			@Override
			public void onLoadDataed(int pageSize) {
			}
		});
		// The model may be absent from the intent, in which case the else branch below creates
		// one.
		mModel = (FirstRecommendModel) getIntent().getSerializableExtra("INTENT_KEY_FIRSTRECOMMENDMODEL");

		rl_retry_load_date_view = (RelativeLayout) findViewById(R.id.rl_retry_load_date_view);
		rl_view_container = (LinearLayout) findViewById(R.id.rl_view_container);
		bt_retry_load_date = (Button) findViewById(R.id.bt_retry_load_date);

		bt_retry_load_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getRankingListInfo();

			}
		});

		UIUtils.registerGlobalFloatView(this, bt_retry_load_date, floatView, FeatureSetting.isUseAnimation(this));
		isFromDesktopDownload = getIntent().getBooleanExtra("isFromDesktopDownload", false);
		String catgroyName = null;
		final Button btnBack = (Button) findViewById(R.id.btn_back);
		// A model from the intent names the screen unless the activity came from desktop download;
		// one hard-coded category name is swapped for a string resource before it is shown.
		if (mModel != null && !isFromDesktopDownload) {

			catgroyName = mModel.getName();
			if ("九键专区".equalsIgnoreCase(catgroyName)) {
				catgroyName = getResources().getString(R.string.common_control_zone);
			}
			btnBack.setText(catgroyName);
		} else {
			// With no usable model, it creates one named after the ranking list so that later
			// showData calls never receive null; catgroyName stays null here.
			mModel = new FirstRecommendModel();
			mModel.setName(getResources().getString(R.string.ranking_list));

		}

		// Chooses ranking mode; when the model was missing but the activity did not come from
		// desktop download, catgroyName is null and the flag is false, so the synthesized model
		// goes to showData instead.
		if ((catgroyName == null && isFromDesktopDownload) || getResources().getString(R.string.ranking_list).equals(catgroyName)) {

			tabbar = (TabBarView) findViewById(R.id.view_tabbar);
			tabbar.setOnTabChoosedListener(this);
			tabbar.mFloatView = floatView;
			// tabbar is assigned only in this branch, and getRankingListInfo's success path uses
			// it, so the fetch is only meant to run in ranking mode.
			getRankingListInfo();
		} else {
			mRecommendFragment.showData(mModel);
		}
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Deferred with post so the float view is registered on the back button after the button
		// is attached.
		btnBack.post(new Runnable() {

			@Override
			public void run() {
				UIUtils.registerGlobalFloatView(Recommend2Activity.this, btnBack, floatView, FeatureSetting.isUseAnimation(Recommend2Activity.this));

			}
		});
	}

	/**
	 * 获取排行榜信息
	 */

	private void getRankingListInfo() {
		// Success needs a RankingListModel; null or any other result type is handled in the same
		// way as onError, by showing the retry view.
		Api.getRankingList(this, new ApiTask.OnApiResult() {

			@Override
			public void onSuccess(NetConfig.NetAction action, Object obj) {
				if (obj != null && obj instanceof RankingListModel) {
					RankingListModel rankingListModel = (RankingListModel) obj;
					rl_view_container.setVisibility(View.VISIBLE);
					rl_retry_load_date_view.setVisibility(View.INVISIBLE);
					tabbar.setAdapter(new TabBarAdapter(rankingListModel));
					// Marks the fragment as showing ranking data once the tabs have been built.
					mRecommendFragment.isRank = true;
				} else {
					rl_view_container.setVisibility(View.INVISIBLE);
					rl_retry_load_date_view.setVisibility(View.VISIBLE);
					// Focus is requested in a posted runnable so it lands after the retry view has
					// become visible.
					bt_retry_load_date.post(new Runnable() {
						public void run() {
							bt_retry_load_date.requestFocus();
						};
					});
				}

			}

			@Override
			public void onError(NetConfig.NetAction action, int status) {
				rl_view_container.setVisibility(View.INVISIBLE);
				rl_retry_load_date_view.setVisibility(View.VISIBLE);
				bt_retry_load_date.post(new Runnable() {
					public void run() {
						bt_retry_load_date.requestFocus();
					};
				});

			}
		});
	}

	@Override
	public void onTabChoosed(View tabView, int checkedId) {
		if (tabView != null) {
			int id = tabView.getId();
			// The tab's view id is the category id set in TabBarAdapter.getView, with 0 for the
			// composite list.
			mRecommendFragment.showData(mModel, id);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Builds the tab list: a composite tab with id 0 comes first, then one tab per category,
	 * labelled with its name plus a list suffix and carrying its id. For example, two categories
	 * give three tabs with ids 0, a and b.
	 */
	class TabBarAdapter extends BaseAdapter {

		ArrayList<String> typeList;
		ArrayList<Integer> idList;

		public TabBarAdapter(RankingListModel rankingListModel) {
			typeList = new ArrayList<String>(4);
			idList = new ArrayList<Integer>(4);
			typeList.add(getResources().getString(R.string.composite_list));
			idList.add(0);
			for (int i = 0; i < rankingListModel.getAllCategories().size(); i++) {
				typeList.add(rankingListModel.getAllCategories().get(i).getName() + getResources().getString(R.string.list));
				idList.add(rankingListModel.getAllCategories().get(i).getId());
			}
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RadioButton rb = null;
			if (convertView == null) {
				rb = (RadioButton) getLayoutInflater().inflate(R.layout.item_tabbar, null);
				convertView = rb;
			} else {
				rb = (RadioButton) convertView;
			}

			// The id goes on the view itself, so onTabChoosed can read the category back from the
			// chosen tab.
			rb.setId(idList.get(position));
			// Only position 0 is checked here, so the composite tab starts selected.
			if (position == 0) {
				rb.setChecked(true);
			}
			rb.setText(typeList.get(position));
			return convertView;
		}

	}

}
