/*
 * Shows one app category as a row of sub-category tabs above a three-row, sideways-scrolling grid
 * of apps, with a sort dialog, a search entry and voice labels. setupPage reads the category from
 * the intent and starts loadAppCategory, whose result goes to CategoryListCompleteListener;
 * showCategoryName then builds the tabs from the categories field. loadCategoryApps either reuses
 * a list from appCache or requests one, and reloadAppsByCategory binds apps to a new adapter. Most
 * fields are package-private because the listener and handler classes that receive this activity
 * read and write them. initData must run before bindListeners and setupPage, since both use the
 * views it looks up.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.category.adapter.CategoryAdapter;
import com.letv.tvos.appstore.appmodule.category.model.CategoryInfo;
import com.letv.tvos.appstore.appmodule.search.SearchActivity;
import com.letv.tvos.appstore.constants.ViewIds;
import com.letv.tvos.appstore.widget.SelectMetroView;
import com.letv.tvos.appstore.widget.recyclerview.CustomRecyclerView;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryActivity extends BaseActivity {
    
    /**
     * Starts with hot sorting, no selected tab (-1) and an empty tab list. handler2 is bound to
     * this activity here because loadCategoryApps posts message -111 to it when the cache already
     * holds the list.
     */
    public CategoryActivity() {
        sortType = sortHot;
        selectedIndex = -1;
        firstLoad = true;
        categoryViews = new ArrayList<View>();
        handler2 = new CategoryActivityHandler(this);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_category);
    }

    @Override
    protected final void initData() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.categoryCustomRecyclerView);
        // Sizes the grid for exactly three rows: each row is dp_162 plus dp_29, times three, plus
        // dp_50. At a density where these dimensions resolve to 162, 29 and 50 px, the height is
        // (162 + 29) * 3 + 50 = 623 px, matching the three spans set just below.
        recyclerView.getLayoutParams().height = (getResources().getDimensionPixelOffset(R.dimen.dp_162) + getResources()
                .getDimensionPixelOffset(R.dimen.dp_29))
                * 3 + getResources().getDimensionPixelOffset(R.dimen.dp_50);
        recyclerView.setHasFixedSize(true);
        // Three spans laid out horizontally, so items fill columns of three and the list scrolls
        // sideways.
        layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryLayout = (RelativeLayout) findViewById(R.id.categoryRL);
        categoryTitleText = (TextView) findViewById(R.id.categoryTV);
        menuText = (TextView) findViewById(R.id.menuTV2);
        searchLayout = (RelativeLayout) findViewById(R.id.searchRL);
        menuLayout = (RelativeLayout) findViewById(R.id.menuRL);
        titleLayout = (RelativeLayout) findViewById(R.id.titleRL);
        // The four sort names are registered as voice labels on the menu. onDestroy removes the
        // same four strings, so the two lists must change together.
        addVoiceViews(menuLayout, new String[] { getResources().getString(R.string.voice_sort1),
                getResources().getString(R.string.voice_sort2), getResources().getString(R.string.voice_sort3),
                getResources().getString(R.string.voice_sort4) });
        addVoiceViews(searchLayout, new String[] { getResources().getString(R.string.voice_search) });
    }

    @Override
    protected final void bindListeners() {
        searchLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        recyclerView.setOnTouchListener(new CategoryTouchListener(this));
        recyclerView.setOnScrollListener(new CategoryScrollListener(this));
        // categoryLayout is the row that showCategoryName later fills with tab views.
        categoryLayout.setOnClickListener(new CategoryClickAtPointListener(this));
    }

    @Override
    protected final void setupPage() {
        // "catgName" picks the category to load; "subCatgName" decides which tab showCategoryName
        // focuses first.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryName = bundle.getString("catgName");
            subCategoryName = bundle.getString("subCatgName");
        }
        // Without a category name, nothing is requested and no title is set, so the page stays
        // empty.
        if (categoryName == null || categoryName.equals("")) {
            return;
        }
        // The loading dialog shown here is dismissed by reloadAppsByCategory, or by
        // showCategoryName when no tab takes focus.
        showLoadingDialog();
        loadAppCategory(categoryName);
        categoryTitleText.setText(categoryName);
    }

    /**
     * Moves focus back to sortView, so sortView must already be set when this is called.
     */
    public final void notifyInputModeChanged() {
        sortView.requestFocus();
    }

    @Override
    public void onClickEvent(final View view) {
        switch (view.getId()) {
        case R.id.searchRL:
            Intent searchIntent = new Intent();
            searchIntent.setClass(this, SearchActivity.class);
            startActivity(searchIntent);
            break;

        // Builds a full-screen sort dialog and puts initial focus on the row that matches the
        // current sortType. Each row listener is given the dialog as well as this activity.
        case R.id.menuRL:
            final View dialogView = getLayoutInflater().inflate(R.layout.category_sort_dialogview, null);
            final RelativeLayout hotRL = (RelativeLayout) dialogView.findViewById(R.id.hotRL);
            final RelativeLayout newRL = (RelativeLayout) dialogView.findViewById(R.id.newRL);
            final RelativeLayout starRL = (RelativeLayout) dialogView.findViewById(R.id.starRL);
            final RelativeLayout aRL = (RelativeLayout) dialogView.findViewById(R.id.ARL);
            // The comparison uses the four static sort strings. A sortType outside them leaves the
            // dialog's default focus.
            if (sortType.equals(sortHot)) {
                hotRL.requestFocus();
            } else if (sortType.equals(sortScore)) {
                starRL.requestFocus();
            } else if (sortType.equals(sortLatest)) {
                newRL.requestFocus();
            } else if (sortType.equals(sortChar)) {
                aRL.requestFocus();
            }
            final Dialog dialog = new Dialog(this, R.style.MyFullHeightDialog);
            dialog.setCancelable(true);
            dialog.setContentView(dialogView);
            // The dialog fills the screen in both directions.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            hotRL.setOnClickListener(new HotCategoryClickListener(this, dialog));
            newRL.setOnClickListener(new NewCategoryClickListener(this, dialog));
            starRL.setOnClickListener(new StarCategoryClickListener(this, dialog));
            aRL.setOnClickListener(new CategoryAClickListener(this, dialog));
            // The show and dismiss listeners take the rows in the order hot, new, A, star, which
            // differs from the order in which the click listeners were bound; their constructors
            // depend on this order.
            dialog.setOnShowListener(new VoiceHintShowListener(this, hotRL, newRL, aRL, starRL));
            dialog.setOnDismissListener(new VoiceHintDismissListener(this, hotRL, newRL, aRL, starRL));
            dialog.show();
            break;

        // The title bar acts as a back button.
        case R.id.titleRL:
            finish();
            break;
        }
    }

    /**
     * Requests the sub-category list for a category. When no network is available, the listener's
     * failure callback is called at once with null arguments, so the same failure handling runs
     * without starting a request.
     */
    void loadAppCategory(final String categoryName) {
        final IRequest<List<CategoryInfo>> categorysRequest = RequestMaker.getInstance().getCategorysByCategoryNameRequest(
                categoryName);
        final OnNetworkCompleteListener<List<CategoryInfo>> completeListener = new CategoryListCompleteListener(
                this, categoryName);
        categorysRequest.setOnNetworkCompleteListener(completeListener);
        if (this == null || DeviceUtil.isNetworkAvailable(this)) {
            categorysRequest.start();
        } else {
            completeListener.onNetworkCompleteFailed(null, null);
        }
    }

    /**
     * Focus moves to sortView unless the menu button holds it, so an open sort choice keeps its
     * focus. A new adapter is built each time with the current apps and selectedIndex instead of
     * notifying the old one.
     */
    void reloadAppsByCategory() {
        if (getCurrentFocus() == null || getCurrentFocus() != menuLayout) {
            sortView.requestFocus();
        }
        adapter = new CategoryAdapter(this, apps, R.layout.item_category, selectedIndex);
        recyclerView.setAdapter(adapter);
        dismissLoadingDialog();
    }

    /**
     * Logs a select_class event with the category and sub-category, then remembers subCategory as
     * the current subCategoryName before it looks up a list.
     */
    void loadCategoryApps(final String category, final String subCategory, final String sort) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("catgName", category);
        map.put("subCatgName", subCategory);
        StatisticsUtil.trackEvent(this, "select_class", map);
        subCategoryName = subCategory;
        // cached lists are keyed by sub category (or "all") plus sort type
        if (subCategory != null && !subCategory.equals("")) {
            // The key is a plain concatenation with no separator: sub-category "X" with sort "hot"
            // looks up "Xhot". On a hit, message -111 is posted to handler2 instead of binding the
            // list directly, so binding runs on a later pass of the message loop.
            if (appCache.containsKey(subCategory + sort)) {
                apps = appCache.get(subCategory + sort);
                handler2.sendMessage(handler2.obtainMessage(-111));
                return;
            }
        } else if (appCache.containsKey("\u5168\u90e8" + sort)) {
            apps = appCache.get("\u5168\u90e8" + sort);
            handler2.sendMessage(handler2.obtainMessage(-111));
            return;
        }
        // On a cache miss, the request is made, and its listener receives the same subCategory and
        // sort that make up the cache key.
        final IRequest<List<AppDetailsModel>> appsRequest = RequestMaker.getInstance().getAppsByCategoryNameRequest(
                category, subCategory, sort);
        final OnNetworkCompleteListener<List<AppDetailsModel>> completeListener = new AppListCompleteListener(this,
                subCategory, sort, category);
        appsRequest.setOnNetworkCompleteListener(completeListener);
        if (this == null || DeviceUtil.isNetworkAvailable(this)) {
            appsRequest.start();
        } else {
            // Same offline failure path as loadAppCategory, with null arguments.
            completeListener.onNetworkCompleteFailed(null, null);
        }
    }

    /**
     * Inserts a synthetic tab at index 0 before building views, so tab i shows categories.get(i)
     * with that tab counted. Each call inserts another such tab and adds views again, so it is
     * meant to run once for each categories list.
     */
    void showCategoryName() {
        boolean focused = false;
        CategoryInfo allInfo = new CategoryInfo();
        allInfo.name = "\u5168\u90e8";
        categories.add(0, allInfo);
        if (categories != null && categories.size() > 0) {
            focused = false;
            for (int i = 0; i < categories.size(); i++) {
                CategoryInfo info = categories.get(i);
                // Each tab gets the id CATEGORY_ID_BASE + i and the tag i. The RIGHT_OF rule below
                // and setFocusRequestListener both depend on this id scheme.
                View itemView = getLayoutInflater().inflate(R.layout.view_catagorymetroview, null);
                TextView nameText = (TextView) itemView.findViewById(R.id.categoryTV);
                SelectMetroView metroView = (SelectMetroView) itemView.findViewById(R.id.categoryMetroview);
                categoryViews.add(metroView);
                metroView.setId(ViewIds.CATEGORY_ID_BASE + i);
                nameText.setText(info.name);
                metroView.setTag(Integer.valueOf(i));
                metroView.setOnFocusChangeListener(new CategoryFocusListener(this));
                metroView.setOnClickListener(new FocusRequestClickListener(this));
                addVoiceViews(metroView, info.name);
                // When subCategoryName is non-empty and differs from the second escaped literal,
                // only the tab whose name equals it takes focus; otherwise tab 0 does. For
                // example, if subCategoryName equals the name at index 2, tab 2 is focused. If no
                // name matches, no tab takes focus.
                if (subCategoryName != null && !subCategoryName.equals("")
                        && !subCategoryName.equals("\u66f4\u591a")) {
                    if (subCategoryName.equals(info.name)) {
                        metroView.requestFocus();
                        focused = true;
                    }
                } else if (i == 0) {
                    metroView.requestFocus();
                    focused = true;
                }
                // The last tab's right focus points to itself, so pressing the D-pad right stops
                // there.
                if (i == categories.size() - 1) {
                    metroView.setNextFocusRightId(metroView.getId());
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources()
                        .getDimensionPixelOffset(R.dimen.dp_100),
                        getResources().getDimensionPixelOffset(R.dimen.dp_40));
                // each item sits to the right of the previous one
                if (i != 0) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.CATEGORY_ID_BASE + i - 1);
                }
                categoryLayout.addView(itemView, params);
            }
        }
        // When a tab took focus, the loading dialog stays up until reloadAppsByCategory dismisses
        // it.
        if (!focused) {
            dismissLoadingDialog();
        }
        // Search and menu become focusable only after the tabs exist.
        searchLayout.setFocusable(true);
        searchLayout.setFocusableInTouchMode(true);
        menuLayout.setFocusable(true);
        menuLayout.setFocusableInTouchMode(true);
        enterVoiceScene();
    }

    /**
     * Pressing down from search or the menu goes to the selected tab. While selectedIndex is -1
     * the target id is CATEGORY_ID_BASE - 1, which no tab has. Left from search and right from the
     * menu stay in place.
     */
    void setFocusRequestListener() {
        searchLayout.setNextFocusDownId(ViewIds.CATEGORY_ID_BASE + selectedIndex);
        menuLayout.setNextFocusDownId(ViewIds.CATEGORY_ID_BASE + selectedIndex);
        searchLayout.setNextFocusLeftId(searchLayout.getId());
        menuLayout.setNextFocusRightId(menuLayout.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Voice labels are removed using each tab's current text, which matches the name
        // registered in showCategoryName.
        if (categoryViews != null) {
            for (int i = 0; i < categoryViews.size(); i++) {
                removeVoiceViews(categoryViews.get(i), ((TextView) categoryViews.get(i).findViewById(R.id.categoryTV))
                        .getText().toString());
            }
        }
        // These must match the strings registered in initData.
        removeVoiceViews(menuLayout, new String[] { getResources().getString(R.string.voice_sort1),
                getResources().getString(R.string.voice_sort2), getResources().getString(R.string.voice_sort3),
                getResources().getString(R.string.voice_sort4) });
        removeVoiceViews(searchLayout, new String[] { getResources().getString(R.string.voice_search) });
    }

    /**
     * The sort values are passed as the request's sort argument and also form the suffix of
     * appCache keys.
     */
    static String sortHot = "hot";
    static String sortScore = "score";
    static String sortLatest = "latest";
    static String sortChar = "char";
    List<CategoryInfo> categories;
    List<AppDetailsModel> apps;
    int rowCount;
    int x;
    int y;
    int columnCount;
    GridLayoutManager layoutManager;
    CustomRecyclerView recyclerView;
    RelativeLayout searchLayout;
    RelativeLayout menuLayout;
    RelativeLayout categoryLayout;
    private RelativeLayout titleLayout;
    String categoryName;
    String subCategoryName;
    private TextView categoryTitleText;
    TextView menuText;
    CategoryAdapter adapter;
    SelectMetroView sortView;
    /**
     * Holds app lists under the key sub-category (or the leading tab's literal) plus sort. No
     * method here clears it, so entries last as long as the activity.
     */
    HashMap<String, List<AppDetailsModel>> appCache = new HashMap<String, List<AppDetailsModel>>();
    String sortType;
    /**
     * Index of the chosen tab, or -1 before one is chosen. It is passed to the adapter and used to
     * build focus target ids.
     */
    int selectedIndex;
    boolean firstLoad;
    /**
     * Tab views in tab order, kept so onDestroy can remove their voice labels.
     */
    List<View> categoryViews;
    Handler handler2;

}
