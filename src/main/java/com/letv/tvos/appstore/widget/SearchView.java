/*
 * Search panel that shows one of three layouts by visibility: hot words grouped into app, game and
 * video columns, paged search results six apps at a time, or a no-result message. showHotWord
 * fetches the hot words and caches them, and clicks on hot-word buttons are passed to the
 * OnHotItemClickedListener. showSearch runs a keyword search or, with a non-zero id, a hot-tag
 * search. Every request reports to a new MyApiResulte, which dismisses the loading dialog and
 * dispatches on the action. The fields query, id, mPageIndex and isRefresh carry a search across
 * page turns, and isRefresh tells doGetAppSearch whether a reply belongs to a new search or a
 * turned page.
 */
package com.letv.tvos.appstore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.adapter.SearchAdapter;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_APPSEARCHBYHOTTAG;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_SEARCH;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.HowWordModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.ui.DetailActivity;
import com.letv.tvos.appstore.ui.MainActivity;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends FrameLayout implements View.OnClickListener {

    private GridPagerView gridPagerView;

    private SearchAdapter adapter;

    /**
     * Zero means keyword search; a non-zero value is the hot tag id used by tag searches and their
     * page turns.
     */
    private long id;

    /**
     * One-based page number sent with each search request; reset puts it back to 1.
     */
    private int mPageIndex = 1;

    /**
     * Total match count from the last search reply, used for the page count and the result title.
     */
    private int total;

    boolean mIsNextPage;

    private String query;

    private List<AppInfoModel> apps;

    private LinearLayout ll_result;

    private LinearLayout ll_noResult;

    private TextView tv_noresult;

    private TextView tv_result;

    private Dialog dialog;

    private Context context;

    private LinearLayout ll_hotWord;

    private View floatView;

    /**
     * Set by showSearch right before bindEvent, so the grid's listeners are registered just once.
     */
    private boolean isInit = false; // 是否第一次绑定事件

    boolean isFirst = true;

    /**
     * Handed to the grid on a new search: false for keyword searches, true for tag searches.
     */
    private boolean isSetDefaultFocus;

    private LayoutInflater inflater;

    private LinearLayout ll_app;

    private LinearLayout ll_game;

    private LinearLayout ll_vedio;

    /**
     * Cached hot words; while null or empty, showHotWord requests them again.
     */
    public ArrayList<HowWordModel> hotWords;

    private int grayColor;

    private int whiteColor;

    OnBindDataListener onBindDataListener;

    OnHotItemClickedListener onHotItemClickedListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = UIUtils.getLayoutInflater(context);
        inflater.inflate(R.layout.view_search, this, true);
        initView();
        initData();
    }

    private void initView() {
        gridPagerView = (GridPagerView) findViewById(R.id.view_pagerview);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        ll_noResult = (LinearLayout) findViewById(R.id.ll_noresult);
        ll_hotWord = (LinearLayout) findViewById(R.id.linear_hot_word);
        tv_noresult = (TextView) findViewById(R.id.textview_noresult);
        tv_result = (TextView) findViewById(R.id.textview_titleresult);
        // Both lookups cast context to MainActivity, so the view can only be built there;
        // floatView is later given to every hot-word button.
        gridPagerView.floatView = ((MainActivity) context)
                .findViewById(R.id.view_global_float);
        ll_app = (LinearLayout) findViewById(R.id.ll_app);
        ll_game = (LinearLayout) findViewById(R.id.ll_game);
        ll_vedio = (LinearLayout) findViewById(R.id.ll_vedio);
        floatView = ((MainActivity) context)
                .findViewById(R.id.view_global_float);
    }

    /**
     * The two focus colors are read once here for setTextColor.
     */
    private void initData() {
        grayColor = getResources().getColor(R.color.gray);
        whiteColor = getResources().getColor(R.color.white);
    }

    /**
     * 显示热搜词
     */
    public void showHotWord() {
        showHotWordLayout();
        // Only the first call, or one after an empty reply, requests hot words; other calls just
        // show the buttons already added.
        if (hotWords == null || hotWords.size() == 0) {
            apiGetHotWord();
        }
    }

    /**
     * @param query
     * @param id
     * @brief 显示搜索结果
     */
    public void showSearch(String query, long id) {
        // A null or empty query does nothing, not even binding the grid's listeners.
        if (!TextUtils.isEmpty(query)) {
            if (!isInit) {
                isInit = true;
                bindEvent();
            }
            this.query = query;
            if (id == 0) {
                apiAppSearch(query);
            } else {
                apiAppSearchByTag(query, id);
            }
        }
    }

    /**
     * @brief显示搜索结果
     */
    public void showSearchResult() {
        ll_hotWord.setVisibility(View.GONE);
        ll_noResult.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);
    }

    /**
     * @brief 显示没找到结果
     */
    private void showNoSearchResult(String query) {
        ll_hotWord.setVisibility(View.GONE);
        ll_noResult.setVisibility(View.VISIBLE);
        ll_result.setVisibility(View.GONE);
        if (!Utils.isChar(query)) {
            tv_noresult.setText(String.format(
                    getResources().getString(R.string.nohotresult), query));
        } else {
            tv_noresult.setText(String.format(
                    getResources().getString(R.string.noresult), query));
        }
    }

    /**
     * @brief 显示热搜词
     */
    private void showHotWordLayout() {
        // 设置热词的显示
        ll_hotWord.setVisibility(View.VISIBLE);
        ll_noResult.setVisibility(View.GONE);
        ll_result.setVisibility(View.GONE);
    }

    /**
     * @brief 初始化热词按钮
     */
    private void initHotWordButton() {
        // Each hot word becomes a button whose tag is its model, so onClick can pass the model on;
        // a word whose category is not APP, GAME or VIDEO is inflated but never added.
        for (int i = 0; i < hotWords.size(); i++) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.hotkeyword, null);
            Button button = (Button) view.findViewById(R.id.hotbutton);
            button.setOnClickListener(this);
            UIUtils.registerGlobalFloatView(context, button, floatView,
                    FeatureSetting.isUseAnimation(context));
            button.setText(hotWords.get(i).getAppTag());
            button.setTag(hotWords.get(i));
            // 为页面的三个网格添加热词
            String category = hotWords.get(i).getCategory();
            if ("APP".equals(category)) {
                ll_app.addView(view);
            } else if ("GAME".equals(category)) {
                ll_game.addView(view);
            } else if ("VIDEO".equals(category)) {
                ll_vedio.addView(view);
            }
        }
    }

    /**
     * @brief 获取热词
     */
    private void apiGetHotWord() {
        Api.getHotwords(context, new MyApiResulte());
        dialog = UIUtils.showLoadingDialog(context);
    }

    /**
     * @param query
     * @brief 查询关键词
     */
    private void apiAppSearch(String query) {
        // reset clears query, so it is set again afterwards; reset also sets isRefresh, so the
        // reply rebuilds the grid from the first page.
        reset();
        isSetDefaultFocus = false;
        this.query = query;
        P_SEARCH.Query.setValue(query);
        P_SEARCH.PagaSize.setValue("6");
        P_SEARCH.Page.setValue(String.valueOf(mPageIndex));
        Api.appSearch(context, new MyApiResulte());
        dialog = UIUtils.showLoadingDialog(context);
    }

    /**
     * @param query
     * @param id
     * @brief 热词搜索
     */
    private void apiAppSearchByTag(String query, long id) {
        // Same as apiAppSearch, but the request sends the tag id; query is kept only for the
        // titles and no-result text.
        reset();
        isSetDefaultFocus = true;
        this.id = id;
        this.query = query;
        P_APPSEARCHBYHOTTAG.HotTagID.setValue(id + "");
        P_APPSEARCHBYHOTTAG.PagaSize.setValue("6");
        P_APPSEARCHBYHOTTAG.Page.setValue(String.valueOf(mPageIndex));
        Api.appSearchByHotTag(context, new MyApiResulte());
        dialog = UIUtils.showLoadingDialog(context);
    }

    /**
     * @brief 热词搜索
     */
    private void apiAppSearchByTag() {
        // Page-turn request for the current tag: there is no reset, so id and the new mPageIndex
        // stay and isRefresh stays false.
        P_APPSEARCHBYHOTTAG.HotTagID.setValue(id + "");
        P_APPSEARCHBYHOTTAG.PagaSize.setValue("6");
        P_APPSEARCHBYHOTTAG.Page.setValue(String.valueOf(mPageIndex));
        Api.appSearchByHotTag(context, new MyApiResulte());
        dialog = UIUtils.showLoadingDialog(context);
    }

    /**
     * @brief 获取应用详情
     */
    private void apiGetAppDetail(Object item) {
        // The app id is written to P_GETAPPDETAIL before the request starts; the reply opens
        // DetailActivity through doGetAppDetail.
        AppInfoModel model = (AppInfoModel) item;
        P_GETAPPDETAIL.AppId.setValue(model.getAppId() + "");
        Api.getAppDetail(context, new MyApiResulte());
    }

    private void doGetHotWord(NetConfig.NetAction action, Object result) {
        // instanceof already rules out null, so only an empty list reaches doError, whose last
        // branch shows the data_load_error toast; the loop below then adds no buttons.
        if (result instanceof ArrayList) {
            hotWords = (ArrayList<HowWordModel>) result;
            if (hotWords == null || hotWords.size() == 0) {
                doError(action);
            }
            initHotWordButton();
        } else {
            doError(action);
        }
    }

    private void doGetAppDetail(NetConfig.NetAction action, Object result) {
        // Any other reply type shows the data_load_error_refresh toast through doError.
        if (result instanceof AppInfoModel) {
            DetailActivity
                    .intentDetail((Activity) context, (AppInfoModel) result);
        } else {
            doError(action);
        }
    }

    public void setQuery(String query) {
        this.query = query;
    }

    private void doGetAppSearch(NetConfig.NetAction action, Object result) {
        if (result instanceof Response) {
            Response response = (Response) result;
            total = response.getTotal();
            // Until the first adapter exists, a zero total goes straight to the no-result text;
            // after that an empty page list is what leads there.
            if (adapter == null && total == 0) {
                showNoSearchResult(query);
            } else {
                apps = (List<AppInfoModel>) response.getObject();
                if (apps.size() == 0) {
                    showNoSearchResult(query);
                } else {
                    // 显示结果集合
                    showSearchResult();
                    Spanned resultTitle;
                    if (!Utils.isChar(query)) {
                        resultTitle = Html.fromHtml(String.format(getResources()
                                .getString(R.string.html_tv_result_query),
                                total));
                    } else {
                        resultTitle = Html.fromHtml(String.format(getResources()
                                .getString(R.string.html_tv_result), total,
                                query));
                    }
                    tv_result.setText(resultTitle);
                    // For a new search the grid is reinitialised at zero-based page mPageIndex -
                    // 1, which is 0 after reset, with ceil(total / 6) pages, e.g. 7 apps give 2
                    // pages.
                    if (adapter == null || isRefresh) {
                        adapter = new SearchAdapter(context, apps);
                        if (isRefresh) {
                            adapter.apps = apps;
                            gridPagerView.init(
                                    (int) Math.ceil(total / 6f),
                                    mPageIndex - 1);
                            gridPagerView.setAdapter(adapter,
                                    (int) Math.ceil(total / 6f),
                                    isSetDefaultFocus);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Reached only when no adapter exists and isRefresh is false; the grid
                            // gets the page count without init.
                            gridPagerView.setAdapter(adapter,
                                    (int) Math.ceil(total / 6f),
                                    isSetDefaultFocus);
                        }
                    } else {
                        // A turned page: a new adapter for this page's apps, handed over with the
                        // turn direction.
                        adapter = new SearchAdapter(context, apps);
                        gridPagerView.setAdapter(adapter, mIsNextPage);
                    }
                }
            }
        } else {
            doError(action);
        }
    }

    public void setOnBindDataListener(OnBindDataListener onBindDataListener) {
        this.onBindDataListener = onBindDataListener;
    }

    public interface OnBindDataListener {
        void onBindData();
    }

    public void setOnHotItemClickedListener(
            OnHotItemClickedListener onHotItemClickedListener) {
        this.onHotItemClickedListener = onHotItemClickedListener;
    }

    public interface OnHotItemClickedListener {
        void onHtoItemClicked(View view, HowWordModel model);
    }

    /**
     * The adapter is kept; isRefresh marks the next search reply as a new search, and id 0 sends
     * page turns to keyword search until a tag search sets it.
     */
    private void reset() {
        isSetDefaultFocus = false;
        mPageIndex = 1;
        isRefresh = true;
        query = null;
        id = 0;
    }

    /**
     * @brief 绑定事件
     */
    private void bindEvent() {

        // Item clicks fetch the app's details for DetailActivity.
        gridPagerView
                .setOnItemClickListener(new GridPagerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position,
                            Object item) {
                        apiGetAppDetail(item);
                    }
                });

        // Status 1 dims the item losing focus and 0 highlights the one gaining it; every item's
        // tag must be a SearchAdapter.ViewHolder.
        gridPagerView.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {
            @Override
            public void onChangedPre(View itemView, int position) {
                SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) itemView.getTag();
                setTextColor(1, holder.textview);
            }

            @Override
            public void onChanged(View itemView, int position) {
                SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) itemView.getTag();
                setTextColor(0, holder.textview);
            }
        });
        // 翻页事件
        gridPagerView
                .setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {

                    @Override
                    public boolean onPageChangePre(boolean isNextPage) {
                        mIsNextPage = isNextPage;
                        // The index moves before the request so the new page is sent, e.g. from
                        // page 2 a backward turn requests page 1; isRefresh false makes
                        // doGetAppSearch swap only this page.
                        mPageIndex = isNextPage ? mPageIndex + 1
                                : mPageIndex - 1;
                        isRefresh = false;
                        // 搜索词搜索翻页
                        if (id == 0) {
                            P_SEARCH.Query.setValue(query);
                            P_SEARCH.PagaSize.setValue("6");
                            P_SEARCH.Page.setValue(String.valueOf(mPageIndex));
                            Api.appSearch(context, new MyApiResulte());
                            dialog = UIUtils.showLoadingDialog(context);
                        } else {
                            // 热词搜索翻页
                            apiAppSearchByTag();
                        }
                        // The grid update is left to doGetAppSearch when the page's reply arrives.
                        return false;
                    }
                });

    }

    /**
     * @param action
     * @brief 错误处理
     */
    private void doError(NetConfig.NetAction action) {
        // Only SEARCH failures show the no-result layout; hot-tag search failures, like hot-word
        // failures, show the data_load_error toast.
        if (action == NetConfig.NetAction.GETAPPDETAIL) {
            Alert.get(context).shortToast(R.string.data_load_error_refresh);
        } else if (action == NetConfig.NetAction.SEARCH) {
            showNoSearchResult(query);
        } else {
            Alert.get(context).shortToast(R.string.data_load_error);
        }
    }

    /**
     * Status 0 gives white text with marquee scrolling; any other value gives gray text ending in
     * an ellipsis.
     */
    private void setTextColor(int colorStatus, TextView tv) {
        if (tv != null) {
            if (colorStatus == 0) {
                tv.setTextColor(whiteColor);
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                tv.setTextColor(grayColor);
                tv.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only hot-word buttons use this listener, and each carries its HowWordModel as tag; with
        // no listener set, clicks are ignored.
        if (onHotItemClickedListener != null) {
            HowWordModel model = (HowWordModel) v.getTag();
            onHotItemClickedListener.onHtoItemClicked(v, model);
        }
    }

    private class MyApiResulte implements ApiTask.OnApiResult {

        @Override
        public void onSuccess(NetConfig.NetAction action, Object result) {
            // Dismisses the dialog stored last; apiGetAppDetail is the only request here that does
            // not store a new one.
            dialog.dismiss();
            // 获取应用详情处理
            if (action == NetConfig.NetAction.GETAPPDETAIL) {
                doGetAppDetail(action, result);
            } else if (action == NetConfig.NetAction.SEARCH
                    || action == NetConfig.NetAction.APPSEARCHBYHOTTAG) {
                // 搜索词应用搜索结果处理
                doGetAppSearch(action, result);
                // Set back only after doGetAppSearch, which must still see false to handle this
                // reply as a turned page.
                if (!isRefresh) {
                    isRefresh = true;
                }
            } else {
                // 热词词语获取处理
                doGetHotWord(action, result);
            }
        }

        @Override
        public void onError(NetConfig.NetAction action, int err) {
            dialog.dismiss();
            // Request failures follow the same doError rules as replies of the wrong type.
            doError(action);
        }

    }

    /**
     * False after a page turn and true after any search response or when a new search starts. Its
     * starting value of false does not matter, because the adapter is still null on the first
     * response.
     */
    boolean isRefresh;
}
