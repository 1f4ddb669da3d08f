/*
 * Shows the installed apps that AppSimpleInfoModel reports as local, as a horizontal grid of three
 * rows. initEvents registers a receiver for package added and removed broadcasts and calls
 * loadApps, which sends the package names to the server. AppListLoadListener then fills appList
 * and calls showApps, which sorts and pads the list and hands it to the adapter, or shows the
 * empty layout. tabFocused decides whether the grid can take focus, and the receiver is
 * unregistered in onDestroy.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.setting.adapter.ManagedAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.recyclerview.CustomRecyclerView;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;

import java.util.Collections;
import java.util.List;

/**
 * 应用管理第三页：已安装的非系统应用，点击打开系统卸载界面。安装或卸载广播到来时整表重新加载。
 */
public final class AppListFragment extends BaseFragment {

	public static AppListFragment newInstance() {
		AppListFragment fragment = new AppListFragment();
		// An empty argument bundle is set, so getArguments() returns a Bundle rather than null.
		fragment.setArguments(new Bundle());
		return fragment;
	}

	private AppListPackageReceiver packageReceiver;
	ManagedAppAdapter adapter;
	List<String> packageNames;
	List<AppSimpleInfoModel> appList;

	RelativeLayout emptyLayout;
	RelativeLayout appListLayout;
	CustomRecyclerView recyclerView;
	private MetroView guessButton;

	/**
	 * 卸载标签是否有焦点；没有时列表不接收焦点，免得焦点落到看不见的页上
	 */
	boolean tabFocused = false;

	@Override
	protected void initView(View rootView) {
		recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.myappcustomrecyclerview);
		// The height fits three rows plus a margin: (dp_162 + dp_29) × 3 + dp_50. If those
		// dimensions are 162, 29 and 50 px, that is (162 + 29) × 3 + 50 = 623 px.
		recyclerView.getLayoutParams().height =
				(getResources().getDimensionPixelOffset(R.dimen.dp_162)
					+ getResources().getDimensionPixelOffset(R.dimen.dp_29)) * 3
					+ getResources().getDimensionPixelOffset(R.dimen.dp_50);
		recyclerView.setHasFixedSize(true);
		// Three rows laid out horizontally, so the grid scrolls sideways column by column.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		appListLayout = (RelativeLayout) rootView.findViewById(R.id.rl_myapp_rvaround);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_activity_myapp_noapp);
		guessButton = (MetroView) rootView.findViewById(R.id.tv_activity_myapp_noapp_button);
		// Applies any focus state set before the view existed, because setTabFocused skips the
		// recycler while it is null.
		setTabFocused(tabFocused);
	}

	@Override
	protected void initData() {
		guessButton.setOnClickListener(this);
	}

	@Override
	protected void initEvents() {
		packageReceiver = new AppListPackageReceiver(this);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a "package:" data URI; without this scheme the filter would
		// match none of them.
		packageFilter.addDataScheme("package");
		getActivity().registerReceiver(packageReceiver, packageFilter);
		loadApps();
		disablePageKeys();
	}

	/**
	 * 取本机应用的包名，向服务器要应用信息；没有应用时显示空页面，不发请求
	 */
	final void loadApps() {
		packageNames = AppSimpleInfoModel.getAllLocalAppPackageNames(getActivity());
		// A null or empty name list shows the empty page without sending a request.
		if (packageNames != null && packageNames.size() > 0) {
			IRequest<List<AppSimpleInfoModel>> request = RequestMaker.getInstance()
					.getAppSimpleInfoByPackageNamesRequest(packageNames);
			request.setOnNetworkCompleteListener(new AppListLoadListener(this));
			request.start();
		} else {
			// Clearing appList makes showApps take its empty branch.
			appList = null;
			showApps(this);
		}
	}

	/**
	 * 排序（与卸载页相同的倒序）后交给适配器，焦点回到上次点击的位置
	 */
	static void showApps(AppListFragment fragment) {
		if (fragment.appList != null && fragment.appList.size() > 0) {
			// Sorting with the comparator and then reversing gives the comparator's descending
			// order.
			Collections.sort(fragment.appList, new AppSimpleInfoModel.AppSimpleInfoComparator());
			Collections.reverse(fragment.appList);
			AppUtils.padGridList(fragment.appList);
			// The adapter is created only once; later loads, such as after a package broadcast,
			// update it in place along with the current tab focus.
			if (fragment.adapter == null) {
				fragment.adapter = new ManagedAppAdapter(fragment.getActivity(), fragment.appList, R.layout.item_myapp);
				fragment.recyclerView.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.updateData(fragment.appList, fragment.tabFocused, false,
						fragment.recyclerView, fragment.appListLayout);
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.appListLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the grid's space in the layout while the empty page is shown.
			fragment.appListLayout.setVisibility(View.INVISIBLE);
		}
	}

	public final void setTabFocused(boolean focused) {
		tabFocused = focused;
		if (recyclerView != null) {
			// FOCUS_BLOCK_DESCENDANTS keeps the grid items from taking focus while the tab is
			// unfocused; FOCUS_AFTER_DESCENDANTS lets them take it.
			recyclerView.setDescendantFocusability(focused ? ViewGroup.FOCUS_AFTER_DESCENDANTS
					: ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}
	}

	@Override
	public void onViewClick(View view) {
		// The guess button is the only view given this fragment as its click listener, so a click
		// finishes the activity and opens GuessYouLikeActivity.
		getActivity().finish();
		startActivity(new Intent(getActivity(), GuessYouLikeActivity.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_app_local, container, false);
	}

	@Override
	public void onDestroy() {
		if (packageReceiver != null) {
			getActivity().unregisterReceiver(packageReceiver);
			// Clearing the field means a second onDestroy won't unregister the receiver again.
			packageReceiver = null;
		}
		super.onDestroy();
	}
}
