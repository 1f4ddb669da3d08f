/*
 * Shows one app category as a row of sub-category tabs above a paged app grid, both hosted as
 * child fragments. The category arrives in the arguments, gains two extra leading tabs, and is
 * handed to TopCategoryFragment. Tab selections and sort-order changes from that fragment are
 * forwarded to GridAppsListFragment's showData. The grid's load-complete callback then sets the
 * DOWN-key focus targets and marks data as shown, so onResume asks for data only until that first
 * completion.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.model.CategoryModel;
import com.letv.tvos.statistics.Statistics;

public class CategoryAppsFragment extends Fragment {

    public GridAppsListFragment gridAppListFragment;
    TopCategoryFragment topCategoryFragment;
    private FragmentManager fm;
    CategoryModel currentModel;
    protected FragmentTransaction ft;
    int mTypeId;
    int mCategoryId;
    /**
     * Set true by the grid's load-complete callback; from then on onResume no longer requests
     * data.
     */
    boolean isShowData;
    /**
     * Sort key used by order changes and by onResume; tab selections pass their own fixed keys
     * instead.
     */
    String mOrder = "submitTime";
    Dialog loadingDialog;
    int mNextFocusDownId;
    /**
     * Last tab model picked in TopCategoryFragment; it stays null until a tab is selected and is
     * what order changes and onResume reload.
     */
    CategoryModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContent = inflater.inflate(R.layout.frag_categoryapps, null);
        Bundle args = getArguments();
        currentModel = (CategoryModel) args.getSerializable("CategoryModel");

        // Without a children list there is nothing to build tabs from, so no view is returned and
        // initView never runs.
        if (currentModel.getChildren() == null) {
            return null;
        }

        mTypeId = currentModel.getId();

        mNextFocusDownId = args.getInt("nextFocusDownId");

        // Two synthetic tabs are inserted at the front in turn, so the final order is "最新", "推荐",
        // then the original children; "推荐" reuses the category id, e.g. 7, and "最新" gets 10007.
        CategoryModel model = new CategoryModel();
        model.setId(mTypeId);
        model.setName("推荐");
        currentModel.getChildren().add(0, model);

        model = new CategoryModel();
        model.setName("最新");
        model.setId(mTypeId + 10000);
        currentModel.getChildren().add(0, model);

        mCategoryId = currentModel.getId();

        // Child fragments and their listeners are built only on a fresh start, since the child
        // FragmentManager re-adds its own fragments on restore.
        if (savedInstanceState == null) {
            initView();
        }

        return mContent;
    }

    private void initView() {
        fm = getChildFragmentManager();
        ft = fm.beginTransaction();

        topCategoryFragment = TopCategoryFragment.newInstance(currentModel);
        gridAppListFragment = new GridAppsListFragment();
        gridAppListFragment.setOnLoadDataListener(new GridAppsListFragment.OnLoadDataListener() {

            @Override
            public void onLoadDataComlate(int pageCount) {
                // A non-empty result routes DOWN from the tabs into the grid and from the grid to
                // the outer target; an empty one sends the tabs straight to the outer target.
                if (pageCount > 0) {
                    topCategoryFragment.setDefaultNextFocusDownId(R.id.view_gridpager);
                    gridAppListFragment.setDefaultNextFocusDownId(mNextFocusDownId);
                } else {
                    topCategoryFragment.setDefaultNextFocusDownId(mNextFocusDownId);
                }
                isShowData = true;
            }
        });

        topCategoryFragment.setOnOrderChangedListener(new TopCategoryFragment.OnOrderChangedListener() {

            @Override
            public void onOrderChanged(String order) {
                mOrder = order;
                gridAppListFragment.showData(mModel, mOrder, false);
            }
        });

        topCategoryFragment.setOnCategorySelectedLinster(new TopCategoryFragment.onCategorySelectedListener() {
            @Override
            public void onCategorySelected(View view, com.letv.tvos.appstore.model.CategoryModel model) {
                // The tab's tag holds its zero-based index, so tag "0" is reported as position 1
                // in the statistics label.
                int pos = Integer.parseInt(view.getTag().toString()) + 1;
                Statistics.Event(getActivity(), view.getId(), "二级分类", "二级分类" + pos + "-点击", "");
                mModel = model;
                boolean isNewest = mModel.getName().equals("最新");
                // The "最新" model's id is overwritten with that of index 1, the "推荐" entry holding
                // the category id, so newest loads query the category itself sorted by submitTime.
                if(isNewest){
                    mModel.setId(((CategoryModel) currentModel.getChildren().get(1)).getId());
                }
                gridAppListFragment.showData(mModel, isNewest ? "submitTime" : "downloadNum", false);
            }
        });
        ft.add(R.id.frag_category_container, topCategoryFragment);
        ft.add(R.id.frag_apps_container, gridAppListFragment);
        ft.commit();
    }

    /**
     * The bundle keys must match the ones read in onCreateView.
     */
    public static CategoryAppsFragment newInstance(CategoryModel type, int nextFocusDownId) {
        CategoryAppsFragment frag = new CategoryAppsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("nextFocusDownId", nextFocusDownId);
        bundle.putSerializable("CategoryModel", type);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        showData();
    }

    public void showData() {
        // Loads only when a category id is set, no load has completed yet and initView has built
        // the grid; it passes mModel, which is null if no tab has been picked.
        if (mTypeId != 0 && !isShowData && gridAppListFragment != null) {

            gridAppListFragment.showData(mModel, mOrder, false);
        }
    }

}
