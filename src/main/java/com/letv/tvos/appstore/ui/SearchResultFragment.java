/*
 * Shows app search results one page at a time, six apps per page, for either a typed query or a
 * hot-tag id. ShowResult or showHotResult resets state, writes request parameters into the static
 * P_SEARCH or P_APPSEARCHBYHOTTAG holders, calls Api and opens a loading dialog. The response
 * arrives in onSuccess or onError, and both dismiss that dialog. Turning a page in the grid
 * re-sends the same kind of request with the next or previous page number; whether id is zero
 * decides which kind. Clicking an item requests its details through the same callbacks and opens
 * DetailActivity when they arrive.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.adapter.SearchAdapter;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_APPSEARCHBYHOTTAG;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_SEARCH;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;
import com.letv.tvos.appstore.widget.GridPagerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements ApiTask.OnApiResult {

	private LinearLayout ll_result;
	private LinearLayout ll_noResult;
	private SearchAdapter adapter;
	private GridPagerView gridPagerView;
	/**
	 * Holds only the apps of the most recently received page, because each response replaces the
	 * list.
	 */
	private List<AppInfoModel> apps;
	private TextView tv_result;
	private TextView tv_noresult;
	/**
	 * Zero means a plain query search; any other value is the hot-tag id, and paging uses it to
	 * pick initHotData over initData.
	 */
	long id;
	private String query;
	private Dialog dialog;
	/**
	 * One-based page number sent with each request; it changes before the next page is fetched, so
	 * it already names the requested page when the response arrives.
	 */
	int mPageIndex = 1;
	private int total;
	/**
	 * Direction of the last page turn, passed to the grid when the adapter for a later page is
	 * installed.
	 */
	boolean mIsNextPage;
	boolean isSetDefaultFocus;

	/**
	 * 必须初始化的方法
	 */
	@Override
	protected void initView() {
		gridPagerView = (GridPagerView) contentView.findViewById(R.id.view_pagerview);
		ll_result = (LinearLayout) contentView.findViewById(R.id.ll_result);
		ll_noResult = (LinearLayout) contentView.findViewById(R.id.ll_noresult);
		tv_noresult = (TextView) contentView.findViewById(R.id.textview_noresult);
		tv_result = (TextView) contentView.findViewById(R.id.textview_titleresult);
		gridPagerView.setOnItemClickListener(new GridPagerView.OnItemClickListener() {

			@Override
			public void onItemClick(View itemView, int position, Object item) {
				// 跳转到app详情页面
				AppInfoModel model = (AppInfoModel) item;
				// Detail parameters live in static holders, so they must be set before
				// Api.getAppDetail reads them.
				P_GETAPPDETAIL.AppId.setValue(model.getAppId() + "");
				try {
					// The app name is URL-encoded as UTF-8; if encoding throws, the name parameter
					// keeps whatever value it held before.
					P_GETAPPDETAIL.AppName.setValue(URLEncoder.encode(model.getName(), "utf8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Api.getAppDetail(activity, SearchResultFragment.this);
			}
		});

		final int grayColor = this.getResources().getColor(R.color.gray);
		final int whiteColor = this.getResources().getColor(R.color.white);
		gridPagerView.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {

			@Override
			public void onChangedPre(View itemView, int position) {
				// Each grid item view must carry a SearchAdapter.ViewHolder as its tag; the item
				// passed here gets gray text that is cut off at the end.
				SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) itemView.getTag();
				TextView tvText = holder.textview;
				if (tvText != null) {
					tvText.setTextColor(grayColor);
					tvText.setEllipsize(TextUtils.TruncateAt.END);
				}
			}

			@Override
			public void onChanged(View itemView, int position) {
				// The item passed here gets white text that scrolls as a marquee instead of being
				// cut off.
				SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) itemView.getTag();
				TextView tvText = holder.textview;
				if (tvText != null) {
					tvText.setTextColor(whiteColor);
					tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				}
			}
		});
		gridPagerView.setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {

			@Override
			public boolean onPageChangePre(boolean isNextPage) {
				mIsNextPage=isNextPage;
				// For example, turning forward from page 2 makes mPageIndex 3 before the request
				// for page 3 is sent.
				mPageIndex = isNextPage ? mPageIndex + 1 : mPageIndex - 1;
				if (id == 0) {
					initData();
				}else {
					initHotData();
				}
				return false;
			}
		});

		gridPagerView.floatView=getActivity().findViewById(R.id.view_global_float);
	}

	/**
	 * 布局资源
	 */
	@Override
	protected int getContentViewId() {
		return R.layout.frag_search_result;
	}

	/**
	 * 接口调用成功
	 */
	@Override
	public void onSuccess(NetConfig.NetAction action, Object result) {
		// Both detail and search responses dismiss it, since every request path shows a loading
		// dialog.
		dialog.dismiss();
		if (action == NetConfig.NetAction.GETAPPDETAIL) {
			if (result instanceof AppInfoModel) {
				DetailActivity.intentDetail(activity, (AppInfoModel) result);
			}
		} else {
			// isAdded guards the getResources and view calls below once the fragment has been
			// detached.
			if (result instanceof Response && isAdded()) {
				Response response = (Response) result;
				total = response.getTotal();
				apps = (List<AppInfoModel>) response.getObject();
				// A null adapter marks the first response after reset; if the total is also zero,
				// the no-result panel is shown and the grid is left untouched.
				if (adapter == null && total == 0) {
					this.adapter = null;
					ll_result.setVisibility(View.GONE);
					ll_noResult.setVisibility(View.VISIBLE);
					// When Utils.isChar(query) is false the hot-keyword wording is used, otherwise
					// the ordinary no-result wording; both insert the query.
					if (!Utils.isChar(query)) {
						// 显示热点关键字 不匹配关键字 hot_search
						tv_noresult.setText(String.format(this.getResources().getString(R.string.nohotresult), query));
					}else {
						tv_noresult.setText(String.format(this.getResources().getString(R.string.noresult), query));
					}
				} else if (adapter == null) {
					ll_result.setVisibility(View.VISIBLE);
					ll_noResult.setVisibility(View.GONE);
					if (!Utils.isChar(query)) {
						// 显示热点关键字 不匹配关键字 hot_search
						tv_result.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.html_tv_result_query), total)));
					}else {
						tv_result.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.html_tv_result), total, query)));
					}

					adapter = new SearchAdapter(activity, apps);

					// The page count rounds up: a total of 13 gives 13 / 6f ≈ 2.17, so 3 pages.
					gridPagerView.setAdapter(adapter, (int) Math.ceil(total / 6f), isSetDefaultFocus);
				} else {
					// Later pages keep the grid's page count and only swap in a new adapter for
					// the fetched page.
					adapter = new SearchAdapter(activity, apps);
					gridPagerView.setAdapter(adapter, mIsNextPage);
				}
			}
		}

	}

	/**
	 * 网络错误
	 */
	@Override
	public void onError(NetConfig.NetAction action, int status) {
		dialog.dismiss();
		if (action == NetConfig.NetAction.GETAPPDETAIL) {
			if (isAdded()) {
				UIUtils.showToast(activity, getResources().getString(R.string.error_404));
			}
		} else {
			// A failed search shows the no-result panel with the plain wording, whichever kind of
			// search it was.
			if (isAdded()) {
				ll_result.setVisibility(View.GONE);
				ll_noResult.setVisibility(View.VISIBLE);
				tv_noresult.setText(String.format(this.getResources().getString(R.string.noresult), query));
			}
		}
	}

	/**
	 * Clearing the adapter makes the next response count as a first page, which restores the
	 * header, the page count and the no-result handling.
	 */
	private void reset() {
		this.adapter = null;
		this.mPageIndex = 1;
		query = null;
		this.id=0;
	}

	public void ShowResult(Context context, String query) {//普通搜索
		reset();
		// query is set after reset, because reset nulls it.
		this.query = query;
		isSetDefaultFocus=false;
		P_SEARCH.Query.setValue(query);
		P_SEARCH.PagaSize.setValue("6");
		P_SEARCH.Page.setValue(String.valueOf(mPageIndex));
		Api.appSearch(context, this);
		dialog = UIUtils.showLoadingDialog(context);
	}

	public void showHotResult(Context context, String query, long id) {//搜索热词
		reset();
		isSetDefaultFocus=false;
		this.query = query;
		this.id = id;
		P_APPSEARCHBYHOTTAG.HotTagID.setValue(id + "");
		P_APPSEARCHBYHOTTAG.PagaSize.setValue("6");
		P_APPSEARCHBYHOTTAG.Page.setValue(String.valueOf(mPageIndex));
		Api.appSearchByHotTag(context, this);
		dialog = UIUtils.showLoadingDialog(context);
	}
	private void initData() {
		P_SEARCH.Query.setValue(query);
		P_SEARCH.PagaSize.setValue("6");
		P_SEARCH.Page.setValue(String.valueOf(mPageIndex));
		Api.appSearch(activity, this);
		dialog = UIUtils.showLoadingDialog(activity);
	}
	private void initHotData() {
		P_APPSEARCHBYHOTTAG.HotTagID.setValue(id + "");
		P_APPSEARCHBYHOTTAG.PagaSize.setValue("6");
		P_APPSEARCHBYHOTTAG.Page.setValue(String.valueOf(mPageIndex));
		Api.appSearchByHotTag(activity, this);
		dialog = UIUtils.showLoadingDialog(activity);
	}
}
