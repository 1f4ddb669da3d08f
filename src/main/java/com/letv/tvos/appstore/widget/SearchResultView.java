/*
 * Shows paged app search results for either a typed query or a hot tag, six apps per page.
 * ShowResult or showHotResult resets the paging state, writes the request values into the shared
 * P_SEARCH or P_APPSEARCHBYHOTTAG holders, starts the request and shows a loading dialog, and the
 * view itself receives every reply through onSuccess or onError. The id field picks which of the
 * two requests later page turns repeat. Whether adapter is null tells onSuccess if a reply is the
 * first page of a new search or a turned page. Clicking an app requests its details, and the
 * detail reply opens the detail screen.
 */
package com.letv.tvos.appstore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.adapter.SearchAdapter;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_APPSEARCHBYHOTTAG;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_SEARCH;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.ui.DetailActivity;
import com.letv.tvos.appstore.ui.MainActivity;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;

import java.util.List;

public class SearchResultView extends LinearLayout implements ApiTask.OnApiResult {

    private GridPagerView gridPagerView;

    private SearchAdapter adapter;

    /**
     * One-based page number sent as the Page value; reset puts it back to 1 and each page turn
     * moves it by one before the next request.
     */
    int mPageIndex = 1;

    /**
     * Total number of matching apps from the last reply; the grid's page count is this divided by
     * six, rounded up.
     */
    private int total;

    /**
     * Direction of the last page turn, handed to the grid when the turned page's apps arrive.
     */
    boolean mIsNextPage;

    /**
     * Text used in the result and no-result titles; for hot-tag searches only id is sent in the
     * request.
     */
    private String query;

    private List<AppInfoModel> apps;

    private LinearLayout ll_result;

    private LinearLayout ll_noResult;

    private TextView tv_noresult;

    private TextView tv_result;

    private Dialog dialog;

    private Context context;

    /**
     * Zero means a keyword search; any other value is the hot tag id, and page turns use it to
     * choose between initData and initHotData.
     */
    long id;

    /**
     * Handed to the grid with the first page: false for keyword searches, true for hot-tag
     * searches.
     */
    boolean isSetDefaultFocus;

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating into this view must come before initView, which looks up the inflated
        // children.
        UIUtils.getLayoutInflater(context).inflate(R.layout.frag_search_result,
                this, true);
        initView();
    }

    protected void initView() {
        gridPagerView = (GridPagerView) findViewById(R.id.view_pagerview);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        ll_noResult = (LinearLayout) findViewById(R.id.ll_noresult);
        tv_noresult = (TextView) findViewById(R.id.textview_noresult);
        tv_result = (TextView) findViewById(R.id.textview_titleresult);

        gridPagerView
                .setOnItemClickListener(new GridPagerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position,
                            Object item) {
                        // The grid hands back an AppInfoModel; its id is written to P_GETAPPDETAIL
                        // before the detail request starts, and the reply reaches onSuccess with
                        // the GETAPPDETAIL action.
                        AppInfoModel model = (AppInfoModel) item;
                        P_GETAPPDETAIL.AppId.setValue(model.getAppId() + "");
                        Api.getAppDetail(context, SearchResultView.this);
                    }
                });
        final int grayColor = getResources().getColor(R.color.gray);
        final int whiteColor = getResources().getColor(R.color.white);
        // The item losing focus turns gray with a trailing ellipsis and the newly focused one
        // turns white with marquee scrolling; every item view's tag must be a
        // SearchAdapter.ViewHolder.
        gridPagerView.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {
            @Override
            public void onChangedPre(View itemView, int position) {
                SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) itemView.getTag();
                TextView tvText = holder.textview;
                if (tvText != null) {
                    tvText.setTextColor(grayColor);
                    tvText.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            @Override
            public void onChanged(View itemView, int position) {
                SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) itemView.getTag();
                TextView tvText = holder.textview;
                if (tvText != null) {
                    tvText.setTextColor(whiteColor);
                    tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
            }
        });
        gridPagerView
                .setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {

                    @Override
                    public boolean onPageChangePre(boolean isNextPage) {
                        mIsNextPage = isNextPage;
                        // The index moves before the request so the new page is sent, e.g. on page
                        // 2 a forward turn requests page 3.
                        mPageIndex = isNextPage ? mPageIndex + 1
                                : mPageIndex - 1;
                        if (id == 0) {
                            initData();
                        } else {
                            initHotData();
                        }
                        // The grid itself is updated later, in onSuccess, which calls setAdapter
                        // with mIsNextPage once the page's apps arrive.
                        return false;
                    }
                });
        // Requires context to be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        gridPagerView.floatView = ((MainActivity) context)
                .findViewById(R.id.view_global_float);
    }

    @Override
    public void onSuccess(NetConfig.NetAction action, Object result) {
        // Dismisses the loading dialog stored by the last search or page request before the reply
        // is handled.
        dialog.dismiss();
        if (action == NetConfig.NetAction.GETAPPDETAIL) {
            if (result instanceof AppInfoModel) {
                // Starting the detail screen needs context to be an Activity.
                DetailActivity.intentDetail((Activity) context,
                        (AppInfoModel) result);
            }
        } else {
            if (result instanceof Response) {
                Response response = (Response) result;
                total = response.getTotal();
                // The reply's object is the list of apps for the requested page; an empty list
                // shows the no-result layout with the noresult text whatever the query.
                apps = (List<AppInfoModel>) response.getObject();
                if (apps.size() == 0) {
                    ll_result.setVisibility(View.GONE);
                    ll_noResult.setVisibility(View.VISIBLE);
                    tv_noresult.setText(String.format(getResources().getString(
                            R.string.noresult), query));
                } else {
                    // With no adapter yet this is the first page of a new search, and a zero total
                    // still means no results. Utils.isChar(query) picks between the nohotresult
                    // and noresult texts here, and between the two title formats below.
                    if (adapter == null && total == 0) {
                        adapter = null;
                        ll_result.setVisibility(View.GONE);
                        ll_noResult.setVisibility(View.VISIBLE);
                        if (!Utils.isChar(query)) {
                            tv_noresult.setText(String.format(getResources()
                                    .getString(R.string.nohotresult), query));
                        } else {
                            tv_noresult.setText(String.format(getResources()
                                    .getString(R.string.noresult), query));
                        }
                    } else if (adapter == null) {
                        ll_result.setVisibility(View.VISIBLE);
                        ll_noResult.setVisibility(View.GONE);
                        gridPagerView.setVisibility(View.VISIBLE);
                        if (!Utils.isChar(query)) {
                            tv_result
                                    .setText(Html
                                            .fromHtml(String.format(
                                                    getResources()
                                                            .getString(
                                                                    R.string.html_tv_result_query),
                                                    total)));
                        } else {
                            tv_result
                                    .setText(Html.fromHtml(String.format(
                                            getResources().getString(
                                                    R.string.html_tv_result),
                                            total, query)));
                        }
                        adapter = new SearchAdapter(context, apps);
                        // setAdapter is posted to the view's message queue, so it runs after this
                        // callback returns; the page count is total over six rounded up, e.g. 13
                        // apps give ceil(2.17) = 3 pages.
                        gridPagerView.post(new Runnable() {

                            @Override
                            public void run() {
                                gridPagerView
                                        .setAdapter(adapter, (int) Math
                                                .ceil(total / 6f),
                                                isSetDefaultFocus);

                            }
                        });
                    } else {
                        // A turned page: a fresh adapter holding only this page's apps replaces
                        // the old one, and the grid is told the direction of the turn.
                        adapter = new SearchAdapter(context, apps);
                        gridPagerView.setAdapter(adapter, mIsNextPage);
                    }

                }
            }
        }

    }

    @Override
    public void onError(NetConfig.NetAction action, int err) {
        // Detail failures only show a toast and keep the current layout; every other failure
        // switches to the no-result layout.
        dialog.dismiss();
        // 判断走的哪个接口来区分处理
        if (action == NetConfig.NetAction.GETAPPDETAIL) {
            UIUtils.showToast(context,
                    getResources().getString(R.string.error_404));
        } else {
            ll_result.setVisibility(View.GONE);
            ll_noResult.setVisibility(View.VISIBLE);
            tv_noresult.setText(String.format(
                    getResources().getString(R.string.noresult), query));
        }

    }

    /**
     * Clearing adapter makes the next reply count as a first page; id 0 sends page turns to
     * keyword search until showHotResult sets it again.
     */
    private void reset() {
        adapter = null;
        isSetDefaultFocus = false;
        mPageIndex = 1;
        query = null;
        gridPagerView.reset();
        id = 0;
    }

    /**
     * 显示搜索结果
     */
    public void ShowResult(Context context, String query) {
        // reset must come first, since it clears query and id before they are set for this search.
        reset();
        this.query = query;
        isSetDefaultFocus = false;
        P_SEARCH.Query.setValue(query);
        P_SEARCH.PagaSize.setValue("6");
        P_SEARCH.Page.setValue(String.valueOf(mPageIndex));
        Api.appSearch(context, this);
        dialog = UIUtils.showLoadingDialog(context);
    }

    /**
     * 显示热搜结果
     */
    public void showHotResult(Context context, String query, long id) {
        // Same flow as ShowResult, but the request sends the tag id; query only feeds the titles
        // and no-result text.
        reset();
        isSetDefaultFocus = true;
        this.query = query;
        this.id = id;
        P_APPSEARCHBYHOTTAG.HotTagID.setValue(id + "");
        P_APPSEARCHBYHOTTAG.PagaSize.setValue("6");
        P_APPSEARCHBYHOTTAG.Page.setValue(String.valueOf(mPageIndex));
        Api.appSearchByHotTag(context, this);
        dialog = UIUtils.showLoadingDialog(context);
    }

    /**
     * Repeats the keyword request with the current mPageIndex and no reset, so the adapter stays
     * and the reply is handled as a turned page.
     */
    private void initData() {
        P_SEARCH.Query.setValue(query);
        P_SEARCH.PagaSize.setValue("6");
        P_SEARCH.Page.setValue(String.valueOf(mPageIndex));
        Api.appSearch(context, this);
        dialog = UIUtils.showLoadingDialog(context);
    }

    /**
     * Same as initData, for the tag id kept from showHotResult.
     */
    private void initHotData() {
        P_APPSEARCHBYHOTTAG.HotTagID.setValue(id + "");
        P_APPSEARCHBYHOTTAG.PagaSize.setValue("6");
        P_APPSEARCHBYHOTTAG.Page.setValue(String.valueOf(mPageIndex));
        Api.appSearchByHotTag(context, this);
        dialog = UIUtils.showLoadingDialog(context);
    }

}
