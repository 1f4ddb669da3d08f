/*
 * Shows the user's recharge history for the date tab that is selected: tab 0 asks for 7 days, tab
 * 1 for 30, and tab 2 sends no day value. Each answered tab's list is cached in recordsMap by tab
 * index, so choosing that tab again refills the adapter without a request; isClearData empties the
 * cache. Loading needs a stored user name and Constants.TV_TOKEN, and without them it quietly does
 * nothing. The host reads and resets isLoaded to know whether a load has started. A negative tab
 * position on key-up hands focus back to the hosting AccountActivity.
 */
package com.telledex.sdk.pay.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.letv.tvos.appstore.base.Alert;
import com.telledex.sdk.base.BaseFragment;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.pay.Constants;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.adapter.DateTabAdapter;
import com.telledex.sdk.pay.adapter.RechargeRecordsAdapter;
import com.telledex.sdk.pay.entity.HttpError;
import com.telledex.sdk.pay.entity.LedianAccount;
import com.telledex.sdk.pay.network.base.Api;
import com.telledex.sdk.pay.network.base.ApiTask;
import com.telledex.sdk.pay.network.config.NetConfig;
import com.telledex.sdk.pay.network.config.p_queryRechargeHistory;
import com.telledex.sdk.pay.ui.activity.AccountActivity;
import com.telledex.sdk.pay.ui.widget.TabSelecteView;
import com.telledex.sdk.pay.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class RechargeRecordFragment extends BaseFragment {

	// view
	private ListView listView;
	private TabSelecteView tabSelecteView;
	private AlertDialog dialog;
	// data
	private int currentItem;
	private String userName;
	private EasySharePreference share;
	/**
	 * Becomes true when a request starts, not when it succeeds; only setIsLoaded sets it back.
	 */
	private boolean isLoaded;
	/**
	 * Maps tab index to the list that tab last received.
	 */
	private HashMap<Integer, ArrayList<LedianAccount>> recordsMap = new HashMap<Integer, ArrayList<LedianAccount>>(4);

	@Override
	public int getContentViewId() {
		return R.layout.fragment_recharge_records;
	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void initViews() {
		listView = (ListView) contentView.findViewById(R.id.list_recharge_records);
		tabSelecteView = (TabSelecteView) contentView.findViewById(R.id.view_top_tab);
		DateTabAdapter adapter = new DateTabAdapter(getActivity(), getResources().getStringArray(R.array.query_records_by_date));
		
		tabSelecteView.setAdapter(adapter, getResources().getDimensionPixelSize(R.dimen.s_205), getResources().getDimensionPixelSize(R.dimen.s_100));
	}

	@Override
	public void initParams() {
		share = EasySharePreference.getInstance(getActivity());
	}

	public void loadData(int dayIndex) {
		userName = share.getString("pay_user_name", "");
		LogCat.e("log", "username:" + userName);
		// Returns before isLoaded is set or the dialog is shown.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(Constants.TV_TOKEN)) {
			return;
		} else {
			isLoaded = true;
			// Query parameters are static fields of p_queryRechargeHistory, overwritten by each
			// call.
			p_queryRechargeHistory.username.setValue(userName);
			p_queryRechargeHistory.tv_token.setValue(Constants.TV_TOKEN);
			String dayString = null;
			// Any index other than 0 or 1, including 2, leaves dayString null.
			switch (dayIndex) {
				case 0:
					dayString = "7";
					break;
				case 1:
					dayString = "30";
					break;
				case 2:
					dayString = null;
					break;
			}
			p_queryRechargeHistory.day.setValue(dayString);
			if (dialog == null) {
				dialog = DialogUtil.showLoading(getActivity());
			} else {
				dialog.show();
			}
			// Passing the index means the reply is cached under the tab that asked, even if
			// another tab is selected before it arrives.
			Api.queryRechargeHistory(getActivity(), new OnResultStatus(dayIndex));
		}
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}
	
	public void setCurrentCheckedItem(int position){
		tabSelecteView.setCurrentItem(position);
	}

	@Override
	public void bindEvent() {
		tabSelecteView.setOnTabSelectListener(new TabSelecteView.OnTabSelectListener() {

			@Override
			public void onTabSelect(boolean isKeyDown, int position) {
				if(position >= 0){
					currentItem = position;
					// A cached tab implies adapter exists, because onSuccess stores the list and
					// calls setData together.
					if (recordsMap.containsKey(position)) {
						ArrayList<LedianAccount> recordList = recordsMap.get(position);
						adapter.setData(recordList);
						adapter.notifyDataSetChanged();
					} else {
						loadData(position);
					}
				}else{
					// A negative position moves focus only on key-up; on key-down nothing happens.
					if(!isKeyDown){
						AccountActivity activity = (AccountActivity) getActivity();
						activity.requestFocusFromChecked();
					}
				}
			}
		});
	}

	public void requestFocusFromCheckedItem(){
		tabSelecteView.requestFocusFromChecked();
	}
	
	/**
	 * Empties the cache so each tab fetches from the server the next time it is selected.
	 */
	public void isClearData(boolean isClear){
		
		if (recordsMap != null) {
			recordsMap.clear();
		}
	}

	private class OnResultStatus implements ApiTask.OnApiResult {

		private final int dayIndex;

		OnResultStatus(int dayIndex) {
			this.dayIndex = dayIndex;
		}

		@Override
		public void onSuccess(NetConfig.NetAction action, Object response) {
			if (isAdded()) {
				dialog.cancel();
				ArrayList<LedianAccount> recordList;
				// A null response caches nothing, so the tab requests again next time.
				if (response != null) {
					// A String reply is treated as no records: a toast and an empty list, which is
					// still cached so the tab does not ask again.
					if (response instanceof String) {
						Alert.get(getActivity()).shortToast(getResources().getString(R.string.payselectfragment_can_not_find_recharge_record));
						recordList = new ArrayList<LedianAccount>();
					} else if (response instanceof ArrayList) {
						recordList = (ArrayList<LedianAccount>) response;
					} else {
						// Any other type is dropped without caching or changing the list.
						return;
					}
					// Stored under the tab index the request was made for.
					recordsMap.put(dayIndex, recordList);
					setData(recordList);
				}
			}
		}

		@Override
		public void onError(NetConfig.NetAction action, HttpError httpError) {
			if (isAdded()) {
				// Nothing is cached on error, so selecting the tab again retries the request.
				dialog.cancel();
			}
		}
	}

	/**
	 * Created by the first setData call; the tab listener also refreshes it for cached tabs.
	 */
	RechargeRecordsAdapter adapter;

	/**
	 * The first call creates the adapter and binds it to the list; later calls swap its data and
	 * notify it.
	 */
	private void setData(ArrayList<LedianAccount> recordList) {
		if (adapter == null) {
			adapter = new RechargeRecordsAdapter(getActivity(), recordList);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(recordList);
			adapter.notifyDataSetChanged();
		}
	}
}
