/*
 * Shows consumption records under three date tabs and caches each tab's list by tab index.
 * Selecting a tab shows its cached list, or queries the server with a day value of "7", "30" or
 * "0" for tabs 0, 1 and 2. Each response is cached under the tab it was requested for and shown
 * only if that tab is still selected. When the records adapter reports a deleted entry, the caches
 * are trimmed and the current tab is queried again. The hosting activity must be an
 * AccountActivity, because focus hand-off and the pay action cast to it.
 */
package com.telledex.sdk.pay.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.tvos.appstore.base.Alert;
import com.telledex.sdk.base.BaseFragment;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.pay.Constants;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.adapter.ConsumeRecordsAdapter;
import com.telledex.sdk.pay.adapter.DateTabAdapter;
import com.telledex.sdk.pay.entity.Consumption;
import com.telledex.sdk.pay.entity.HttpError;
import com.telledex.sdk.pay.network.base.Api;
import com.telledex.sdk.pay.network.base.ApiTask;
import com.telledex.sdk.pay.network.config.NetConfig;
import com.telledex.sdk.pay.network.config.p_queryConsumption;
import com.telledex.sdk.pay.ui.activity.AccountActivity;
import com.telledex.sdk.pay.ui.widget.CustomListView;
import com.telledex.sdk.pay.ui.widget.TabSelecteView;
import com.telledex.sdk.pay.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/** 充值消费记录 */
@SuppressLint("UseSparseArrays")
public class ConsumeRecordFragment extends BaseFragment {
	private CustomListView customListView;
	private AlertDialog dialog;
	private ConsumeRecordsAdapter adapter;
	/**
	 * An empty cached list means the tab was queried and had no records, so selecting it again
	 * does not query.
	 */
	private HashMap<Integer, ArrayList<Consumption>> recordsMap = new HashMap<Integer, ArrayList<Consumption>>(4);
	private EasySharePreference share;
	private String userName;
	private TabSelecteView tabSelecteView;
	/**
	 * Index of the selected tab. It decides whether a response is displayed and which tab
	 * loadData() and the refresh use.
	 */
	private int currentItem;
	/**
	 * Set when a request is sent, not when it succeeds.
	 */
	private boolean isLoaded;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_consume_records;
	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void initViews() {
		customListView = (CustomListView) contentView.findViewById(R.id.view_customlist);
		tabSelecteView = (TabSelecteView) contentView.findViewById(R.id.view_top_tab);
		DateTabAdapter adapter = new DateTabAdapter(getActivity(), getResources().getStringArray(R.array.query_records_by_date));
		tabSelecteView.setAdapter(adapter, getResources().getDimensionPixelSize(R.dimen.s_205),getResources().getDimensionPixelSize(R.dimen.s_100));

	}

	@Override
	public void initParams() {

	}

	@Override
	public void bindEvent() {
		tabSelecteView.setOnTabSelectListener(new TabSelecteView.OnTabSelectListener() {

			@Override
			public void onTabSelect(boolean isKeyDown, int position) {
				// A negative position means focus left the tabs. Focus is handed back to the
				// activity only on key-up.
				if (position >= 0) {// 项目选中
					currentItem = position;
					if (recordsMap.containsKey(position)) {
						LogCat.e("fq_log", "size -> " + recordsMap.get(position).size());
						ArrayList<Consumption> recordsList = recordsMap.get(position);
						setData(recordsList);
					} else {
						loadData(position);
					}
				} else if (!isKeyDown) {// 焦点移动选中了空白区域
					AccountActivity activity = (AccountActivity) getActivity();
					activity.requestFocusFromChecked();
				}
			}
		});
	}

	/**
	 * Nothing happens, not even the loading dialog, unless a user name is stored and the token is
	 * non-empty. Tab 0 sends "7", tab 1 "30" and tab 2 "0"; any other index leaves the day value
	 * null.
	 */
	public void loadData(int temp) {
		share = EasySharePreference.getInstance(getActivity());
		userName = share.getString("pay_user_name", "");
		LogCat.e("log", "username:" + userName);
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(Constants.TV_TOKEN)) {
			isLoaded = true;
			p_queryConsumption.username.setValue(userName);
			p_queryConsumption.tv_token.setValue(Constants.TV_TOKEN);
			String data = null;
			switch (temp) {
			case 0:
				data = "7";
				break;
			case 1:
				data = "30";
				break;
			case 2:
				data = "0";
				break;
			default:
				break;
			}
			p_queryConsumption.day.setValue(data);
			// One loading dialog is created and reshown on later requests. The result callback
			// cancels it.
			if (dialog == null) {
				dialog = DialogUtil.showLoading(getActivity());
			} else {
				dialog.show();
			}
			Api.queryConsumption(getActivity(), new OnResultStatus(temp));
		}
	}
	
	/**
	 * Same request as loadData(int), for the currently selected tab.
	 */
	public void loadData() {
		share = EasySharePreference.getInstance(getActivity());
		userName = share.getString("pay_user_name", "");
		LogCat.e("log", "username:" + userName);
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(Constants.TV_TOKEN)) {
			isLoaded = true;
			p_queryConsumption.username.setValue(userName);
			p_queryConsumption.tv_token.setValue(Constants.TV_TOKEN);
			String data = null;
			switch (currentItem) {
			case 0:
				data = "7";
				break;
			case 1:
				data = "30";
				break;
			case 2:
				data = "0";
				break;
			default:
				break;
			}
			p_queryConsumption.day.setValue(data);
			if (dialog == null) {
				dialog = DialogUtil.showLoading(getActivity());
			} else {
				dialog.show();
			}
			Api.queryConsumption(getActivity(), new OnResultStatus(currentItem));
		}
	}
	
	public boolean isLoaded(){
		return isLoaded;
	}

	public void requestFocusFromCheckedItem() {
		tabSelecteView.requestFocusFromChecked();
	}

	private class OnResultStatus implements ApiTask.OnApiResult {
		/**
		 * Tab index captured when the request is made, so a late reply fills that tab's cache even
		 * if the user has moved on.
		 */
		private final int tab;

		OnResultStatus(int tab) {
			this.tab = tab;
		}

		@Override
		public void onSuccess(NetConfig.NetAction netAction, Object obj) {
			if (isAdded()) {
				dialog.cancel();
				// A null result is not cached, so selecting the tab again sends a new query.
				if (obj == null) {
					Alert.get(getActivity()).shortToast(getResources().getString(R.string.consumerecordfragment_can_not_find_record));// 暂无记录
				} else if (obj instanceof ArrayList) {
					// The result is stored under the tab the request was sent for, and shown
					// only if that tab is still selected.
					ArrayList<Consumption> recordsList = (ArrayList<Consumption>) obj;
					if (recordsList == null || recordsList.size() == 0) {
						Alert.get(getActivity()).shortToast(getResources().getString(R.string.consumerecordfragment_can_not_find_record));// 暂无记录
						// An empty reply is cached as an empty list, marking the tab as queried.
						recordsList = new ArrayList<Consumption>();
						recordsMap.put(tab, recordsList);
						if (tab == currentItem) {
							setData(recordsList);
						}
					} else {
						recordsMap.put(tab, recordsList);
						LogCat.e("log", "recordsList:" + recordsList.size());
						if (tab == currentItem) {
							setData(recordsList);
						}
					}
				} else {
					Alert.get(getActivity()).shortToast(getResources().getString(R.string.consumerecordfragment_can_not_find_record));// 暂无记录
				}
			}
		}

		@Override
		public void onError(NetConfig.NetAction netAction, HttpError error) {
			if (isAdded()) {
				dialog.cancel();
				Alert.get(getActivity()).shortToast(getResources().getString(R.string.consumerecordfragment_seach_error));// 查询出错
			}
			// Logged even when the fragment is no longer added.
			LogCat.e("log", "========");
		}
	}

	private void setData(ArrayList<Consumption> recordsList) {
		// A new adapter is built on every call. Its pay action switches AccountActivity to
		// fragment index 4 with the chosen record.
		adapter = new ConsumeRecordsAdapter(getActivity(), recordsList);
		adapter.setOnToPayListener(new ConsumeRecordsAdapter.OnToPayListener() {

			@Override
			public void onToPay(Consumption consumption) {
				LogCat.e("log", "onToPay");
				((AccountActivity) getActivity()).switchFragment(4, consumption);
			}
		});
		adapter.setOnRefrushDataListener(new OnRefrushListViewListener());
		customListView.setAdapter(adapter);
		
		// With no rows the tab's next-focus target is reset; otherwise it points at the id of the
		// list's first child view.
		if (recordsList.size() == 0) {
			tabSelecteView.setNextFocus();
		}else {
			tabSelecteView.setNextFocus(customListView.getChildAt(0).getId());
		}
		
	}

	/**
	 * Removes the entry at position from the current tab's cached list and drops the other tabs'
	 * caches so they are queried again. It then reloads the current tab, whose cache is replaced on success.
	 */
	private class OnRefrushListViewListener implements ConsumeRecordsAdapter.OnRefrushDataListener {

		@Override
		public void onRefrushData(int position) {
			// Covers tab indexes 0 to 2. For example, with tab 1 current and a five-entry list,
			// position 2 leaves four entries in tab 1, and tabs 0 and 2 lose their caches.
			for (int i = 0; i < 3; i++) {

				ArrayList<Consumption> recordsList = recordsMap.get(i);
				if (i != currentItem) {
					recordsMap.remove(i);
				} else if (recordsList != null && recordsList.size() != 0) {
					LogCat.e("fq_log", "size before:" + recordsMap.get(i).size());
					// Removes by index in the cached list, which is the same list object the
					// adapter was built with.
					recordsList.remove(position);
					LogCat.e("fq_log", "size after:" + recordsMap.get(i).size());
				}
			}

			loadData(currentItem);
			// Focus goes back to the selected tab, since the reload replaces the list's adapter.
			tabSelecteView.requestFocusFromChecked();
		}
	}
}
