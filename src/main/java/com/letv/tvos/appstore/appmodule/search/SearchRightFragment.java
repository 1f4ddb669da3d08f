/*
 * Right-hand pane of the search screen. It switches between a default layout holding up to twelve
 * hot-word tiles and a result layout with two tabs: an in-app list of matching apps and an
 * all-network QR code. Queries arrive from the activity through onQuery or from tile clicks
 * through onHotWordClicked, and both call loadSearchApps. The network callbacks write their
 * results into package fields and post messages to SearchRightFragmentHandler, which updates the
 * views. Each switch of layout ends with updateActivityTab, so the activity's keyboard mode
 * follows the layout that is showing.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.search.adapter.SearchResultAdapter;
import com.letv.tvos.appstore.appmodule.search.model.HotWordModel;
import com.letv.tvos.appstore.appmodule.search.model.RecommendAppModel;
import com.letv.tvos.appstore.appmodule.search.model.SearchAppModel;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.recyclerview.CustomGridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.VerticalCustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the focus listener for the two result tabs and, through onAttach, as a listener
 * registered with the hosting SearchActivity.
 */
public final class SearchRightFragment extends BaseFragment implements
        View.OnFocusChangeListener, SearchQueryListener
{
    private TextView tipsLeftText; // 左侧提示文字
    private TextView menuDownloadTipsText; // 遥控器 menu键下载提示
    /**
     * Created in the constructor, so it is tied to the looper of the thread that builds the
     * fragment. Every network callback posts message 100, 101 or 102 here instead of touching
     * views itself.
     */
    final Handler handler;
    MetroView innerAppTab; // 内容app tab
    private MetroView allNetTab; // 所有网络 tab
    /**
     * The result layout is the one that isShowingResult and updateActivityTab read, so its
     * visibility must always be kept opposite to defaultLayout.
     */
    RelativeLayout goSearchLayout; // 有搜索
    RelativeLayout defaultLayout; // 默认
    private RelativeLayout allNetLayout; // 扫码搜索
    private RelativeLayout innerAppLayout; // 内部app列表
    private RelativeLayout ioLayout; // 内容搜索框
    private TextView allNetTipsText; // 扫码框上面提示
    private LinearLayout innerAppTipsLayout; // 内部app列表框上面提示
    ImageView allNetImage; // 扫码图片
    private TextView innerAppKeywordText; // 内部app列表上的搜索关键字
    TextView innerAppCountText; // 内部app列表有多少应用
    TextView hotPushAppText; // 热门应用提示
    VerticalCustomRecyclerView appsRecyclerView; // 具体应用列表

    /**
     * Twelve tiles in four rows of three, named row_column. initView adds them to hotWordViews in
     * this order, so list index i is row i/3, column i%3.
     */
    private MetroView hotWordView1_1;
    private MetroView hotWordView1_2;
    private MetroView hotWordView1_3;
    private MetroView hotWordView2_1;
    private MetroView hotWordView2_2;
    private MetroView hotWordView2_3;
    private MetroView hotWordView3_1;
    private MetroView hotWordView3_2;
    private MetroView hotWordView3_3;
    private MetroView hotWordView4_1;
    private MetroView hotWordView4_2;
    private MetroView hotWordView4_3;
    // 热词文字
    private TextView hotWordText1_1;
    private TextView hotWordText1_2;
    private TextView hotWordText1_3;
    private TextView hotWordText2_1;
    private TextView hotWordText2_2;
    private TextView hotWordText2_3;
    private TextView hotWordText3_1;
    private TextView hotWordText3_2;
    private TextView hotWordText3_3;
    private TextView hotWordText4_1;
    private TextView hotWordText4_2;
    private TextView hotWordText4_3;
    // 热词框集合
    List<MetroView> hotWordViews = new ArrayList<>();
    // 热词Text集合
    List<TextView> hotWordTexts = new ArrayList<>();

    private CustomGridLayoutManager gridLayoutManager;
    SearchResultAdapter appAdapter; // 应用适配器
    /**
     * Static, so its value is shared by every instance and outlives this fragment. showDefault
     * sets it to false.
     */
    public static boolean isFirstShow = true;
    public static String TAG = "SearchRightFragment";
    /**
     * Written by SearchAppsCallback before it posts message 100.
     */
    SearchAppModel searchResult; // 返回的搜索结果
    /**
     * Written by HotWordsCallback before it posts message 101.
     */
    List<HotWordModel> hotWords; // 热词列表
    /**
     * Set in initView and passed to each SearchResultAdapter the handler builds.
     */
    DownloadHelper imageLoader;
    /**
     * Written by RecommendAppsCallback before it posts message 102.
     */
    RecommendAppModel recommendResult;

    public SearchRightFragment()
    {
        super();
        this.handler = new SearchRightFragmentHandler(this);
    }

    /**
     * True only when both layouts exist and the result layout is visible while the default one is
     * GONE. Before initView has run, it returns false instead of throwing.
     */
    public final boolean isShowingResult()
    {
        return (this.goSearchLayout != null && this.defaultLayout != null)
                && (this.goSearchLayout.getVisibility() == View.VISIBLE && this.defaultLayout
                        .getVisibility() == View.GONE);
    }

    /**
     * Runs a search for a tile's model and updates the result header. Type "1" is a keyword
     * search: the search box is shown, the activity's keyword is set, and the word itself is
     * tracked. Type "2" is a category search: the search box is hidden, the header shows the
     * subcategory, or the category when the subcategory is blank, and "catg-subcatg" is tracked. A
     * null model returns the pane to the default layout.
     */
    public final void onHotWordClicked(HotWordModel aHotWordModel)
    {
        if (aHotWordModel != null)
        {
            // The request goes out first, with isFromHotWord set to true, so the handler later
            // moves focus to the in-app tab. The view changes below happen while the request is in
            // flight.
            loadSearchApps(aHotWordModel.type, aHotWordModel.hotwords,
                    aHotWordModel.catgName, aHotWordModel.subCatgName, true);

            HashMap<String, String> map = new HashMap<>();
            if ("1".equals(aHotWordModel.type))
            {
                this.ioLayout.setVisibility(View.VISIBLE);
                ((SearchActivity) getActivity())
                        .setKeyword(aHotWordModel.hotwords);
                this.innerAppKeywordText.setText(aHotWordModel.hotwords);
                map.put("keyWords", aHotWordModel.hotwords);
                map.put("type", aHotWordModel.type);
            } else if ("2".equals(aHotWordModel.type))
            {
                this.ioLayout.setVisibility(View.GONE);
                // Example: catgName "Games" with subCatgName "  " trims to empty, so the header
                // shows "Games" while the tracked keyWords is "Games-  ".
                if ("".equals(aHotWordModel.subCatgName.trim()))
                {
                    this.innerAppKeywordText.setText(aHotWordModel.catgName);
                } else
                {
                    this.innerAppKeywordText.setText(aHotWordModel.subCatgName);
                }
                map.put("keyWords", aHotWordModel.catgName + "-"
                        + aHotWordModel.subCatgName);
                map.put("type", aHotWordModel.type);
            }

            // Any type other than "1" or "2" still sends this event, but with an empty map.
            StatisticsUtil.trackEvent(getActivity(), "search_keywords", map);
        } else
        {
            this.goSearchLayout.setVisibility(View.GONE);
            this.defaultLayout.setVisibility(View.VISIBLE);
            updateActivityTab();
        }
    }

    /**
     * Searches for the keyword as a type "1" query with no category. The request sends the
     * lower-cased keyword, while the header and the tracked keyWords keep the typed case; for
     * example, "Video" requests "video" but displays "Video". An empty keyword shows the default
     * layout instead.
     */
    @Override
    public final void onQuery(String keyword)
    {
        if (!"".equals(keyword))
        {
            loadSearchApps("1", keyword.toLowerCase(), null, null, false);
            // The search box is shown again here because a type "2" hot-word search may have
            // hidden it.
            this.ioLayout.setVisibility(View.VISIBLE);
            this.innerAppKeywordText.setText(keyword);
            HashMap<String, String> map = new HashMap<>();
            map.put("keyWords", keyword);
            map.put("type", "1");
            StatisticsUtil.trackEvent(getActivity(), "search_keywords", map);
        } else
        {
            this.goSearchLayout.setVisibility(View.GONE);
            this.defaultLayout.setVisibility(View.VISIBLE);
            updateActivityTab();
        }
    }

    public final void showDefault()
    {
        if (getActivity() != null)
        {
            ((SearchActivity) getActivity()).setKeyword("");
            ((SearchActivity) getActivity()).notifyInputModeChanged();
        }

        // The layouts are switched even when detached; only the activity calls above are guarded,
        // and updateActivityTab guards itself.
        this.goSearchLayout.setVisibility(View.GONE);
        this.defaultLayout.setVisibility(View.VISIBLE);
        updateActivityTab();
        // The tabs are reset to the in-app tab, so the next result opens on the app list.
        showInnerAppTab();

        isFirstShow = false;
    }

    /**
     * The tabs switch on focus, not on click: moving focus onto a tab is enough to swap the
     * visible content and log an event. Losing focus changes nothing, so the last focused tab
     * stays shown.
     */
    @Override
    public final void onFocusChange(View aView, boolean hasFocus)
    {
        switch (aView.getId())
        {
            case R.id.mv_search_result_io_innerapp:
                if (hasFocus)
                {
                    showInnerAppTab();
                    StatisticsUtil.trackEvent(getActivity(),
                            "click_innerapp");
                }

                break;
            case R.id.mv_search_result_io_allnet:
                if (hasFocus)
                {
                    // This is the inverse of showInnerAppTab: the QR pane and its tip are shown,
                    // the app list and the menu-download hint are hidden, and the in-app tips
                    // become INVISIBLE so they keep their space.
                    this.innerAppTab.setSelected(false);
                    this.allNetTab.setSelected(true);
                    menuDownloadTipsText.setVisibility(View.GONE);
                    this.allNetLayout.setVisibility(View.VISIBLE);
                    this.innerAppLayout.setVisibility(View.GONE);
                    this.allNetTipsText.setVisibility(View.VISIBLE);
                    this.innerAppTipsLayout.setVisibility(View.INVISIBLE);

                    StatisticsUtil
                            .trackEvent(getActivity(), "click_allnet");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the search request and binds a SearchAppsCallback that captures every argument. This
     * lets message 100 later know the type, keyword and origin of this particular query. The
     * loading dialog that the failure path dismisses is not shown here.
     */
    void loadSearchApps(String type, String keyword, String catgName,
            String subCatgName, boolean isFromHotWord)
    {
        IRequest<SearchAppModel> request = RequestMaker.getInstance()
                .getAppsByHotWordRequest(type, keyword, catgName, subCatgName);
        // The same callback object is passed both to the request and to startRequest.
        SearchAppsCallback l = new SearchAppsCallback(this, isFromHotWord,
                type, keyword, catgName, subCatgName);
        request.setOnNetworkCompleteListener(l);
        startRequest(request, l);
    }

    private void showInnerAppTab()
    {
        // The menu-download hint appears only with the in-app list, which is the tab that holds
        // downloadable apps.
        menuDownloadTipsText.setVisibility(View.VISIBLE);
        this.innerAppLayout.setVisibility(View.VISIBLE);
        this.allNetLayout.setVisibility(View.GONE);
        this.innerAppTipsLayout.setVisibility(View.VISIBLE);
        this.allNetTipsText.setVisibility(View.INVISIBLE);
        this.innerAppTab.setSelected(true);
        this.allNetTab.setSelected(false);
    }

    /**
     * Sends mode 0 while the result layout is VISIBLE, and mode 1 when it is GONE or INVISIBLE.
     * When detached, it does nothing without reporting it.
     */
    final void updateActivityTab()
    {
        // 通知Activity更新导航Tab
        if (this.goSearchLayout.getVisibility() == View.VISIBLE)
        {
            if (getActivity() != null)
            {
                ((SearchActivity) getActivity())
                        .setKeyboardMode(0);
            }
        } else
        {
            if (getActivity() != null)
            {
                ((SearchActivity) getActivity())
                        .setKeyboardMode(1);
            }
        }
    }

    /**
     * Only registers the tab focus listeners, so it needs the tabs that initView finds.
     */
    @Override
    protected final void initData()
    {
        this.innerAppTab.setOnFocusChangeListener(this);
        this.allNetTab.setOnFocusChangeListener(this);
    }

    /**
     * Looks up every view and sets up the app grid. The tile views and the text views must be
     * added in the same 1_1 to 4_3 order, so that index i in hotWordViews and in hotWordTexts is
     * the same tile. The handler depends on that pairing and on there being twelve entries.
     */
    @Override
    protected final void initView(View parent)
    {
        this.tipsLeftText = (TextView) parent
                .findViewById(R.id.tv_tips_left);
        this.hotWordView1_1 = (MetroView) parent.findViewById(R.id.mv_hotword_1_1);
        this.hotWordView1_2 = (MetroView) parent.findViewById(R.id.mv_hotword_1_2);
        this.hotWordView1_3 = (MetroView) parent.findViewById(R.id.mv_hotword_1_3);
        this.hotWordView2_1 = (MetroView) parent.findViewById(R.id.mv_hotword_2_1);
        this.hotWordView2_2 = (MetroView) parent.findViewById(R.id.mv_hotword_2_2);
        this.hotWordView2_3 = (MetroView) parent.findViewById(R.id.mv_hotword_2_3);
        this.hotWordView3_1 = (MetroView) parent.findViewById(R.id.mv_hotword_3_1);
        this.hotWordView3_2 = (MetroView) parent.findViewById(R.id.mv_hotword_3_2);
        this.hotWordView3_3 = (MetroView) parent.findViewById(R.id.mv_hotword_3_3);
        this.hotWordView4_1 = (MetroView) parent.findViewById(R.id.mv_hotword_4_1);
        this.hotWordView4_2 = (MetroView) parent.findViewById(R.id.mv_hotword_4_2);
        this.hotWordView4_3 = (MetroView) parent.findViewById(R.id.mv_hotword_4_3);
        // 将热词框放入集合
        this.hotWordViews.add(hotWordView1_1);
        this.hotWordViews.add(hotWordView1_2);
        this.hotWordViews.add(hotWordView1_3);
        this.hotWordViews.add(hotWordView2_1);
        this.hotWordViews.add(hotWordView2_2);
        this.hotWordViews.add(hotWordView2_3);
        this.hotWordViews.add(hotWordView3_1);
        this.hotWordViews.add(hotWordView3_2);
        this.hotWordViews.add(hotWordView3_3);
        this.hotWordViews.add(hotWordView4_1);
        this.hotWordViews.add(hotWordView4_2);
        this.hotWordViews.add(hotWordView4_3);
        // 初始化热词框控件
        this.hotWordText1_1 = (TextView) parent.findViewById(R.id.tv_hotword_1_1);
        this.hotWordText1_2 = (TextView) parent.findViewById(R.id.tv_hotword_1_2);
        this.hotWordText1_3 = (TextView) parent.findViewById(R.id.tv_hotword_1_3);
        this.hotWordText2_1 = (TextView) parent.findViewById(R.id.tv_hotword_2_1);
        this.hotWordText2_2 = (TextView) parent.findViewById(R.id.tv_hotword_2_2);
        this.hotWordText2_3 = (TextView) parent.findViewById(R.id.tv_hotword_2_3);
        this.hotWordText3_1 = (TextView) parent.findViewById(R.id.tv_hotword_3_1);
        this.hotWordText3_2 = (TextView) parent.findViewById(R.id.tv_hotword_3_2);
        this.hotWordText3_3 = (TextView) parent.findViewById(R.id.tv_hotword_3_3);
        this.hotWordText4_1 = (TextView) parent.findViewById(R.id.tv_hotword_4_1);
        this.hotWordText4_2 = (TextView) parent.findViewById(R.id.tv_hotword_4_2);
        this.hotWordText4_3 = (TextView) parent.findViewById(R.id.tv_hotword_4_3);
        // 将热词框控件放入集合
        this.hotWordTexts.add(hotWordText1_1);
        this.hotWordTexts.add(hotWordText1_2);
        this.hotWordTexts.add(hotWordText1_3);
        this.hotWordTexts.add(hotWordText2_1);
        this.hotWordTexts.add(hotWordText2_2);
        this.hotWordTexts.add(hotWordText2_3);
        this.hotWordTexts.add(hotWordText3_1);
        this.hotWordTexts.add(hotWordText3_2);
        this.hotWordTexts.add(hotWordText3_3);
        this.hotWordTexts.add(hotWordText4_1);
        this.hotWordTexts.add(hotWordText4_2);
        this.hotWordTexts.add(hotWordText4_3);
        this.menuDownloadTipsText = (TextView) parent
                .findViewById(R.id.tv_search_result_menudownload_tips);
        this.goSearchLayout = (RelativeLayout) parent
                .findViewById(R.id.search_right_gosearch);
        this.defaultLayout = (RelativeLayout) parent
                .findViewById(R.id.search_right_default);
        this.allNetLayout = (RelativeLayout) parent
                .findViewById(R.id.rl_result_content_allnet);
        this.innerAppLayout = (RelativeLayout) parent
                .findViewById(R.id.rl_result_content_innerapp);
        this.allNetImage = (ImageView) parent
                .findViewById(R.id.iv_result_content_allnet);
        this.innerAppTab = (MetroView) parent
                .findViewById(R.id.mv_search_result_io_innerapp);
        this.allNetTab = (MetroView) parent
                .findViewById(R.id.mv_search_result_io_allnet);
        this.allNetTipsText = (TextView) parent
                .findViewById(R.id.tv_search_result_top_allnet_tips);
        this.innerAppTipsLayout = (LinearLayout) parent
                .findViewById(R.id.ll_search_result_top_innerapp_tips);
        this.innerAppKeywordText = (TextView) parent
                .findViewById(R.id.tv_search_result_top_innerapp_keyword);
        this.innerAppCountText = (TextView) parent
                .findViewById(R.id.tv_search_result_top_innerapp_count);
        this.hotPushAppText = (TextView) parent
                .findViewById(R.id.tv_hotpushapp);
        this.ioLayout = (RelativeLayout) parent
                .findViewById(R.id.rl_search_result_io);
        this.appsRecyclerView = (VerticalCustomRecyclerView) parent
                .findViewById(R.id.searchResultAppsRecyclerView);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring when the handler swaps adapters.
        this.appsRecyclerView.setHasFixedSize(true);
        // 此处grid设置为2列
        this.gridLayoutManager = new CustomGridLayoutManager(getActivity(), 2, CustomGridLayoutManager.VERTICAL);
        this.appsRecyclerView.setLayoutManager(this.gridLayoutManager);
        // The activity cast means this fragment must be hosted by SearchActivity, which also
        // receives the list for its scroll listener.
        this.appsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SearchActivity) getActivity())
                .attachScrollListener(appsRecyclerView);
        // Fetched once and shared by every adapter the handler creates later.
        this.imageLoader = DownloadHelper.getInstance(getActivity());
    }

    /**
     * Colours five character ranges of the left tip text white and marks the in-app tab as
     * selected. It then starts the hot-words request whose callback fills the grid.
     */
    @Override
    protected final void initEvents()
    {
        SpannableStringBuilder sps = new SpannableStringBuilder(this.tipsLeftText
                .getText().toString());
        // Each range needs its own span object, because setting the same span object again moves
        // it instead of adding a second range.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan span01 = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan span02 = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan span03 = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan span04 = new ForegroundColorSpan(Color.WHITE);
        // These are fixed character offsets into the tip string. SpannableStringBuilder throws if
        // a span ends past the text's length, so the string must be at least 53 characters long.
        sps.setSpan(span, 28, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(span01, 45, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(span02, 48, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(span03, 50, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(span04, 52, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tipsLeftText.setText(sps);
        this.innerAppTab.setSelected(true);
        this.allNetTab.setSelected(false);
        // The hot-words request runs on every initEvents call; a failure leads to the retry dialog
        // in HotWordsCallback.
        IRequest<List<HotWordModel>> request = RequestMaker.getInstance()
                .getHotWordsRequest();
        HotWordsCallback l = new HotWordsCallback(this);
        request.setOnNetworkCompleteListener(l);
        startRequest(request, l);
    }

    /**
     * Nothing is handled here; tile clicks go through HotWordClickListener, and the tabs react
     * through onFocusChange.
     */
    @Override
    public final void onViewClick(View aView)
    {
    }

    /**
     * Registers with the activity as a mode listener before super.onAttach. The cast requires a
     * SearchActivity host.
     */
    @Override
    public final void onAttach(Activity activity)
    {
        ((SearchActivity) activity).addModeListener(this);
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search_right, container,
                false);
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }
}
