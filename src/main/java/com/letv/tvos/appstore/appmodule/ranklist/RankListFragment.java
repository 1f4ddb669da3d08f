/*
 * Shows one page of up to three rank lists, each with a header (title and icon), a grid of apps
 * and a scroll container. The page index comes from the arguments set by newInstance. initEvents
 * requests that page and hands the result to RankListLoadCallback, which fills the headers and
 * adapters. Row focus updates selectedIndex. Scroll listeners on the first and third scroll views
 * move offsetOne and offsetTwo, so the relative-index and focus methods can map a row between the
 * first and third grids. Header titles double as event keys: they are registered when loaded,
 * matched in interceptKeyEvent and unregistered when the view is destroyed.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListModel;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroGridView;
import com.letv.tvos.appstore.widget.RankListOffsetScrollView;

@SuppressLint("ValidFragment")
public final class RankListFragment extends BaseFragment
        implements View.OnGenericMotionListener {
    /**
     * Zero-based page index; the request asks for page + 1 and the adapters use it to pick their
     * id block.
     */
    int page;
    TextView titleViewOne;
    AsyncImageView iconViewOne;
    MetroGridView gridOne;
    LinearLayout headerOne;
    private RankListOffsetScrollView scrollOne;
    //标题二
    TextView titleViewTwo;
    AsyncImageView iconViewTwo;
    MetroGridView gridTwo;
    LinearLayout headerTwo;
    private RankListOffsetScrollView scrollTwo;
    //标题三
    TextView titleViewThree;
    private TextView hideTitle;
    AsyncImageView iconViewThree;
    MetroGridView gridThree;
    LinearLayout headerThree;
    private RankListOffsetScrollView scrollThree;

    RankListAdapter adapterOne;
    RankListAdapter adapterTwo;
    RankListAdapter adapterThree;

    /**
     * Shift of the first grid, lowered by one on onShow and raised by one on onHide of the first
     * scroll view.
     */
    int offsetOne = 0;
    /**
     * Shift of the third grid, driven by the third scroll view's listener, not by the second
     * scroll view.
     */
    int offsetTwo = 0;
    /**
     * Position of the row that last gained focus in any of the three grids.
     */
    int selectedIndex = 0;


    public RankListFragment() {
    }

    /**
     * The index is passed through the fragment arguments and read back in onCreateView, so it is
     * kept when the fragment is recreated from its arguments.
     */
    public static RankListFragment newInstance(int index) {
        RankListFragment fragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final void initData() {
        // Only the first and third scroll views report show/hide to the offset counters; the
        // second has none.
        scrollOne.setScrollListener(new ScrollOffsetOneListener(this));
        scrollThree.setScrollListener(new ScrollOffsetTwoListener(this));
        // All three scroll views route generic motion to onGenericMotion, which consumes wheel
        // scrolling.
        scrollOne.setOnGenericMotionListener(this);
        scrollTwo.setOnGenericMotionListener(this);
        scrollThree.setOnGenericMotionListener(this);
    }

    @Override
    protected final void initView(View view) {
        titleViewOne = (TextView) view.findViewById(R.id.tv_toptitle_name_one);
        iconViewOne = (AsyncImageView) view.findViewById(R.id.iv_toptitle_icon_one);
        gridOne = (MetroGridView) view.findViewById(R.id.mg_fragment_ranklist_frame_one);
        headerOne = (LinearLayout) view.findViewById(R.id.ll_toptitle_one);
        scrollOne = (RankListOffsetScrollView) view.findViewById(R.id.offscroll_fragment_ranklist_one);
        //标题二
        titleViewTwo = (TextView) view.findViewById(R.id.tv_toptitle_name_two);
        iconViewTwo = (AsyncImageView) view.findViewById(R.id.iv_toptitle_icon_two);
        gridTwo = (MetroGridView) view.findViewById(R.id.mg_fragment_ranklist_frame_two);
        headerTwo = (LinearLayout) view.findViewById(R.id.ll_toptitle_two);
        scrollTwo = (RankListOffsetScrollView) view.findViewById(R.id.offscroll_fragment_ranklist_two);
        //标题三
        titleViewThree = (TextView) view.findViewById(R.id.tv_toptitle_name_thr);
        iconViewThree = (AsyncImageView) view.findViewById(R.id.iv_toptitle_icon_thr);
        gridThree = (MetroGridView) view.findViewById(R.id.mg_fragment_ranklist_frame_thr);
        headerThree = (LinearLayout) view.findViewById(R.id.ll_toptitle_thr);
        scrollThree = (RankListOffsetScrollView) view.findViewById(R.id.offscroll_fragment_ranklist_thr);
        hideTitle = (TextView) view.findViewById(R.id.hide_tv);
    }

    @Override
    protected final void initEvents() {
        // The loading dialog shown here is dismissed by the load callback, at once on failure and
        // after a delay on success.
        getLoadingDialog();
        IRequest<RankListModel> rankListRequest = RequestMaker.getInstance().getRankList(page + 1);
        rankListRequest.setOnNetworkCompleteListener(new RankListLoadCallback(this));
        rankListRequest.start();
    }

    @Override
    public final void onViewClick(View view) {
    }

    @Override
    public final boolean interceptKeyEvent(int kEvent, String title, String id) {
        // The title is compared with each header's text in order. On a match, the first row of
        // that grid takes focus if it exists, and true is returned even when the grid has no rows.
        // A title matching no header returns false.
        if (titleViewOne.getText().toString().equals(title)) {
            if (gridOne != null && gridOne.getItemView(0) != null) {
                gridOne.getItemView(0).requestFocus();
            }
            return true;
        }
        if (titleViewTwo.getText().toString().equals(title)) {
            if (gridTwo != null && gridTwo.getItemView(0) != null) {
                gridTwo.getItemView(0).requestFocus();
            }
            return true;
        }
        if (titleViewThree.getText().toString().equals(title)) {
            if (gridThree != null && gridThree.getItemView(0) != null) {
                gridThree.getItemView(0).requestFocus();
            }
            return true;
        }
        return false;
    }

    /**
     * Maps selectedIndex into the first grid by removing offsetOne and clamps negative results to
     * 0. For example, selectedIndex 5 with offsetOne 2 gives 3, and selectedIndex 1 with offsetOne
     * 2 gives 0.
     */
    public final int getFirstGridRelativeIndex() {
        int index = 0;
        int relativeIndex = selectedIndex - offsetOne;
        if (relativeIndex >= 0) {
            index = selectedIndex - offsetOne;
        }
        return index;
    }

    /**
     * Adds offsetTwo back to a relative index, so index 3 with offsetTwo 1 focuses row 4 of the
     * third grid. Nothing happens when that row has no view.
     */
    public final void focusThirdGridItem(int index) {
        if (gridThree != null && gridThree.getItemView(index + offsetTwo) != null) {
            gridThree.getItemView(index + offsetTwo).requestFocus();
        }
    }

    /**
     * Same as focusThirdGridItem but with offsetOne and the first grid.
     */
    public final void focusFirstGridItem(int index) {
        if (gridOne != null && gridOne.getItemView(index + offsetOne) != null) {
            gridOne.getItemView(index + offsetOne).requestFocus();
        }
    }

    /**
     * Same as getFirstGridRelativeIndex but with offsetTwo, clamping negative results to 0.
     */
    public final int getThirdGridRelativeIndex() {
        int index = 0;
        int relativeIndex = selectedIndex - offsetTwo;
        if (relativeIndex >= 0) {
            index = selectedIndex - offsetTwo;
        }
        return index;
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // page must be set before initEvents builds the request and before any adapter computes
        // its id base.
        page = getArguments().getInt("page");
        View view = inflater.inflate(R.layout.fragment_ranklist_frame, null);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters the same header titles that the load callback registered; headers that were
        // never filled pass their current text.
        unregisterEvents(new String[]{titleViewOne.getText().toString(), titleViewTwo.getText().toString(), titleViewThree.getText().toString()});
    }

    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        // Every scroll action is reported as handled, so the scroll view does not scroll on mouse
        // wheel or axis input itself. Other actions return false and get default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_SCROLL:
                event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                return true;
        }
        return false;
    }
}
