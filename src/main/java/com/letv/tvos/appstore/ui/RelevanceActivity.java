/*
 * Shows a paged grid of apps related to the app whose id arrives in the "appId" intent extra, four
 * apps per page. loadData fills the static P_GETRELATIVEAPPS request fields and calls
 * Api.getRelativeApps with the activity as callback. onSuccess either shows the no-relevance
 * message or gives the grid a new SearchAdapter, and onError swaps the grid for an error message.
 * The grid's page-change listener moves mPageIndex and mIsNextPage and then reloads. Clicking an
 * item fetches its detail in a second request, opens DetailActivity and closes this screen; the
 * dialog field holds whichever loading dialog was shown last, and each callback dismisses it.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.adapter.SearchAdapter;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_GETRELATIVEAPPS;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.GridPagerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class RelevanceActivity extends BaseActivity implements ApiTask.OnApiResult,
		View.OnClickListener {// 相关推荐

	View floatView;
	private Button buttonClose;
	private GridPagerView gridPagerView;
	private List<AppInfoModel> apps;
	private SearchAdapter searchAdapter;
	private Dialog dialog;
	private TextView tv_noRelevance;
	/**
	 * Page number sent with each request, starting at 1 and moved by one on every page change;
	 * nothing shown keeps it from going below 1.
	 */
	int mPageIndex = 1;
	/**
	 * Direction of the last page change, passed to the grid when the adapter for a later page is
	 * set.
	 */
	boolean mIsNextPage;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_relevance);
		floatView = findViewById(R.id.view_global_float);
		gridPagerView = (GridPagerView) findViewById(R.id.view_pagerview);
		gridPagerView.floatView = floatView;

		tv_noRelevance = (TextView) findViewById(R.id.textview_norelevance);

		gridPagerView
				.setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {
					@Override
					public boolean onPageChangePre(boolean nextOrPre) {
						// For example, on page 2 a forward change (true) requests page 3 and a
						// backward change requests page 1.
						mPageIndex = nextOrPre ? mPageIndex+1:mPageIndex-1;
						mIsNextPage = nextOrPre;
						loadData();
						return false;
					}
				});

		final int grayColor = getResources().getColor(R.color.gray);
		final int whiteColor = getResources().getColor(R.color.white);

		gridPagerView.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {

			@Override
			public void onChangedPre(View itemView, int position) {
				// Items carry a SearchAdapter.ViewHolder as their tag; this handler sets grey text
				// with an end ellipsis, the reverse of onChanged below, which sets white text
				// scrolling as a marquee.
				SearchAdapter.ViewHolder vh = (SearchAdapter.ViewHolder) itemView.getTag();
				TextView tvText = vh.textview;
				if (tvText != null) {
					tvText.setTextColor(grayColor);
					tvText.setEllipsize(TextUtils.TruncateAt.END);
				}
			}

			@Override
			public void onChanged(View itemView, int position) {
				SearchAdapter.ViewHolder vh = (SearchAdapter.ViewHolder) itemView.getTag();
				TextView tvText = vh.textview;
				if (tvText != null) {
					tvText.setTextColor(whiteColor);
					tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				}
			}
		});

		gridPagerView.setOnItemClickListener(new GridPagerView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				// position indexes apps, the list from the most recent response, so it must belong
				// to the page the grid is showing.
				doDetail(apps.get(position));
			}
		});

		buttonClose = (Button) findViewById(R.id.button_close);
		buttonClose.setOnClickListener(this);
		loadData();
		// Posted so the float registration runs on a later pass of the UI message queue, after
		// initView has returned.
		buttonClose.post(new Runnable() {
			public void run() {
				UIUtils.registerGlobalFloatViewWithShadow(RelevanceActivity.this,
						buttonClose, floatView,
						FeatureSetting.isUseAnimation(RelevanceActivity.this),
						R.dimen.s_10);
			}
		});
	}

	private void doDetail(AppInfoModel appinfo) {
		// Request parameters are static fields set before the call; the name is URL-encoded as
		// UTF-8, and if encoding fails the earlier AppName value is sent.
		P_GETAPPDETAIL.AppId.setValue(appinfo.getAppId() + "");
		try {
			P_GETAPPDETAIL.AppName.setValue(URLEncoder.encode(
					appinfo.getName(), "utf8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		dialog = UIUtils.showLoadingDialog(this);
		Api.getAppDetail(this, new ApiTask.OnApiResult() {
			@Override
			public void onSuccess(NetConfig.NetAction action, Object result) {
				// The dialog is dismissed first; only an AppInfoModel result opens the detail
				// screen and finishes this one, so any other result leaves the screen open.
				dialog.dismiss();
				if (result instanceof AppInfoModel) {
					DetailActivity.intentDetail(RelevanceActivity.this,
							(AppInfoModel) result);
					finish();
				}
			}

			@Override
			public void onError(NetConfig.NetAction action, int status) {
				dialog.dismiss();
				// Only status -1 shows a toast; other errors just close the dialog.
				if (status == -1) {
					Alert.get(RelevanceActivity.this).shortToast(
							getString(R.string.error_404));
				}
			}
		});
	}

	private void loadData() {
		dialog = UIUtils.showLoadingDialog(this);
		// A missing extra sends app id 0; the page size is fixed at 4.
		P_GETRELATIVEAPPS.AppId
				.setValue("" + getIntent().getLongExtra("appId", 0));
		P_GETRELATIVEAPPS.Page.setValue(mPageIndex + "");
		P_GETRELATIVEAPPS.PageSize.setValue("" + 4);
		Api.getRelativeApps(RelevanceActivity.this, RelevanceActivity.this);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object result) {
		dialog.dismiss();
		if (result instanceof Response) {
			Response response = (Response) result;
			// With no related apps the grid is hidden and focus and the float move to the close
			// button, so the remote still has a focus target.
			if (response.getTotal() == 0) {
				tv_noRelevance.setVisibility(View.VISIBLE);
				gridPagerView.setVisibility(View.GONE);
				buttonClose.post(new Runnable() {
					@Override
					public void run() {
						buttonClose.requestFocus();
						buttonClose.requestFocusFromTouch();
						UIUtils.move2View(RelevanceActivity.this, floatView,
								buttonClose);
					}
				});
			} else {
				// The first load passes the total count to the grid, while later loads pass only
				// the page direction.
				this.apps = (List<AppInfoModel>) response.getObject();
				if (searchAdapter == null) {
					searchAdapter = new SearchAdapter(this, apps);
					gridPagerView.setAdapter(searchAdapter,
							response.getTotal(), true);
				} else {
					searchAdapter = new SearchAdapter(this, apps);
					gridPagerView.setAdapter(searchAdapter,
							mIsNextPage);
				}
			}

		}
	}

	@Override
	public void onError(NetConfig.NetAction action, int status) {
		dialog.dismiss();
		if (status == -1) {
			Alert.get(this).shortToast(getString(R.string.error_404));
		}

		// Unlike the toast, this runs for every error status, replacing the grid with the error
		// text and moving focus to the close button.
		tv_noRelevance.setVisibility(View.VISIBLE);
		tv_noRelevance.setText(getString(R.string.error_404));
		gridPagerView.setVisibility(View.GONE);
		buttonClose.post(new Runnable() {
			@Override
			public void run() {
				buttonClose.requestFocus();
				buttonClose.requestFocusFromTouch();
				UIUtils.move2View(RelevanceActivity.this, floatView, buttonClose);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_close:
			finish();
			break;
		}
	}

}
